/*
 * Connects the leave-publishing activity to its layout. The two-argument constructor looks up each
 * view by id, stores it in the activity's package-visible fields, and gives the clickable ones
 * listeners that forward to the activity's onClick; the one-argument form just supplies the
 * window's decor view as the search root. unbind undoes this by nulling the fields and detaching
 * the listeners. Binding has to happen before the activity touches any bound field, and unbind may
 * run only once, after which those fields are null.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * Binds every field and routes all click targets to the activity's single onClick, which switches
 * on the view id. Every lookup is required, so a missing id throws during binding.
 */
public class XiaoXueVacatePublishAct_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views. unbind nulls its fields through this reference, and a
     * null value here is how the binding records that it has already been cleared.
     */
    private XiaoXueVacatePublishAct target;

    /**
     * Click targets are kept here so unbind can detach their listeners. Otherwise the listeners
     * would keep a reference to the activity.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewYc;
    private View viewNoYc;
    private View viewStartTime;
    private View viewEndTime;
    private View viewMicro;

    @UiThread
    public XiaoXueVacatePublishAct_ViewBinding(XiaoXueVacatePublishAct target) {
        // Binding against the decor view covers the whole window, including the header bar.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the view searched for every id, while target only receives the results. For
     * clickable views, the error text names both the field and 'onClick', so a missing id reports
     * which binding failed.
     */
    @UiThread
    public XiaoXueVacatePublishAct_ViewBinding(final XiaoXueVacatePublishAct target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable lookup. It is copied into the matching view
        // field before the next lookup overwrites it, which is what lets unbind reach every
        // listener later.
        View view;
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // type check in one call.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        // castView checks the found view against the field's type. An id that points at a
        // different widget therefore fails here during binding, not later when the field is used.
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // ButterKnife's DebouncingClickListener ignores further clicks until the next frame, as
        // one guard shared across all bound views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each forwarder passes the clicked view itself, and the activity's switch on
                // getId picks the action. A new clickable id needs both a forwarder here and a
                // case in that switch; without the case, the click falls to the default branch and
                // does nothing.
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
        // rootView and viewSquare are typed as plain View, so no cast is done and any widget at
        // these ids is accepted.
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvYc, "field 'tvYc' and method 'onClick'");
        target.tvYc = Utils.castView(view, R.id.tvYc, "field 'tvYc'", TextView.class);
        viewYc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNoYc, "field 'tvNoYc' and method 'onClick'");
        target.tvNoYc = Utils.castView(view, R.id.tvNoYc, "field 'tvNoYc'", TextView.class);
        viewNoYc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.startTimeLinearLayout, "field 'startTimeLinearLayout' and method 'onClick'");
        target.startTimeLinearLayout = Utils.castView(view, R.id.startTimeLinearLayout, "field 'startTimeLinearLayout'", LinearLayout.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.endTimeLinearLayout, "field 'endTimeLinearLayout' and method 'onClick'");
        target.endTimeLinearLayout = Utils.castView(view, R.id.endTimeLinearLayout, "field 'endTimeLinearLayout'", LinearLayout.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These rows are bound only so initView can set their visibility. layoutSendUser and
        // layoutSync are always hidden, and layoutSms follows the SMS availability flag.
        target.layoutSendUser = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
        target.layoutSync = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");
        // iv_micro only gets a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
        viewMicro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the method keep clearing the activity's fields after this.target has
        // been set to null.
        XiaoXueVacatePublishAct target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a failure later in this method still counts as
        // unbound.
        this.target = null;

        // Nulling these drops the activity's references to the view tree. Any later dereference of
        // these fields in the activity, for example in a callback arriving after unbind, throws
        // NullPointerException.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.rootView = null;
        target.tvStartTime = null;
        target.tvStartDate = null;
        target.tvEndTime = null;
        target.tvEndDate = null;
        target.tvYc = null;
        target.tvNoYc = null;
        target.editText = null;
        target.startTimeLinearLayout = null;
        target.endTimeLinearLayout = null;
        target.layoutSendUser = null;
        target.layoutSync = null;
        target.layoutSms = null;
        target.cbSmsSend = null;
        target.viewSquare = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the finished activity.
        viewHeadBack.setOnClickListener(null);
        // Each of the seven click-target references is cleared right after its listener, so no
        // view field is left holding a view after unbind.
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewYc.setOnClickListener(null);
        viewYc = null;
        viewNoYc.setOnClickListener(null);
        viewNoYc = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewMicro.setOnClickListener(null);
        viewMicro = null;
    }
}
