package com.elbevik.app.sst.module.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;

/**
 * Binds the fragment's views and the invite click; unbind() releases both.
 */
public class NoticeViewFragment_ViewBinding<T extends NoticeViewFragment> implements Unbinder {
    protected T target;

    private View onekeyInviteView;

    @UiThread
    public NoticeViewFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
        target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
        target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler. The view is kept so unbind() can
        // detach the listener.
        target.tvOnekyInvite = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'"), R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
        onekeyInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onekeyInvite(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind() call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeToLoadLayout = null;
        target.lyNoticeViewer = null;
        target.gvItems = null;
        target.tvViewer = null;
        target.tvOnekyInvite = null;

        // Detaching the listener stops the view from holding the fragment after unbind.
        onekeyInviteView.setOnClickListener(null);
        onekeyInviteView = null;

        this.target = null;
    }
}
