package m.a.a.a.h.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialManager {

    public static final InterstitialManager instance = new InterstitialManager();
    /**
     * Must be assigned before loadAd or showAdIfReady runs; both read it without a null check.
     */
    public static InterstitialAd interstitialAd;
    public static int adCount;
    public static int adLimit = 8;

    /** Resets the counter, picks a new limit between 4 and 8 and loads a new interstitial ad. */
    public final void loadAd() {
        // The upper bound 9 is exclusive, so the new limit falls between 4 and 8.
        adLimit = kotlin.random.Random.Default.nextInt(4, 9);
        adCount = 0 ;
        InterstitialAd ad = interstitialAd;
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Counts a call; once the limit is reached, shows the ad if it is loaded, else loads a new one. */
    public final void showAdIfReady() {
        ++adCount;
        // The count is not reset here, so every call after the limit tries again until loadAd
        // runs.
        if (adCount >= adLimit) {
            InterstitialAd ad = interstitialAd;
            boolean loaded = ad.isLoaded();
            if (loaded) {
                interstitialAd.show();
            } else {
                this.loadAd();
            }
        }
    }
}
