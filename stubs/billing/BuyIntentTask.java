package billing;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play billing library's buy-intent task. No Play Store service exists here,
 * so its answer is BILLING_UNAVAILABLE (3) and no buy intent.
 */
public class BuyIntentTask implements Callable<Bundle> {
    public BuyIntentTask(a_2 client, BillingFlowParams params, SkuDetails skuDetails) {
    }

    public BuyIntentTask(a_2 client, SkuDetails skuDetails, String skuType) {
    }

    @Override
    public Bundle call() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        return bundle;
    }
}
