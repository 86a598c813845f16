/*
 * Attaches the three views the homework list fragment needs to its fields from the inflated
 * layout, and clears them again in unbind. The constructor runs once per view tree, and unbind
 * runs at most once after it.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueHomeWorkListFragment_ViewBinding implements Unbinder {
    private XiaoXueHomeWorkListFragment target;

    /**
     * Each lookup is required: a missing id or a view of another type throws here, so a layout
     * change shows up at bind time rather than as a later null field.
     */
    @UiThread
    public XiaoXueHomeWorkListFragment_ViewBinding(XiaoXueHomeWorkListFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueHomeWorkListFragment target = this.target;
        // target doubles as the bound marker, and it is nulled first, so a second unbind throws
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
    }
}
