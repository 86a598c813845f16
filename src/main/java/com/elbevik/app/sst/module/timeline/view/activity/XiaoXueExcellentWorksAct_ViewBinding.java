/*
 * Finds XiaoXueExcellentWorksAct's annotated views, assigns them to its fields and routes the back
 * button's clicks to the activity's onClick; unbind undoes all of this. The one-argument
 * constructor searches the activity's decor view. Each lookup throws if the id is missing or has
 * the wrong type, naming the field in the message. unbind may run only once, since it clears
 * target first and a second call throws IllegalStateException.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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

public class XiaoXueExcellentWorksAct_ViewBinding implements Unbinder {
    private XiaoXueExcellentWorksAct target;
    /**
     * Kept only so unbind can detach the back button's click listener.
     */
    private View ibHeadBackView;

    @UiThread
    public XiaoXueExcellentWorksAct_ViewBinding(XiaoXueExcellentWorksAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueExcellentWorksAct_ViewBinding(final XiaoXueExcellentWorksAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        // The view is found once and then cast, so it serves both the field and the click
        // listener.
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // DebouncingOnClickListener ignores a click that closely follows another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueExcellentWorksAct target = this.target;
        // Clearing target right after this check is what makes a second unbind fail instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
    }
}
