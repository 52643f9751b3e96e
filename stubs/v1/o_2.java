package v1;

import billing.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.f_2;

/**
 * Stand-in for the Play billing library's acknowledge timeout: the listener hears
 * SERVICE_TIMEOUT.
 */
public class o_2 implements Runnable {
    public final AcknowledgePurchaseResponseListener listener;

    public o_2(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPurchaseAcknowledged(f_2.l);
    }
}
