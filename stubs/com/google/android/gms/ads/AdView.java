// Stand-in for the AdMob SDK (not served): a banner view that shows nothing (zero size) and
// keeps its size, unit id and last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Takes no room: a plain View given wrap_content would fill its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Stores the request; no ad is fetched.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
