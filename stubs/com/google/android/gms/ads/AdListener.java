// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no network, serves no ads.
// Only the members the app calls are present.
package com.google.android.gms.ads;

/** Callbacks for ad events. The stand-in never raises any, since it never serves an ad. */
public abstract class AdListener {

    public AdListener() {
    }

    /** Called when a shown ad is closed. */
    public void onAdClosed() {
    }
}
