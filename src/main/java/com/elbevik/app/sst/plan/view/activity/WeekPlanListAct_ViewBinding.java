/*
 * Connects `WeekPlanListAct` to its toolbar, refresh layout, progress layout and list views by id.
 * The back and publish buttons get debounced listeners that forward to the activity's `onClick`.
 * `unbind` releases the views and listeners and is allowed once only.
 */
package com.elbevik.app.sst.plan.view.activity;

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
import com.elbevik.app.sst.plan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WeekPlanListAct_ViewBinding implements Unbinder {
    private WeekPlanListAct target;
    private View headBackView;
    private View headRightView;

    @UiThread
    public WeekPlanListAct_ViewBinding(WeekPlanListAct target) {
        // Every id is resolved under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeekPlanListAct_ViewBinding(final WeekPlanListAct target, View source) {
        this.target = target;
        // Throws if a view is missing or has the wrong type; the quoted text names the field in
        // that error.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View headBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(headBack, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = headBack;
        // Rapid repeated taps are dropped here before they reach the activity.
        headBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View headRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(headRight, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = headRight;
        headRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The refresh, progress and list views get no listener here; the activity's `initView`
        // sets the refresh listeners itself.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekPlanListAct target = this.target;
        // Calling `unbind` a second time throws, because `target` is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
        // The listeners are cleared so the views no longer refer to the activity through them.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
    }
}
