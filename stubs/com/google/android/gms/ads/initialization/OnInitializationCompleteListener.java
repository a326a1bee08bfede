// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no network, serves no ads.
// Only the members the app calls are present.
package com.google.android.gms.ads.initialization;

/** Called back by MobileAds.initialize. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
