/*
 * ButterKnife view binding for the notice viewer fragment. The constructor finds each required
 * view by id in the fragment's root view, casts it and assigns it to the fragment's fields. It
 * also wires the invite text to onekeyInvite through a debouncing click listener. unbind reverses
 * all of this and may run only once.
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

public class YouErNoticeViewFragment_ViewBinding implements Unbinder {
    private YouErNoticeViewFragment target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View viewOnekeyInvite;

    @UiThread
    public YouErNoticeViewFragment_ViewBinding(final YouErNoticeViewFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
        target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
        target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
        // Found once as a plain View and then cast for the field, so the same view serves both the
        // field and the click handler.
        viewOnekeyInvite = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'");
        target.tvOnekyInvite = Utils.castView(viewOnekeyInvite, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
        // DebouncingOnClickListener drops a click that follows another one right away, so a double
        // tap does not invite twice.
        viewOnekeyInvite.setOnClickListener(new DebouncingOnClickListener() {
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
        YouErNoticeViewFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.lyNoticeViewer = null;
        target.gvItems = null;
        target.tvViewer = null;
        target.tvOnekyInvite = null;
        target.mProgressLayout = null;

        // Clearing the listener drops its reference to the fragment.
        viewOnekeyInvite.setOnClickListener(null);
        viewOnekeyInvite = null;
    }
}
