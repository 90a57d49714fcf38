// Stand-in for the ad service's InitializationStatus: the type the initialization listener names.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
