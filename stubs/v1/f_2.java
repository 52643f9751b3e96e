package v1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the Play billing library's purchases-updated listener.
 */
public interface f_2 {
    void v(BillingResult billingResult, List<Purchase> purchases);
}
