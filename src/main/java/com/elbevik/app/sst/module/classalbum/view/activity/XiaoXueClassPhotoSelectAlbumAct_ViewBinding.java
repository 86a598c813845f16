/*
 * Finds each view the activity needs by id, stores it in the matching field, and routes clicks on
 * the back and create buttons to the activity's onClick. unbind clears all of these so the
 * activity's fields no longer point at views.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

public class XiaoXueClassPhotoSelectAlbumAct_ViewBinding implements Unbinder {
    private XiaoXueClassPhotoSelectAlbumAct target;

    /**
     * Kept so unbind can remove the click listeners after the activity's own fields have been set
     * to null.
     */
    private View viewHeadBack;
    private View viewHeadRight;

    @UiThread
    public XiaoXueClassPhotoSelectAlbumAct_ViewBinding(XiaoXueClassPhotoSelectAlbumAct target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueClassPhotoSelectAlbumAct_ViewBinding(final XiaoXueClassPhotoSelectAlbumAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field if the layout lacks
        // this id, so the layout must contain every bound view.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // DebouncingOnClickListener drops repeated taps before onClick runs, so onClick's fast-click
        // check is a second filter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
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
        XiaoXueClassPhotoSelectAlbumAct target = this.target;
        // A second unbind fails fast instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Removes the listeners so the views no longer hold the activity through the anonymous
        // click classes.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
    }
}
