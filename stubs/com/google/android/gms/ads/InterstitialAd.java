// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no network, serves no ads.
// Only the members the app calls are present.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. The stand-in only notes the last request: it never loads an ad, so
 * {@link #isLoaded()} is always false and {@link #show()} does nothing.
 */
public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        // The ad unit ID may be set twice here; the real class throws.
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Notes the request; no ad is fetched and no listener callback follows. */
    public void loadAd(AdRequest request) {
        this.lastRequest = request;
    }

    /** Always false: the stand-in never has an ad ready. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is no ad to show. */
    public void show() {
    }
}
