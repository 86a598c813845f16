/*
 * Binds LeaveDetailAct's header, detail, divider and layout views from the activity's view tree.
 * Clicks on the back button, confirm and cancel all go to the activity's single onClick, which
 * tells them apart by view id. unbind undoes this: it nulls every injected field, detaches the
 * three listeners and drops its own references, so the activity must not touch these views
 * afterwards. Every lookup is required, so a missing view or one of another type throws while
 * binding.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.leave.R;

public class LeaveDetailAct_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already cleared.
     */
    private LeaveDetailAct target;

    /**
     * The three clickable views are kept here so unbind can still remove their listeners after the
     * activity's fields are nulled.
     */
    private View viewHeadBack;
    private View viewConfirm;
    private View viewCancel;

    @UiThread
    public LeaveDetailAct_ViewBinding(LeaveDetailAct target) {
        // Binds against the decor view, which requires the activity's content layout to be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaveDetailAct_ViewBinding(final LeaveDetailAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // findRequiredView followed by castView finds the view once and yields both the raw View
        // for the listener and the typed field.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // Each listener passes the clicked view on, so onClick can switch on its id.
        // DebouncingOnClickListener debounces clicks before forwarding them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
        target.tvYCInfo = Utils.findRequiredViewAsType(source, R.id.tvYCInfo, "field 'tvYCInfo'", TextView.class);
        target.tvQKMSInfo = Utils.findRequiredViewAsType(source, R.id.tvQKMSInfo, "field 'tvQKMSInfo'", TextView.class);
        target.tvJSHZInfo = Utils.findRequiredViewAsType(source, R.id.tvJSHZInfo, "field 'tvJSHZInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The dividers are plain Views, so no type check or cast is needed.
        target.viewLine3 = Utils.findRequiredView(source, R.id.line3, "field 'viewLine3'");
        target.viewLine4 = Utils.findRequiredView(source, R.id.line4, "field 'viewLine4'");
        target.layoutJSHZ = Utils.findRequiredViewAsType(source, R.id.layout_jshz, "field 'layoutJSHZ'", LinearLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveDetailAct target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.tvYCInfo = null;
        target.tvQKMSInfo = null;
        target.tvJSHZInfo = null;
        target.tvConfirm = null;
        target.tvCancel = null;
        target.viewLine3 = null;
        target.viewLine4 = null;
        target.layoutJSHZ = null;
        target.layoutBottom = null;

        // Detaching the listeners releases the anonymous classes, each of which captures the
        // activity.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
