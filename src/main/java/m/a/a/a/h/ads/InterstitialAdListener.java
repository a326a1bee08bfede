package m.a.a.a.h.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the shared interstitial ad: once a shown ad is closed, a new one is requested
 * (which also resets the counter and picks a new limit).
 */
public final class InterstitialAdListener extends AdListener {

    @Override
    public void onAdClosed() {
        // Runs on every close, so each shown ad is followed by one new request.
        InterstitialManager.instance.loadAd();
    }
}
