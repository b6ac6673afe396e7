/* Stand-in for Google Play Billing's connection listener: the two calls that ShowWall overrides. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
