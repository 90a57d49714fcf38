// Stand-in for the ad service's banner view: an empty view that fetches and draws no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class BaseAdView extends View {
    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Empty; the library fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
