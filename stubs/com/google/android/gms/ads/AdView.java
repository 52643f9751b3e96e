package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (not served here): a plain view that keeps its size and
 * unit id and loads no ad.
 */
public class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be set again here, unlike the ad SDK, which throws once a size has been set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the banner for the request; no ad is served here, so nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
