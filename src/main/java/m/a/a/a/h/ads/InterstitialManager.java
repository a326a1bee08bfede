package m.a.a.a.h.ads;

import android.os.RemoteException;

import l.v.z;

import n.b.b.b.a.e;
import n.b.b.b.a.k_2;
import n.b.b.b.e.a.zn2;

public final class InterstitialManager {

    public static final InterstitialManager instance = new InterstitialManager();
    /**
     * Must be assigned before loadAd or showAdIfReady runs; both read it without a null check.
     */
    public static k_2 interstitialAd;
    public static int adCount;
    public static int adLimit = 8;

    /** Resets the counter, picks a new limit between 4 and 8 and loads a new interstitial ad. */
    public final void loadAd() {
        // The upper bound 9 is exclusive, so the new limit falls between 4 and 8.
        adLimit = q.o.c.b_3.c(4, 9);
        adCount = 0 ;
        k_2 ad = interstitialAd;
        ad.a(new e(new e.a(), null));
    }

    /** Counts a call; once the limit is reached, shows the ad if it is loaded, else loads a new one. */
    public final void showAdIfReady() {
        ++adCount;
        // The count is not reset here, so every call after the limit tries again until loadAd
        // runs.
        if (adCount >= adLimit) {
            k_2 ad = interstitialAd;
            zn2 adDelegate = ad.a_5;
            boolean loaded = false;
            try {
                if (adDelegate.e != null) {
                    loaded = adDelegate.e.y0();
                }
            } catch (RemoteException ex) {
                // A remote failure leaves loaded false, so a reload follows.
                z.X1("#007 Could not call remote method.", ex);
            }
            if (loaded) {
                interstitialAd.e();
            } else {
                this.loadAd();
            }
        }
    }
}
