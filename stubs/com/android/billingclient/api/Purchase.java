// Stand-in for Google Play Billing, which cannot run here: a store that takes no payment.
package com.android.billingclient.api;

public class Purchase {

    /**
     * PENDING is 2 in the real library.
     */
    public interface PurchaseState {
        int PENDING = 0;
        int PURCHASED = 1;
    }

    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    public Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
