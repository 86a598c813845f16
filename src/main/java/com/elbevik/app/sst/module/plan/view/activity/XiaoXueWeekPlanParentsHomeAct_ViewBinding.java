/*
 * Binds the parents' week plan home screen: the header title, back button, refresh layout,
 * progress layout and list are looked up as required views and stored on the activity's fields.
 * Taps on the back button are sent to the activity's onClick. unbind clears the fields and the
 * listener again, and it may run only once.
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

public class XiaoXueWeekPlanParentsHomeAct_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind; the null value is what makes a second unbind throw.
     */
    private XiaoXueWeekPlanParentsHomeAct target;

    /**
     * Only the back button has a listener, so it is the only view kept for unbind to clear.
     */
    private View backButtonView;

    @UiThread
    public XiaoXueWeekPlanParentsHomeAct_ViewBinding(XiaoXueWeekPlanParentsHomeAct target)
    {
        // Looks views up in the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueWeekPlanParentsHomeAct_ViewBinding(final XiaoXueWeekPlanParentsHomeAct target, View source)
    {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        backButtonView = view;
        // The debounced listener forwards the tapped view; the activity then applies its own
        // fast-click check.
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
        XiaoXueWeekPlanParentsHomeAct target = this.target;
        // Guards against unbinding twice by throwing IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        target.mRecyclerView = null;

        // Detaching the listener keeps the back button from holding a reference to the activity
        // after unbind.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
