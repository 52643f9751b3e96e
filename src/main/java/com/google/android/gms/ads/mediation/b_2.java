package com.google.android.gms.ads.mediation;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

import ads.AdFailure;

@ParametersAreNonnullByDefault
public interface b_2<MediationAdT, MediationAdCallbackT> {
    @RecentlyNonNull
    MediationAdCallbackT e(@RecentlyNonNull MediationAdT mediationAd);

    void k(@RecentlyNonNull AdFailure adError);

    /**
     * Deprecated string form of the failure report; k() takes a structured AdFailure.
     */
    @Deprecated
    void m(@RecentlyNonNull String error);
}
