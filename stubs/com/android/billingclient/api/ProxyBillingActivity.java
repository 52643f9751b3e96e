package com.android.billingclient.api;

import android.app.Activity;

/**
 * Stand-in for the Play billing library's activity that starts the store's buy intent; no store
 * exists here.
 */
public class ProxyBillingActivity extends Activity {
}
