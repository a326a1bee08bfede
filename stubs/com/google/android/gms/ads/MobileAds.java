// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no network, serves no ads.
// Only the members the app calls are present.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the ad service; the stand-in initialises nothing. */
public final class MobileAds {

    private MobileAds() {
    }

    /** Calls the listener back at once with a status that lists no adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Called synchronously here; the real service calls back later, once initialised.
            listener.onInitializationComplete(new InitializationStatus() {
                @Override
                public String toString() {
                    return "InitializationStatus(stand-in, no adapters)";
                }
            });
        }
    }
}
