package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's full-screen content callback (not served here).
 */
public abstract class FullScreenContentCallback {
    /**
     * Only dismissal exists here; the SDK's callback also reports showing and failing to show.
     */
    public void onAdDismissedFullScreenContent() {
    }
}
