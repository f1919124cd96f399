package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' AdView (ads are a service, not served here): a ViewGroup that
 * shows no ad, so it keeps neither size, unit id nor listener. It can also stand in a
 * layout as the banner container the app adds an AdView to.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is served, so no listener callback ever follows. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad is served, so nothing loads. */
    public void loadAd(AdRequest adRequest) {
    }
}
