// Stand-in for the ad service's InterstitialAd (no ad is fetched or drawn): load answers at once
// with an ad, and show() only reports to the ad's FullScreenContentCallback that it was shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            // Never followed by onAdDismissedFullScreenContent, which the library calls once the
            // user closes the ad.
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
    }
}
