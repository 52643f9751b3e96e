package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ad SDK's native ad options (not served here).
 */
public class NativeAdOptions {
}
