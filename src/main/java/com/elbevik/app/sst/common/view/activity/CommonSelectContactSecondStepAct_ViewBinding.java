/*
 * Binds the second picker step's views, including the select-all checkbox, by resource id into the
 * activity's fields and sends back-button clicks to the activity's onClick. It keeps the activity
 * and the back button so that unbind can null every bound field and detach the listener. unbind
 * may be called only once.
 */
package com.elbevik.app.sst.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.R;

public class CommonSelectContactSecondStepAct_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which also marks the binding as released.
     */
    private CommonSelectContactSecondStepAct target;

    /**
     * Kept so that unbind can remove the listener it set on the back button.
     */
    private View backButtonView;

    @UiThread
    public CommonSelectContactSecondStepAct_ViewBinding(CommonSelectContactSecondStepAct target) {
        // Looks up views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSelectContactSecondStepAct_ViewBinding(CommonSelectContactSecondStepAct target, View source) {
        this.target = target;

        // Required lookups throw when the id is absent or has the wrong view type, so a wrong
        // layout fails while binding.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight =  Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.mRecyclerView =  Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'mRecyclerView'", RecyclerView.class);
        target.llSelectAllItem = Utils.findRequiredView(source, R.id.ll_item, "field 'llSelectAllItem'");
        // The select-all checkbox is bound only for this step, because the first step's screen
        // never toggles it.
        target.cbSelectAll =  Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelectAll'", CheckBox.class);
        target.ivRight =  Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.tvSelectAll =  Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvSelectAll'", TextView.class);
        target.viewLine =  Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");

        View view;
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        backButtonView = view;
        // Clicks go through a debouncing listener before reaching the activity's onClick, which
        // also has its own fast-click check.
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
        CommonSelectContactSecondStepAct target = this.target;
        // A repeated unbind throws rather than clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headRight = null;
        target.mRecyclerView = null;
        target.llSelectAllItem = null;
        target.cbSelectAll = null;
        target.ivRight = null;
        target.tvSelectAll = null;
        target.viewLine = null;

        // Removing the listener stops the back button from keeping the activity reachable.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
