/*
 * Connects XiaoXueAnswerSeeAct's header, list, refresh and progress views to its fields from a
 * root view, with no click bindings. unbind nulls those fields and can run only once per binding.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueAnswerSeeAct_ViewBinding implements Unbinder {
    private XiaoXueAnswerSeeAct target;

    @UiThread
    public XiaoXueAnswerSeeAct_ViewBinding(XiaoXueAnswerSeeAct target) {
        // Uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueAnswerSeeAct_ViewBinding(XiaoXueAnswerSeeAct target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has the wrong type, so the
        // layout must contain all five views.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueAnswerSeeAct target = this.target;
        // The target is cleared first, so a repeated unbind fails here instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
    }
}
