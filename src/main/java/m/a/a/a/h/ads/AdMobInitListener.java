/*
 * Receives the mobile ads SDK initialization callback and writes the reported status, via its
 * string form, to the debug log under the ADMOB tag; one static instance is shared.
 */
package m.a.a.a.h.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Logs the result of the AdMob initialization.
 */

public final class AdMobInitListener implements OnInitializationCompleteListener  {

    public static final AdMobInitListener instance = new AdMobInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("ADMOB", "onInitializationComplete" + initializationStatus);
    }
}
