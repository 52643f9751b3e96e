package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import config.NativeAdSettings;

@ParametersAreNonnullByDefault
public class e_2 extends a_2 {
    public final NativeAdSettings nativeAdOptions;

    /**
     * Arguments reach a_2 in the given order, with designedForFamilies in the slot where c_2
     * passes purposeCode.
     */
    public e_2(
            Context context,
            String requestAgent,
            Bundle serverParameters,
            Bundle customEventExtras,
            boolean isTesting,
            Location location,
            int gender,
            int maxAdContentRating,
            String taggedForChildDirectedTreatment,
            String designedForFamilies,
            NativeAdSettings nativeAdOptions) {
        super(context, requestAgent, serverParameters, customEventExtras,
                isTesting, location, gender, maxAdContentRating,
                taggedForChildDirectedTreatment, designedForFamilies);
        this.nativeAdOptions = nativeAdOptions;
    }
}
