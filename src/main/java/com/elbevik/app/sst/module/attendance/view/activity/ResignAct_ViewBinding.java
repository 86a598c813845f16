/*
 * Connects ResignAct's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the search root. The two-argument
 * constructor looks up each id and casts it, and fails if a required view is absent or has a
 * different type. unbind nulls every field and the stored target, so a second call throws.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResignAct_ViewBinding implements Unbinder {
    private ResignAct target;

    @UiThread
    public ResignAct_ViewBinding(ResignAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResignAct_ViewBinding(ResignAct target, View source) {
        this.target = target;

        // Assigns the activity's fields directly, so those bound fields cannot be private.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.lvAttendance = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'lvAttendance'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResignAct target = this.target;
        // A null target means unbind has already run, so the repeated call is reported with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.lvAttendance = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
    }
}
