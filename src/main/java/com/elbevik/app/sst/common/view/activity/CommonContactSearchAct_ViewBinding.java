/*
 * Connects CommonContactSearchAct's annotated fields and click handler to its layout, then
 * releases them. The constructor looks up each required view by id, casts it into the activity's
 * fields, and routes taps on back and cancel to onClick through DebouncingOnClickListener. unbind
 * clears the fields and listeners and may run only once.
 */
package com.elbevik.app.sst.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonContactSearchAct_ViewBinding implements Unbinder {
    private CommonContactSearchAct target;

    private View viewHeadBack;
    private View viewCancel;

    @UiThread
    public CommonContactSearchAct_ViewBinding(CommonContactSearchAct target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonContactSearchAct_ViewBinding(final CommonContactSearchAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description, when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibBack' and method 'onClick'");
        target.ibBack = Utils.castView(view, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means the bindings were already cleared, so a second unbind throws.
        CommonContactSearchAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ibBack = null;
        target.etSearch = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Clearing the listeners drops the references to the activity held by the anonymous click
        // handlers.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
