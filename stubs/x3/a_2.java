package x3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import p3.d_2;
import p3.h_2;
import p3.i_2;

/**
 * Stand-in for the ad SDK's interstitial ad (not served here): no ad is ever filled, and showing
 * one shows nothing and reports it dismissed.
 */
public class a_2 {
    public h_2 callback;

    public static void a(Context context, String adUnitId, d_2 request, b_2 loadCallback) {
        loadCallback.a(new i_2(3, "No fill."));
    }

    public void b(h_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}
