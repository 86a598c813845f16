/*
 * Connects the student-notice fragment's three view fields to views in its inflated layout and
 * releases them on unbind. Each view is found by id as a required view of its expected class and
 * assigned directly to the matching package-visible field.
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

public class XiaoXueLeaveStudentNoticeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which is how a repeated unbind is detected.
     */
    private XiaoXueLeaveStudentNoticeFragment target;

    @UiThread
    public XiaoXueLeaveStudentNoticeFragment_ViewBinding(final XiaoXueLeaveStudentNoticeFragment target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueLeaveStudentNoticeFragment target = this.target;
        // Unbinding twice reaches this branch and throws rather than silently doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target before the fields makes any further unbind call fail, while the
            // fragment stops holding its views.
            this.target = null;
            target.mRefreshLayout = null;
            target.mProgressLayout = null;
            target.mRecyclerView = null;
        }
    }
}
