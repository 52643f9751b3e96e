package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play billing library's purchase, read from the store's JSON (field c).
 */
public class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike the library's Purchase(json, signature).
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }
}
