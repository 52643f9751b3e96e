package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's Audience Network SDK (not served here): initialising it does nothing.
 */
public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the Audience Network SDK, which starts its initialisation.
     */
    public static void initialize(Context context) {
    }
}
