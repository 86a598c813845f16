package com.elbevik.app.library.support.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;

/**
 * Helpers for lists whose adapter is a HeaderFooterRecyclerAdapter.
 */
public class RecyclerViewUtils {

    /**
     * Puts view at the top of the list, once. Does nothing while the list has no
     * HeaderFooterRecyclerAdapter.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderFooterRecyclerAdapter)) {
            return;
        }
        HeaderFooterRecyclerAdapter headerAdapter = (HeaderFooterRecyclerAdapter) adapter;
        if (headerAdapter.getHeaderViewsCount() == 0) {
            headerAdapter.addHeaderView(view);
        }
    }
}
