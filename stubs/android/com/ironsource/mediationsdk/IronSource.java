package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: banners that load at once as a
 * plain placeholder; no ad network is asked.
 */
public class IronSource {

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.showPlaceholder();
    }
}
