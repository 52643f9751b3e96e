package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's result (not served under these names): a = the
 * response code.
 */
public class BillingResult {
    /**
     * Only the code is kept, unlike the library's result, which also carries a debug message.
     */
    public int a;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        public int a;

        public BillingResult a() {
            BillingResult result = new BillingResult();
            result.a = a;
            return result;
        }
    }
}
