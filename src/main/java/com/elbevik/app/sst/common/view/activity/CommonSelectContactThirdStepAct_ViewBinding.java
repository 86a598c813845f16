/*
 * Connects the activity's annotated fields and its back-button handler to views found under a
 * source view, and clears them again. The constructor looks up every field by id and attaches a
 * debounced listener to the back button that forwards to the activity's onClick. unbind may run
 * only once, and afterwards the activity's bound view fields are null.
 */
package com.elbevik.app.sst.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.R;

public class CommonSelectContactThirdStepAct_ViewBinding implements Unbinder {
    private CommonSelectContactThirdStepAct target;

    private View headBackView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set.
     */
    @UiThread
    public CommonSelectContactThirdStepAct_ViewBinding(CommonSelectContactThirdStepAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSelectContactThirdStepAct_ViewBinding(final CommonSelectContactThirdStepAct target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, so the
        // layout must contain every one of these ids.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'mRecyclerView'", RecyclerView.class);
        target.llSelectAllItem = Utils.findRequiredView(source, R.id.ll_item, "field 'llSelectAllItem'");
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelectAll'", CheckBox.class);
        target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvSelectAll'", TextView.class);
        target.ivRight = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.layoutAudit = Utils.findRequiredView(source, R.id.layout_audit, "field 'layoutAudit'");
        target.rbstate = Utils.findRequiredViewAsType(source, R.id.rg_audit_state, "field 'rbstate'", RadioGroup.class);
        target.rbStateYes = Utils.findRequiredViewAsType(source, R.id.rb_audit_yes, "field 'rbStateYes'", RadioButton.class);
        target.rbStateNo = Utils.findRequiredViewAsType(source, R.id.rb_audit_no, "field 'rbStateNo'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        headBackView = view;
        // The debouncing listener drops a click that comes too soon after the previous one, on top
        // of the FastClickUtils check in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSelectContactThirdStepAct target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headRight = null;
        target.mRecyclerView = null;
        target.llSelectAllItem = null;
        target.cbSelectAll = null;
        target.tvSelectAll = null;
        target.ivRight = null;
        target.viewLine = null;
        target.layoutAudit = null;
        target.rbstate = null;
        target.rbStateYes = null;
        target.rbStateNo = null;

        // The back-button view is kept only so its listener can be removed here.
        headBackView.setOnClickListener(null);
        headBackView = null;
    }
}
