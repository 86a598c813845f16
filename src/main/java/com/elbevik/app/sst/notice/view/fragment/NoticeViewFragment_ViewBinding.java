/*
 * Binds NoticeViewFragment's view fields from an inflated view hierarchy and routes clicks on the
 * one-key-invite view to the fragment's onekeyInvite method. The constructor looks up each view by
 * id and assigns it to the target. Later, unbind clears those fields and the click listener, and
 * it may run only once per binding.
 */
package com.elbevik.app.sst.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.notice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeViewFragment_ViewBinding implements Unbinder {
    private NoticeViewFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View viewOnekeyInvite;

    @UiThread
    public NoticeViewFragment_ViewBinding(final NoticeViewFragment target, View source) {
        this.target = target;

        // Each findRequired lookup throws IllegalStateException naming the field when its id is
        // absent from source, so the layout must contain every id used here.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
        target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
        target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
        viewOnekeyInvite = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'");
        target.tvOnekyInvite = Utils.castView(viewOnekeyInvite, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being handled, so rapid repeated taps do not call onekeyInvite several times.
        viewOnekeyInvite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onekeyInvite(p0);
            }
        });
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeViewFragment target = this.target;
        // A null target means unbind already ran, and a second call fails here instead of touching
        // views that were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mRefreshLayout = null;
        target.lyNoticeViewer = null;
        target.gvItems = null;
        target.tvViewer = null;
        target.tvOnekyInvite = null;
        target.mProgressLayout = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the view
        // no longer keeps the fragment reachable.
        viewOnekeyInvite.setOnClickListener(null);
        viewOnekeyInvite = null;

        this.target = null;
    }
}
