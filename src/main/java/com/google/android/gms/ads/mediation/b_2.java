package com.google.android.gms.ads.mediation;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.android.gms.ads.AdError;

@ParametersAreNonnullByDefault
public interface b_2<MediationAdT, MediationAdCallbackT> {
    @RecentlyNonNull
    MediationAdCallbackT e(@RecentlyNonNull MediationAdT mediationAd);

    void k(@RecentlyNonNull AdError adError);

    /**
     * Deprecated string form of the failure report; k() takes a structured AdError.
     */
    @Deprecated
    void m(@RecentlyNonNull String error);
}
