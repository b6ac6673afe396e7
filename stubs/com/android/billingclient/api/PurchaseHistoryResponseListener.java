/* Stand-in for Google Play Billing's listener of the purchase history, as ShowWall overrides it. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
