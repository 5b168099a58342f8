/*
 * ViewPager page transformer that shrinks pages linearly with their distance from the center, down
 * to minScale.
 */
package com.garvenix.helper;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 中间缩放，左右等距
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private final float minScale;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        // With minScale 0.8, position 0 gives 1 and 0.5 gives 0.9, while 1 or beyond stays at 0.8.
        float scale = Math.max(minScale, 1 - Math.abs(position) * (1 - minScale));
        page.setScaleY(scale);
        page.setScaleX(scale);
    }
}
