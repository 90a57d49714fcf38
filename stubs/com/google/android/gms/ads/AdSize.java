// Stand-in for the ad service's AdSize: the banner size as a plain value.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no dimensions; the library's BANNER is 320x50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
