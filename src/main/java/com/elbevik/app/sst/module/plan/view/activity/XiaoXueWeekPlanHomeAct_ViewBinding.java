/*
 * Binds the week plan home screen's views onto the activity's fields and sends taps on both header
 * buttons to its onClick. unbind undoes all of this. Each lookup is required, so a missing id
 * fails with the quoted field description. The two button views are kept so that unbind can detach
 * their listeners.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueWeekPlanHomeAct_ViewBinding implements Unbinder
{
    /**
     * Holds the activity while the bindings are live; unbind sets it to null and uses the null
     * value to reject a second call.
     */
    private XiaoXueWeekPlanHomeAct target;

    /**
     * The clickable views are kept separately because unbind clears their listeners after the
     * activity's fields have been set to null.
     */
    private View backButtonView;
    private View rightButtonView;

    @UiThread
    public XiaoXueWeekPlanHomeAct_ViewBinding(XiaoXueWeekPlanHomeAct target)
    {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueWeekPlanHomeAct_ViewBinding(final XiaoXueWeekPlanHomeAct target, View source)
    {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        backButtonView = view;
        // The debounced listener passes the tapped view to the activity, and onClick adds its own
        // fast-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        rightButtonView = view;
        // The publish button is wired even when the activity hides it, so it needs no special case
        // here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueWeekPlanHomeAct target = this.target;
        // A second unbind throws rather than silently doing nothing.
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

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbind.
        backButtonView.setOnClickListener(null);
        backButtonView = null;

        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
