/*
 * Gives every item of a linear RecyclerView the same inset on its left and right sides, leaving
 * the top and bottom offsets untouched.
 */
package com.elbevik.app.sst.common.widget.recyclerstylemanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功  能:Linear布局用到的间隔类
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public LinearSpacingItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Nothing is added above or below items; in a horizontal list, adjacent items end up twice
        // space apart.
        outRect.left=space;
        outRect.right=space;
    }
}
