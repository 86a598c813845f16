/*
 * Sets per-item spacing for a grid RecyclerView. By default it splits spacing across columns so
 * every gap between columns equals spacing, with or without outer edges. The YouErAllFamilyAct
 * caller gets a fixed pattern instead.
 */
package com.elbevik.app.sst.common.widget.recyclerviewstyle;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private String comeFrom;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, String comeFrom) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.comeFrom = comeFrom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view); // item position
        int column = position % spanCount; // item column

        // For that caller every item gets 1.5 times spacing below it (spacing 20 gives 30), and
        // positions 2, 5, 8 and so on also get spacing on both sides.
        if ("YouErAllFamilyAct".equals(comeFrom)) {
            if (position == 0) {
                outRect.bottom = spacing + spacing / 2;
            } else {
                if (position % 3 == 2) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing + spacing / 2;
                } else {
                    outRect.bottom = spacing + spacing / 2;
                }
            }
        } else {
            if (includeEdge) {
                // With spanCount 3 and spacing 30, the columns get left 30, 20, 10 and right 10,
                // 20, 30, so the outer edges and the inner gaps are all 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // The same 3 and 30 give left 0, 10, 20 and right 20, 10, 0: inner gaps stay 30,
                // outer edges are 0, and only rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
