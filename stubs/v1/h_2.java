package v1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import billing.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.f_2;

/**
 * Stand-in for the Play billing library's acknowledge task. No Play Store service exists here,
 * so the listener hears that billing is unavailable.
 */
public class h_2 implements Callable<Void> {
    public final AcknowledgePurchaseResponseListener listener;

    public h_2(com.android.billingclient.api.a_2 client, a_2 params, AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Replies f_2.c without contacting the Play Store, unlike the library's task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseAcknowledged(f_2.c);
            }
        });
        return null;
    }
}
