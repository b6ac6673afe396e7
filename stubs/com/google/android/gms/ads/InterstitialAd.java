/* Stand-in for Google's InterstitialAd (play-services-ads, not served here): ShowWall only makes one. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }
}
