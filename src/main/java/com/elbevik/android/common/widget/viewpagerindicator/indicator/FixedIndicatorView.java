/*
 * Lays out one tab view per adapter entry in a centered horizontal row. It tracks the selected
 * position in currentItem and mirrors it through each child's selected state. setAdapter rebuilds
 * the children, reusing the old ones as convert views, and then restores a selection clamped to
 * the new count. A tap selects the tab and then reports the new and previous positions to the
 * listener.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tabs side by side in one row, each as wide as its view; the selected tab's view is in the
 * selected state, and a tap on a tab selects it.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * -1 means no tab is selected. Any value from 0 up to the child count minus 1 names a selected
     * child.
     */
    private int currentItem = -1;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // The old children are kept and offered to the adapter as convert views, position by
        // position, so tab views can be reused.
        View[] cached = new View[getChildCount()];
        for (int i = 0; i < cached.length; i++) {
            cached[i] = getChildAt(i);
        }
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter.getView(i, i < cached.length ? cached[i] : null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous value is read before setCurrentItem overwrites it, so the
                    // listener gets both positions.
                    int pre = currentItem;
                    setCurrentItem(position);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            addView(tab);
        }
        int selected = currentItem;
        // Reset so the call below can't return early on an equal value. The old children that held
        // the selected state have already been removed.
        currentItem = -1;
        // Clamps the old selection into range. With count 3, a selection of 5 becomes 2 and -1
        // becomes 0. With no tabs it becomes -1.
        setCurrentItem(count == 0 ? -1 : Math.max(0, Math.min(selected, count - 1)));
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        // An equal value or one past the last child is ignored. A negative value clears the
        // selection.
        if (item == currentItem || item >= getChildCount()) {
            return;
        }
        if (currentItem >= 0 && currentItem < getChildCount()) {
            getChildAt(currentItem).setSelected(false);
        }
        currentItem = item;
        if (item >= 0) {
            getChildAt(item).setSelected(true);
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }
}
