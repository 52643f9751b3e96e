package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's initialisation status (not served here).
 */
public class InitializationStatus {
}
