package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (not served here), built from its Builder.
 */
public class AdRequest {
    /**
     * Keeps nothing from the builder, unlike the ad SDK, whose request carries the builder's
     * settings.
     */
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
