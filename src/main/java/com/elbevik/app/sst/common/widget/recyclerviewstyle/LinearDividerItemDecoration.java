/*
 * Paints a divider drawable under each attached child of a vertical RecyclerView. The divider can
 * be indented on the left, and the first child can be skipped.
 */
package com.elbevik.app.sst.common.widget.recyclerviewstyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;

/**
 * 适用于线性RecyclerView的分割线
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int marginLeft;
    private boolean hasHeader;
    /**
     * Loaded once in the base constructor, which the other two constructors chain to before
     * setting their fields.
     */
    private Drawable mDivider;

    public LinearDividerItemDecoration(Context context) {
        mDivider = ColorUtils.getDrawable(context, R.drawable.line_divider);
    }

    public LinearDividerItemDecoration(Context context, int marginLeft) {
        this(context);
        this.marginLeft = marginLeft;
    }

    public LinearDividerItemDecoration(Context context, int marginLeft, boolean hasHeader) {
        this(context);
        this.marginLeft = marginLeft;
        this.hasHeader = hasHeader;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + marginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. Because this is onDrawOver and no item offsets are set,
            // it is painted over whatever lies there.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            // i counts attached children, not adapter positions, so with hasHeader the top visible
            // child is skipped even after scrolling.
            if (!hasHeader || i != 0) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
