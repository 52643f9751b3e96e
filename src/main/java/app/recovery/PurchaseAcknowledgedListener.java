/*
 * Acknowledgement callback that shows a short "Purchase Acknowledged" toast on the given
 * HomeActivity only when the result's a field is 0; any other value shows nothing.
 */
package app.recovery;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.ralravio.datarecovery.HomeActivity;

public class PurchaseAcknowledgedListener implements billing.AcknowledgePurchaseResponseListener {
    public final HomeActivity activity;

    public PurchaseAcknowledgedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseAcknowledged(BillingResult billingResult) {
        if (billingResult.a == 0) {
            Toast.makeText(activity, "Purchase Acknowledged", Toast.LENGTH_SHORT).show();
        }
    }
}
