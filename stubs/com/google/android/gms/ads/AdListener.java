package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (ads are a service, not served here), with the
 * callbacks the app overrides under the names it uses: q() an ad loaded, e() an ad closed,
 * s0() an ad clicked, E() an ad opened. As no ad is served, the stand-in AdView calls none.
 */
public abstract class AdListener {

    public void E() {
    }

    public void e() {
    }

    public void q() {
    }

    public void s0() {
    }
}
