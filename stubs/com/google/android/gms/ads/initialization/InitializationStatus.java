// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no network, serves no ads.
// Only the members the app calls are present.
package com.google.android.gms.ads.initialization;

/** The result handed to {@link OnInitializationCompleteListener}; the stand-in's carries nothing. */
public interface InitializationStatus {
}
