package com.ironsource.mediationsdk;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: a banner's size in dp.
 */
public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int width, height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
