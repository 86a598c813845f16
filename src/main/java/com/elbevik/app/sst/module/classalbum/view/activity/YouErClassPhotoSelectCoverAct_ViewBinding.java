/*
 * Binds the cover-select activity's title, back button, refresh layout, progress layout and list
 * to its fields. Back-button clicks reach onClick through a debouncing listener. Only the back
 * button gets a listener, so unbind detaches just that one, after clearing the fields and the
 * target.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

public class YouErClassPhotoSelectCoverAct_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null; a second unbind sees null and throws.
     */
    private YouErClassPhotoSelectCoverAct target;

    private View ibHeadBackView;

    @UiThread
    public YouErClassPhotoSelectCoverAct_ViewBinding(YouErClassPhotoSelectCoverAct target) {
        // The search starts at the decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErClassPhotoSelectCoverAct_ViewBinding(final YouErClassPhotoSelectCoverAct target, View source) {
        this.target = target;

        // Throws with the quoted field name if the id is missing or the view has the wrong type.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(
                view, R.id.ib_head_back,
                "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // DebouncingOnClickListener drops clicks that come right after another, on top of the
        // activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClick(arg0);
            }
        });

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,
                "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source,
                R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YouErClassPhotoSelectCoverAct target = this.target;
        // Unbinding twice fails here instead of touching views that were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Removing the listener stops the back button from holding the anonymous class that
        // captures the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
    }
}
