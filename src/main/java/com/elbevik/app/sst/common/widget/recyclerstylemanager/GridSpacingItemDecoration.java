/*
 * Sets per-item offsets for a grid RecyclerView. For the caller tag "AllFamilyAct" it applies a
 * fixed pattern based on position modulo 3. Otherwise it splits the spacing across columns so that
 * every gap between neighbouring items is equal, with or without outer edges.
 */
package com.elbevik.app.sst.common.widget.recyclerstylemanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功  能:Grid布局用到的间隔类
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;//边距是否设有
    /**
     * Caller tag; only the value "AllFamilyAct" changes behaviour.
     */
    private String comeFrom;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, String comeFrom) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.comeFrom=comeFrom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view); // item position
        int column = position % spanCount; // item column

        // Here every item gets a bottom of one and a half spacings (spacing 20 gives 30), and
        // positions 2, 5, 8 and so on also get spacing on both sides; the modulus is the literal
        // 3, not spanCount.
        if("AllFamilyAct".equals(comeFrom)){
            if(position==0){
                outRect.bottom=  spacing+spacing/2;
            } else if (position%3==2){
                outRect.left=spacing;
                outRect.right= spacing;
                outRect.bottom= spacing+ spacing/2;
            }else {
                outRect.bottom=  spacing+spacing/2;
            }
        }else {
            // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20
            // and 10/30, so each inner gap and each outer edge is 30; the integer division
            // truncates when spacing is not a multiple of spanCount.
            if (includeEdge) {
                //outRect的单位是px而非dp

                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                //第一行的item添加一个top值，使其与上边缘隔开一点
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0, giving
                // inner gaps of 30 and no outer edges; only rows after the first get a top offset.
                outRect.left = spacing * column / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                //如果position大于spanCount，那么才表时肯定存在两列（即存在除了第一行z之外的其他行），添加一个上侧边距，使其排开一点
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }


    }
}
