// Stand-in for the AdMob SDK (not served): a banner size; only the adaptive banner factory the
// app calls is provided.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns an anchored adaptive banner size for the given width in dp. The height is a fixed
     * 50 dp here, since there is no server to pick one.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
