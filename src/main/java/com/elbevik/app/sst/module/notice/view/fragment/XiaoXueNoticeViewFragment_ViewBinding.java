/*
 * Connects XiaoXueNoticeViewFragment's annotated fields to views in its layout and routes clicks
 * on the invite text to onekeyInvite. The constructor does all the lookups, and unbind undoes them
 * and may run only once.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueNoticeViewFragment_ViewBinding implements Unbinder {

    private XiaoXueNoticeViewFragment target;
    private View inviteView;


    /**
     * Each findRequired call throws if the id is missing from source, naming the field in the
     * message, so a layout mismatch fails at bind time rather than later.
     */
    @UiThread
    public XiaoXueNoticeViewFragment_ViewBinding(final XiaoXueNoticeViewFragment target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
        target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
        target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
        // One lookup serves both the field and the click handler; the view is kept in inviteView
        // so that unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'");
        target.tvOnekyInvite = Utils.castView(view, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
        inviteView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
        // does not send two invites.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onekeyInvite(v);
            }
        });
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueNoticeViewFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.lyNoticeViewer = null;
        target.gvItems = null;
        target.tvViewer = null;
        target.tvOnekyInvite = null;
        target.mProgressLayout = null;

        // Removes the listener so the view no longer reaches the fragment through the click
        // callback.
        inviteView.setOnClickListener(null);
        inviteView = null;
    }
}
