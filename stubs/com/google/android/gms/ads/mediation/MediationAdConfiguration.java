package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the ad SDK's mediation ad configuration (not served here): keeps the arguments
 * that its subclasses pass.
 */
public class MediationAdConfiguration {
    public final Context context;
    public final String serverParameterJson;
    public final Bundle serverParameters;
    public final Bundle networkExtras;
    public final boolean isTesting;
    public final Location location;
    public final int gender;
    public final int maxAdContentRating;
    public final String taggedForChildDirectedTreatment;
    public final String purposeCode;

    /**
     * Values sit in public fields here; the SDK keeps them behind getters.
     */
    public MediationAdConfiguration(Context context, String serverParameterJson,
                                    Bundle serverParameters, Bundle networkExtras, boolean isTesting,
                                    Location location, int gender, int maxAdContentRating,
                                    String taggedForChildDirectedTreatment, String purposeCode) {
        this.context = context;
        this.serverParameterJson = serverParameterJson;
        this.serverParameters = serverParameters;
        this.networkExtras = networkExtras;
        this.isTesting = isTesting;
        this.location = location;
        this.gender = gender;
        this.maxAdContentRating = maxAdContentRating;
        this.taggedForChildDirectedTreatment = taggedForChildDirectedTreatment;
        this.purposeCode = purposeCode;
    }
}
