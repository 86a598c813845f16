/*
 * Binds the week plan list screen's views by id into its fields, and routes back-button taps to
 * its onClick through a debouncing listener. Both constructors end in the two-argument one, which
 * performs every lookup. unbind clears each bound field and detaches the click listener, and it
 * may run only once per binding.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErWeekPlanParentsHomeAct_ViewBinding implements Unbinder {
    private YouErWeekPlanParentsHomeAct target;

    private View headBackView;

    @UiThread
    public YouErWeekPlanParentsHomeAct_ViewBinding(YouErWeekPlanParentsHomeAct target) {
        // With no root view given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErWeekPlanParentsHomeAct_ViewBinding(final YouErWeekPlanParentsHomeAct target,
                                           View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout, and the quoted field
        // description goes into the error message.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // The back button view is kept so that unbind can later remove its click listener.
        headBackView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onClick, in addition
        // to the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErWeekPlanParentsHomeAct target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Detaching the listener drops the anonymous listener's hold on the activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
    }
}
