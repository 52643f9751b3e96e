package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's load error (not served here).
 */
public class LoadAdError {
    public final int code;
    public final String message;

    /**
     * Holds only a code and message and does not extend AdError, unlike the SDK's LoadAdError,
     * which does and adds a domain.
     */
    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
