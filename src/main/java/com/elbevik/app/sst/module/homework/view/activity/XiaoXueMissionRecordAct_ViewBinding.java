/*
 * Fills the five view fields of XiaoXueMissionRecordAct from its layout and clears them in unbind.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set. A missing id or a wrong view type throws, and the message names the field.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

public class XiaoXueMissionRecordAct_ViewBinding implements Unbinder {
    private XiaoXueMissionRecordAct target;

    @UiThread
    public XiaoXueMissionRecordAct_ViewBinding(XiaoXueMissionRecordAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueMissionRecordAct_ViewBinding(XiaoXueMissionRecordAct target, View source) {
        // Keeping the target lets unbind clear exactly these fields later.
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueMissionRecordAct target = this.target;
        // The first call sets the target to null, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity no longer refers to any view of the layout.
        target.headTitle = null;
        target.headBack = null;

        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;
    }
}
