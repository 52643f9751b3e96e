/*
 * Carries a native ad request's settings: the shared mediation settings go up to
 * MediationAdConfiguration, and the NativeAdOptions object is kept in a public final field.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.android.gms.ads.formats.NativeAdOptions;

@ParametersAreNonnullByDefault
public class MediationNativeAdConfiguration extends MediationAdConfiguration {
    /**
     * The same object the caller passed, as LibraryPiecesTest checks with assertSame.
     */
    public final NativeAdOptions nativeAdOptions;

    /**
     * Arguments reach MediationAdConfiguration in the given order, with designedForFamilies in the
     * slot where MediationBannerAdConfiguration passes purposeCode.
     */
    public MediationNativeAdConfiguration(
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
            NativeAdOptions nativeAdOptions) {
        // requestAgent lands in the superclass field serverParameterJson and designedForFamilies
        // in purposeCode, as LibraryPiecesTest confirms by reading them back.
        super(context, requestAgent, serverParameters, customEventExtras,
                isTesting, location, gender, maxAdContentRating,
                taggedForChildDirectedTreatment, designedForFamilies);
        this.nativeAdOptions = nativeAdOptions;
    }
}
