/* Stand-in for StartApp's Ad, the type that its ad listeners are handed. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
