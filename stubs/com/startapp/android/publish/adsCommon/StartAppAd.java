/*
 * Stand-in for StartApp's StartAppAd, whose SDK no registry here serves. Loading reports the ad
 * as received at once, and showing it shows nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        listener.onReceiveAd(this);
    }

    public void showAd() {
    }
}
