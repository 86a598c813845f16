/*
 * Binds the first picker step's views by resource id into the activity's package-visible fields
 * and sends back-button clicks to the activity's onClick. It keeps the activity and the back
 * button so that unbind can clear every bound field and remove the click listener. Calling unbind
 * a second time throws.
 */
package com.elbevik.app.sst.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.R;

public class CommonSelectContactFirstStepAct_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind, and a null value here marks the binding as already released.
     */
    private CommonSelectContactFirstStepAct target;

    /**
     * Kept only so that unbind can detach the click listener it set.
     */
    private View backButtonView;

    @UiThread
    public CommonSelectContactFirstStepAct_ViewBinding(CommonSelectContactFirstStepAct target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSelectContactFirstStepAct_ViewBinding(CommonSelectContactFirstStepAct target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, so a
        // layout without these ids fails here and not later.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight =  Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.llSelectAllItem = Utils.findRequiredView(source, R.id.ll_item, "field 'llSelectAllItem'");
        target.tvSelectAll =  Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvSelectAll'", TextView.class);
        target.ivRight =  Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.viewLine =  Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.mRecyclerView =  Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'mRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        backButtonView = view;
        // The debouncing listener blocks quick repeat clicks, on top of the activity's own
        // fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
            target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSelectContactFirstStepAct target = this.target;
        // A second unbind call fails here instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headRight = null;
        target.llSelectAllItem = null;
        target.tvSelectAll = null;
        target.ivRight = null;
        target.viewLine = null;
        target.mRecyclerView = null;

        // Detaching the listener drops the button's hold on the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
