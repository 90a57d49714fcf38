// Stand-in for the ad service's MobileAds: initialization completes at once, with nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before returning, unlike the library's asynchronous initialization.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
