/*
 * Connects CommonContactPreviewAct's annotated fields and its onClick handler to the views in its
 * layout. The constructor finds each view by id under a root view, stores it in the activity's
 * field, and wires both header buttons to the activity's onClick through debouncing listeners. It
 * keeps its own references to those two buttons so that unbind can clear their listeners along
 * with every bound field.
 */
package com.elbevik.app.sst.common.view.activity;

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

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonContactPreviewAct_ViewBinding implements Unbinder {

    private CommonContactPreviewAct target;
    private View rightButtonView;
    private View backButtonView;

    @UiThread
    public CommonContactPreviewAct_ViewBinding(CommonContactPreviewAct target) {
        // With no root given, the window's decor view is used, so the whole activity layout is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonContactPreviewAct_ViewBinding(final CommonContactPreviewAct target, View view) {
        this.target = target;

        View view2;
        target.headTitle = Utils.findRequiredViewAsType(view, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // A required lookup fails with an error naming the field and method when the id is absent
        // from the layout, rather than leaving the field null.
        view2 = Utils.findRequiredView(view, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
        target.headRight = Utils.castView(view2, R.id.btn_head_right, "field 'headRight'", Button.class);
        // Kept so that unbind can later remove this button's click listener.
        rightButtonView = view2;
        // The debouncing listener filters repeated clicks before forwarding to onClick, which
        // applies its own fast-click check as well.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
        target.headBack = Utils.castView(view2, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        backButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(view, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonContactPreviewAct target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.headTitle = null;
            target.headRight = null;
            target.headBack = null;
            target.mRecyclerView = null;
            target.mRefreshLayout = null;
            target.mProgressLayout = null;
            // Removing the listeners stops the buttons from calling into an activity whose fields
            // are already cleared.
            rightButtonView.setOnClickListener(null);
            rightButtonView = null;
            backButtonView.setOnClickListener(null);
            backButtonView = null;

        }
    }
}
