/*
 * Starts the SKU lookup once billing setup reports code 0. It passes the home screen's SKU list
 * for in-app items, plus a SkuDetailsHandler that receives the answer asynchronously.
 */
package app.recovery;

import com.android.billingclient.api.BillingResult;
import com.ralravio.datarecovery.HomeActivity;

/**
 * Receives the billing setup result; once connected it asks for the SKU details of the home
 * screen's SKU list, which SkuDetailsHandler binds to the remove-ads button.
 */
public class BillingSetupListener implements billing.BillingClientStateListener {
    public final HomeActivity activity;

    public BillingSetupListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(BillingResult billingResult) {
        // Any other code leaves the remove-ads button disabled.
        if (billingResult.a == 0) {
            // The activity's billingClient must be an a_2 at this point, or the cast throws
            // ClassCastException.
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) activity.billingClient;
            client.querySkuDetailsAsync("inapp", activity.skuList, new SkuDetailsHandler(activity));
        }
    }
}
