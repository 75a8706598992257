// Stand-in for Google Play Billing, which cannot run here: a store that takes no payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * Several codes differ from the library's, where SERVICE_DISCONNECTED is -1,
     * FEATURE_NOT_SUPPORTED -2 and BILLING_UNAVAILABLE 3.
     */
    public interface BillingResponseCode {
        int OK = 0;
        int SERVICE_DISCONNECTED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int FEATURE_NOT_SUPPORTED = 3;
        int BILLING_UNAVAILABLE = 4;
        int ITEM_UNAVAILABLE = 5;
        int DEVELOPER_ERROR = 6;
        int ERROR = 7;
        int ITEM_ALREADY_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    /** The purchase the store holds, if any; only a test puts one here. */
    private static Purchase testPurchase;

    private int connectionState = ConnectionState.DISCONNECTED;

    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Connects and calls back with OK before returning, unlike the library, which answers later.
     */
    public void startConnection(BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (testPurchase != null)
            purchases.add(testPurchase);
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList)
            details.add(new ProductDetails(product.productId, product.productType));
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** No payment can be taken here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (testPurchase != null && testPurchase.getPurchaseToken().equals(params.purchaseToken))
            testPurchase.acknowledged = true;
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static class Builder {
        /**
         * The listener is dropped and never called, unlike in the library.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
