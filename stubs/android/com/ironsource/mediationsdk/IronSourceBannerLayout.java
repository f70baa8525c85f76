package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: the banner's place on screen,
 * which a loaded banner fills with a plain placeholder.
 */
public class IronSourceBannerLayout extends FrameLayout {

    final ISBannerSize size;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.GRAY);
        addView(ad, new LayoutParams((int) (size.width * density), (int) (size.height * density), Gravity.CENTER));
    }
}
