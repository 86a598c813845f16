/*
 * Binds NewsHomeAct's header buttons and title, refresh layout, RecyclerView and progress layout
 * fields to views by id, and clears them again in unbind. The one-argument constructor searches
 * the activity window's decor view. findRequiredViewAsType fails, naming the field in its message,
 * when an id is missing or holds a view of another type.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsHomeAct_ViewBinding implements Unbinder {
    private NewsHomeAct target;

    @UiThread
    public NewsHomeAct_ViewBinding(NewsHomeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsHomeAct_ViewBinding(NewsHomeAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    /**
     * Nulls its target first, so a second call throws "Bindings already cleared.". It then nulls
     * each bound field so the activity stops referring to the views, and overriding subclasses
     * must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewsHomeAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.mProgressLayout = null;
    }
}
