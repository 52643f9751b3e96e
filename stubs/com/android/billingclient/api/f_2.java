package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's fixed results, with the response codes that their
 * log lines mean.
 */
public class f_2 {
    public static final BillingResult j = result(0);  // OK
    public static final BillingResult d = result(5);  // DEVELOPER_ERROR: already connecting
    public static final BillingResult h = result(5);  // DEVELOPER_ERROR: no purchase token
    public static final BillingResult k = result(-1); // SERVICE_DISCONNECTED
    public static final BillingResult c = result(3);  // BILLING_UNAVAILABLE
    public static final BillingResult b = result(-2); // FEATURE_NOT_SUPPORTED: acknowledge
    public static final BillingResult g = result(-2); // FEATURE_NOT_SUPPORTED: extra params
    public static final BillingResult m = result(-2); // FEATURE_NOT_SUPPORTED: subscriptions
    public static final BillingResult n = result(-2); // FEATURE_NOT_SUPPORTED: subscription update
    public static final BillingResult l = result(-3); // SERVICE_TIMEOUT

    /**
     * Sets only the code; the library's fixed results also carry a debug message naming the cause.
     */
    static BillingResult result(int responseCode) {
        BillingResult.Builder builder = BillingResult.a();
        builder.a = responseCode;
        return builder.a();
    }
}
