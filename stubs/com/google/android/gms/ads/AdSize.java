package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize (ads are a service, not served here): the width and
 * height, in dp, of a banner slot. No ad is served into it.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
