// Stand-in for Google Play Billing, which cannot run here: a store that takes no payment.
package com.android.billingclient.api;

/**
 * No debug message, unlike the real BillingResult.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
