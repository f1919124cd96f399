package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (ads are a service, not served here), with the
 * callbacks the app overrides. As no ad is served, the stand-in AdView calls none.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
