package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the EnchantedViewPager library, which no registry serves: a ViewPager whose pages
 * fade (useAlpha) and shrink (useScale) as they move away from the centre.
 */
public class EnchantedViewPager extends ViewPager {

    private boolean alpha, scale;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            float offset = Math.min(Math.abs(position), 1f);
            if (alpha) {
                page.setAlpha(1f - 0.5f * offset);
            }
            if (scale) {
                page.setScaleX(1f - 0.2f * offset);
                page.setScaleY(1f - 0.2f * offset);
            }
        });
    }

    public void useAlpha() {
        alpha = true;
    }

    public void useScale() {
        scale = true;
    }
}
