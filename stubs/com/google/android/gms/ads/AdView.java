package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import p3.d_2;
import p3.e_2;

/**
 * Stand-in for the ad SDK's banner view (not served here): a plain view that keeps its size and
 * unit id and loads no ad.
 */
public class AdView extends FrameLayout {
    public e_2 adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the banner for the request; no ad is served here, so nothing is shown. */
    public void a(d_2 request) {
    }
}
