/*
 * Carries a banner ad request's settings. All shared mediation settings go up to
 * MediationAdConfiguration, and only the requested AdSize is stored here, in a public final field;
 * LibraryPiecesTest reads them back from the fields.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.android.gms.ads.AdSize;

/**
 * Parameters are non-null by default, so location and adSize count as non-null unless annotated
 * otherwise.
 */
@ParametersAreNonnullByDefault
public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    /**
     * Holds the very object passed in, as LibraryPiecesTest checks with assertSame against
     * AdSize.BANNER.
     */
    public final AdSize adSize;

    /**
     * Several parameters share a type (two Bundles, two ints, three Strings), so a swapped
     * argument still compiles; LibraryPiecesTest pins where serverParameterJson, networkExtras,
     * location, maxAdContentRating and purposeCode end up.
     */
    public MediationBannerAdConfiguration(@RecentlyNonNull Context context,
                                  @RecentlyNonNull String serverParameterJson,
                                  @RecentlyNonNull Bundle serverParameters,
                                  @RecentlyNonNull Bundle networkExtras,
                                  boolean isTesting,
                                  Location location,
                                  int gender,
                                  int maxAdContentRating,
                                  @RecentlyNonNull String taggedForChildDirectedTreatment,
                                  AdSize adSize,
                                  @RecentlyNonNull String purposeCode) {
        super(context, serverParameterJson, serverParameters, networkExtras,
                isTesting, location, gender, maxAdContentRating, taggedForChildDirectedTreatment,
                purposeCode);
        // Only the size is kept here; every other argument goes to MediationAdConfiguration in the
        // same order.
        this.adSize = adSize;
    }
}
