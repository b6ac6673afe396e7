/* Stand-in for Google Play Billing's listener of purchase updates, as ShowWall overrides it. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
