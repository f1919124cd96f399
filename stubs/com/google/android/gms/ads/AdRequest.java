package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (ads are a service, not served here): the request an
 * AdView is asked to load; it carries nothing, since no ad is served.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
