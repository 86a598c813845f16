/*
 * Builds one child view per adapter item and wraps them left to right into rows. reload rebuilds
 * every child whenever an adapter is set or reports a change. onMeasure walks the children to add
 * up the row heights for the given width, and onLayout applies the same wrapping rule to place
 * each child. The checked array is shared state: reload reads it when it creates tags, and toggle
 * rewrites it on a tap, then pushes the selection onto every child and passes the checked
 * positions to the select listener.
 */
package com.elbevik.app.library.support.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.elbevik.android.common.widget.tag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its adapter's tags left to right, wrapping onto new rows, and reports taps on them; in
 * a checked mode a tap checks a tag (shown selected) and reports the checked positions.
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;

    private OnTagClickListener listener;

    private OnTagSelectListener selectListener;

    /** 0 taps only, 1 one tag checked at a time, 2 any number. */
    private int checkedMode;

    /**
     * Keyed by child position. It starts empty, so every tag starts unselected until
     * setDefaultCheckedTagArray replaces it.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change discards all children and builds them again from the adapter. Only
            // onChanged is overridden, so an invalidation triggers nothing.
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    /** The tags checked by position; the caller's array is kept and changed by later taps. */
    public void setDefaultCheckedTagArray(SparseBooleanArray checked) {
        this.checked = checked;
        // Only children that already exist are updated here; tags built later pick up their state
        // in reload.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checked.get(i));
        }
    }

    private void toggle(int position) {
        // In mode 1 the array is cleared before the put. So tapping B while A is checked leaves
        // only B, and tapping the checked A again leaves nothing checked. Any other non-zero mode
        // keeps the other entries.
        boolean on = !checked.get(position);
        if (checkedMode == 1) {
            checked.clear();
        }
        checked.put(position, on);
        List<Integer> selected = new ArrayList<>();
        // The loop runs over children, not over the array, so checked positions past the child
        // count are left out of the reported list. The list comes out in ascending position order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checked.get(i));
            if (checked.get(i)) {
                selected.add(i);
            }
        }
        if (selectListener != null) {
            selectListener.onTagSelect(this, selected);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregisters the old adapter so its changes no longer rebuild this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter, so setting null removes every tag.
        reload();
    }

    private void reload() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convert view is passed, so every tag is newly created rather than reused.
            final View tag = adapter.getView(i, null, this);
            tag.setSelected(checked.get(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedMode != 0) {
                        // The toggle runs before the click listener is called, so the listener
                        // already sees the updated selection.
                        toggle(position);
                    }
                    if (listener != null) {
                        listener.onItemClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With UNSPECIFIED width there is no limit, so no wrap happens and all tags share one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a tag wider than the row from opening an empty row first.
            // Example: maxWidth 300 and widths 120, 120, 120. The third tag gives 240 + 120 = 360
            // > 300, so it starts a second row.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row is only added here, after the loop. With no children the height is just the
        // padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap rule as in onMeasure, measured from the left padding against the width
            // actually assigned. Here it always applies, whatever the measure mode was.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams is required because onMeasure and onLayout cast every child's params
        // to it.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams(p).
        return p instanceof MarginLayoutParams;
    }
}
