/*
 * Fills the audit fragment's three view fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each view by its id as a required view of the expected type and
 * writes the result straight into the fragment's package-visible field.
 */
package com.elbevik.app.sst.module.leavemanage.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueLeaveMyAuditFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null here marks the bindings as already cleared.
     */
    private XiaoXueLeaveMyAuditFragment target;

    @UiThread
    public XiaoXueLeaveMyAuditFragment_ViewBinding(final XiaoXueLeaveMyAuditFragment target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueLeaveMyAuditFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind fail, and nulling the fields drops the
            // fragment's references to the views.
            this.target = null;
            target.mRefreshLayout = null;
            target.mProgressLayout = null;
            target.mRecyclerView = null;
        }
    }
}
