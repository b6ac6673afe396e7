/* Stand-in for Google Play Billing's Purchase: a() is the sku and b() the purchase token. */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return sku;
    }

    public String b() {
        return purchaseToken;
    }
}
