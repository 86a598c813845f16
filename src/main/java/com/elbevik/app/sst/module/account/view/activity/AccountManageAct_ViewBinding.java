/*
 * Binds the view fields and click handler of AccountManageAct. The constructor looks up each
 * required view under the given root, casts it into the target's fields, and routes clicks on the
 * back button and the header-right button to target.onClick through DebouncingOnClickListener.
 * unbind reverses this by clearing the fields and removing both listeners, and it may run only
 * once per binding.
 */
package com.elbevik.app.sst.module.account.view.activity;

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

/**
 * 账户管理
 */
public class AccountManageAct_ViewBinding implements Unbinder {
    private AccountManageAct target;

    /**
     * Kept only so unbind can remove the listener from that view later.
     */
    private View headRightClickListener;
    private View headBackClickListener;

    @UiThread
    public AccountManageAct_ViewBinding(AccountManageAct target) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManageAct_ViewBinding(final AccountManageAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // findRequiredView fails if the id is absent; the description string names the field and
        // method in that error.
        View viewHeadRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
        target.headRight = Utils.castView(viewHeadRight, R.id.btn_head_right, "field 'headRight'", Button.class);
        this.headRightClickListener = viewHeadRight;
        // Both buttons forward to the single target.onClick, which switches on the view id.
        viewHeadRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View viewHeadBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
        target.headBack = Utils.castView(viewHeadBack, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        this.headBackClickListener = viewHeadBack;
        viewHeadBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManageAct target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headRight = null;
        target.headBack = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;

        // Removing the listeners drops the views' reference to the anonymous listeners, which hold
        // the target.
        headRightClickListener.setOnClickListener(null);
        headRightClickListener = null;
        headBackClickListener.setOnClickListener(null);
        headBackClickListener = null;
    }
}
