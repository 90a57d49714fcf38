// Stand-in for the ad service's AdError: the type its callbacks name; the stand-in never fails.
package com.google.android.gms.ads;

public class AdError {
}
