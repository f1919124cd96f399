package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize (ads are a service, not served here): the banner slot's
 * size, named only. No ad is served into it.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
