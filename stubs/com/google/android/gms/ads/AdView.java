// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): no network, no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner view: loadAd keeps the request and never fills the view. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        // No network, no ad: the banner stays empty.
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
