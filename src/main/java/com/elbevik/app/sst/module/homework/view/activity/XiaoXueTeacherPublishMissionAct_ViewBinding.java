/*
 * Wires an activity's header, class-selection, time, SMS and quality views into its fields, and
 * attaches the same click handler to five of those views. Construction looks up every view by id
 * under one root view and assigns each to its field, in layout order. The saved View fields keep
 * the clickable views reachable after construction, so unbind can detach their listeners. Call
 * unbind once, after the views are no longer needed. It clears every field on the activity and
 * every listener set here.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.R;

/**
 * Binds the screen's views and routes all five clickable views to the single onclick handler.
 * unbind releases all of them.
 */
public class XiaoXueTeacherPublishMissionAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as the marker that bindings
     * are already gone.
     */
    private XiaoXueTeacherPublishMissionAct target;

    /**
     * Kept only so unbind can reach each clicked view; they are not used elsewhere.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewQuality;
    private View viewStartTime;
    private View viewEndTime;

    @UiThread
    public XiaoXueTeacherPublishMissionAct_ViewBinding(XiaoXueTeacherPublishMissionAct target) {
        // Uses the window's decor view as the root for every lookup, so the layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueTeacherPublishMissionAct_ViewBinding(final XiaoXueTeacherPublishMissionAct target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the id is absent or the view
        // has another type, so a mismatched layout fails here rather than later.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // The view is looked up once and then serves both as the field and as the click source, so
        // field and listener always refer to the same instance.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onclick'");
        target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
        viewHeadBack = view;
        // Each click listener debounces repeated taps before calling onclick, which applies its
        // own fast-click check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The tapped view is passed through unchanged, so onclick relies on it to tell the
                // five sources apart.
                target.onclick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onclick'");
        target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        // These views get a field but no listener, so they are not saved for unbind.
        target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_class_member_num, "field 'tvMemberNum'", TextView.class);
        target.ftlPublishClass = Utils.findRequiredViewAsType(source, R.id.ftl_publish_class, "field 'ftlPublishClass'", FlowTagLayout.class);
        target.tvPublishStartTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_start_time, "field 'tvPublishStartTime'", TextView.class);
        target.tvPublishEndTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_end_time, "field 'tvPublishEndTime'", TextView.class);
        target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sb_send_sms, "field 'sbSendSms'", SwitchButton.class);
        target.layoutSendSms = Utils.findRequiredViewAsType(source, R.id.ll_publish_send_sms, "field 'layoutSendSms'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_publish_quality_requirements, "field 'layoutQuality' and method 'onclick'");
        // Assigned without a cast because this field is bound as a plain View.
        target.layoutQuality = view;
        viewQuality = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_publish_quality_requirements, "field 'tvQuality'", TextView.class);
        // This row gets a listener but no activity field, so viewStartTime is the only reference
        // to it held here.
        view = Utils.findRequiredView(source, R.id.ll_publish_start_time, "method 'onclick'");
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        // Same pattern as the start-time row: listener only, with viewEndTime as the only
        // reference.
        view = Utils.findRequiredView(source, R.id.ll_publish_end_time, "method 'onclick'");
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
    }

    /**
     * Must run on a bound instance; a second call reaches the null check and throws instead of
     * touching the views again.
     */
    @Override
    @CallSuper
    public void unbind() {
        XiaoXueTeacherPublishMissionAct target = this.target;
        // A second unbind throws. target is cleared before the views so that repeat calls are
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, including views with no listener, so the
        // activity holds no view references after unbind.
        target.headTitle = null;
        target.headLeft = null;
        target.headRight = null;
        target.tvMemberNum = null;
        target.ftlPublishClass = null;
        target.tvPublishStartTime = null;
        target.tvPublishEndTime = null;
        target.sbSendSms = null;
        target.layoutSendSms = null;
        target.layoutQuality = null;
        target.tvQuality = null;

        // Removing the listeners drops their references to the activity once it is unbound.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        // Each listener is cleared before its field is nulled, because the field is the only way
        // to reach that view here.
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewQuality.setOnClickListener(null);
        viewQuality = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
    }
}
