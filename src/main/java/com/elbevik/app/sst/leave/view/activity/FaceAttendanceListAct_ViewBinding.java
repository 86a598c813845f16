/*
 * Binds FaceAttendanceListAct's header, list, refresh and progress views and routes back-button
 * clicks to the activity's onClick. unbind reverses this by nulling every injected field and
 * detaching the listener. Each required lookup throws if the view is missing from the layout or
 * has another type.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FaceAttendanceListAct_ViewBinding implements Unbinder {

    private FaceAttendanceListAct target;

    private View viewHeadBack;

    @UiThread
    public FaceAttendanceListAct_ViewBinding(FaceAttendanceListAct target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAttendanceListAct_ViewBinding(final FaceAttendanceListAct target, View source) {
        this.target = target;

        View view;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
        target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        // Kept so unbind can detach the listener after the headBack field itself has been nulled.
        viewHeadBack = view;
        // DebouncingOnClickListener debounces clicks before forwarding them to target.onClick, on
        // top of the activity's own FastClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceAttendanceListAct target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headRight = null;
        target.headBack = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        // Detaching the listener drops the view's reference to the anonymous listener, which
        // captures the activity.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
