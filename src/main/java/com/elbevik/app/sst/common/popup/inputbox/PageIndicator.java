/*
 * A ViewPager page-change listener that binds to a pager, optionally at a start page, and can jump
 * between pages and refresh.
 */
package com.elbevik.app.sst.common.popup.inputbox;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
