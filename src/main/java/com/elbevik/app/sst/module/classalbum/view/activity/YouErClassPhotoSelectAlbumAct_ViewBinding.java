/*
 * Binds the album-select activity's title, back and create buttons, progress layout, refresh
 * layout and list to its fields. It routes clicks on both buttons to the activity's onClick. The
 * one-argument constructor looks the views up under the window's decor view. unbind clears every
 * bound field and click listener and can run only once.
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

public class YouErClassPhotoSelectAlbumAct_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected and rejected.
     */
    private YouErClassPhotoSelectAlbumAct target;

    /**
     * The button views are kept so unbind can detach their click listeners after the target's
     * fields have been cleared.
     */
    private View ibHeadBackView;
    private View btnHeadRightView;

    @UiThread
    public YouErClassPhotoSelectAlbumAct_ViewBinding(YouErClassPhotoSelectAlbumAct target) {
        // The search starts at the decor view, so the activity's content layout must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErClassPhotoSelectAlbumAct_ViewBinding(final YouErClassPhotoSelectAlbumAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // naming the quoted field in the message.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'",
                TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back,
                "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(
                view, R.id.ib_head_back,
                "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // DebouncingOnClickListener drops clicks that come right after another one; this sits on
        // top of the FastClickUtils check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClick(arg0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_head_right,
                "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right,
                "field 'btnHeadRight'", Button.class);
        btnHeadRightView = view;
        // Both buttons share target.onClick, which switches on the view id.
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
        YouErClassPhotoSelectAlbumAct target = this.target;
        // A second call fails here instead of dereferencing the already cleared views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.mRecyclerView = null;

        // Removing the listeners stops the views from holding the anonymous classes that capture
        // the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
    }
}
