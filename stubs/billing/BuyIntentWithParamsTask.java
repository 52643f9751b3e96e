package billing;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;

/**
 * Stand-in for the Play billing library's buy-intent task with extra parameters; it answers as
 * BuyIntentTask does.
 */
public class BuyIntentWithParamsTask extends BuyIntentTask {
    public BuyIntentWithParamsTask(a_2 client, int apiVersion, SkuDetails skuDetails, String skuType,
                                   BillingFlowParams params, Bundle extraParams) {
        super(client, skuDetails, skuType);
    }
}
