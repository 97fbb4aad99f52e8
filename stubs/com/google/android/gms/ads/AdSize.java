// Stand-in for the AdMob SDK (not served): a banner size; the banner stand-in shows nothing, so
// the size holds no values.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
