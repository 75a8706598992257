// Stand-in for Google Play Billing, which cannot run here: a store that takes no payment.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
