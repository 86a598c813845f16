/*
 * Connects XiaoXueAchievementCheckAct's annotated fields to views found under a root view, and
 * routes clicks on the head-right button to the activity's onClick. unbind reverses this: it nulls
 * the fields and removes the click listener, and may run only once.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueAchievementCheckAct_ViewBinding implements Unbinder {
    private XiaoXueAchievementCheckAct target;

    private View headRightClickView;

    @UiThread
    public XiaoXueAchievementCheckAct_ViewBinding(XiaoXueAchievementCheckAct target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueAchievementCheckAct_ViewBinding(final XiaoXueAchievementCheckAct target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.ibHeadBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // Looked up once with a message naming both the field and the method, then cast for the
        // field, so a missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
        target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
        // Kept so that unbind can detach the listener from the same view.
        headRightClickView = view;
        // Butter Knife's debouncing listener ignores a second click that arrives right after the
        // first, so a quick double tap opens the rule dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueAchievementCheckAct target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.headRight = null;
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.mProgressLayout = null;

        // Removing the listener stops the button from holding a reference back to the activity
        // through the anonymous class.
        headRightClickView.setOnClickListener(null);
        headRightClickView = null;
    }
}
