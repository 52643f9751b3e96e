package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the Play billing library's acknowledge listener.
 */
public interface AcknowledgePurchaseResponseListener {
    void onPurchaseAcknowledged(BillingResult billingResult);
}
