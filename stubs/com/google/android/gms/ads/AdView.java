// Stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no network, serves no ads.
// Only the members the app calls are present.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner ad view; the stand-in is an empty FrameLayout that layouts can hold. */
public final class AdView extends FrameLayout {

    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Notes the request; nothing is fetched and the view stays empty. */
    public void loadAd(AdRequest request) {
        this.lastRequest = request;
    }
}
