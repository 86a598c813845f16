package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs, one per page, that marks the selected one and reports taps; IndicatorViewPager
 * keeps it and its ViewPager on the same page.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item);

    int getCurrentItem();

    /** Gives the tab count and each tab's view. */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /** Told when a tab is tapped. */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
