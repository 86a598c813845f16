/*
 * Binds the fields and the back-button click that XiaoXueRecipeParentsHomeAct declares, finding
 * each view by id in a source view and failing if one is missing. The back button sends clicks to
 * the activity's onClick through a debouncing listener. unbind clears every field and the
 * listener, and a second call throws.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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

public class XiaoXueRecipeParentsHomeAct_ViewBinding implements Unbinder {
    private XiaoXueRecipeParentsHomeAct target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View headBackView;

    @UiThread
    public XiaoXueRecipeParentsHomeAct_ViewBinding(XiaoXueRecipeParentsHomeAct target) {
        // Binds against the activity window's decor view when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueRecipeParentsHomeAct_ViewBinding(final XiaoXueRecipeParentsHomeAct target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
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
        XiaoXueRecipeParentsHomeAct target = this.target;
        if (target == null) {
            // Thrown on a repeated call, because target was already set to null by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Detaching the listener stops clicks from reaching the activity after unbinding.
        headBackView.setOnClickListener(null);
        headBackView = null;
    }
}
