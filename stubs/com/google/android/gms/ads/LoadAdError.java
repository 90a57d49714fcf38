// Stand-in for the ad service's LoadAdError: the type its load callback names.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
