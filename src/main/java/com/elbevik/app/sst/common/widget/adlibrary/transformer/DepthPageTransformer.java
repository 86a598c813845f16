/*
 * Transforms each page by its position: 0 is the centred page, -1 is one page to the left and 1 is
 * one page to the right.
 */
package com.elbevik.app.sst.common.widget.adlibrary.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时后一页从深处浮起
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more away are made invisible.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
