package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the Play billing library's setup listener: a(result) reports the setup result.
 */
public interface BillingClientStateListener {
    /**
     * No disconnect callback exists here; the library's listener also has
     * onBillingServiceDisconnected.
     */
    void a(BillingResult billingResult);
}
