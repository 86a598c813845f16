/*
 * Wires the leave detail screen's views to its fields. The constructor finds the title, list,
 * refresh layout and progress layout by id under a root view and attaches a debounced click
 * listener to the back button that calls the activity's onClick. unbind clears those fields and
 * the listener and may be called only once.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErAttendanceVacateDetailAct_ViewBinding implements Unbinder {
    private YouErAttendanceVacateDetailAct target;

    private View viewHeadBack;

    @UiThread
    public YouErAttendanceVacateDetailAct_ViewBinding(YouErAttendanceVacateDetailAct target) {
        // Without an explicit root, the lookups search the activity window's decor view, so the
        // content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErAttendanceVacateDetailAct_ViewBinding(final YouErAttendanceVacateDetailAct target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type, so a layout change that drops an id breaks the screen at bind time.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        // Kept only so unbind can detach the listener.
        viewHeadBack = view;
        // The debouncing listener ignores further clicks until the current one has been handled;
        // onClick then applies its own FastClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErAttendanceVacateDetailAct target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
    }
}
