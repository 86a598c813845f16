/*
 * Wires the publish screen's views into fields of the activity and sends clicks on five views
 * (back arrow, header button, start and end time rows, microphone) to its single onClick(View)
 * handler, which must branch on the view id. The constructor looks up each view by id under the
 * given root and stores it on the target. It also keeps a private reference to every view that got
 * a listener. unbind() releases everything at most once: it nulls the target's view fields and
 * detaches those five listeners, and a second call throws.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErVacatePublishAct_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null here marks the bindings as already released.
     */
    private YouErVacatePublishAct target;

    /**
     * Held only so unbind() can remove the click listener; the same view is also stored on the
     * target.
     */
    private View viewHeadBack;

    private View viewHeadRight;

    private View viewStartTime;

    private View viewEndTime;

    /**
     * The microphone view has no field on the target, so this reference is the only one kept for
     * detaching its listener.
     */
    private View viewMicro;

    @UiThread
    public YouErVacatePublishAct_ViewBinding(YouErVacatePublishAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErVacatePublishAct_ViewBinding(final YouErVacatePublishAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // Clicks pass through the library's debouncing listener before reaching the activity's
        // shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
        target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
        target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
        target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.layoutSendUser = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
        target.layoutSync = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        // Only a listener is attached here; the description names just the method because no field
        // receives this view.
        view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
        viewMicro = view;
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
        YouErVacatePublishAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.rootView = null;
        target.tvInterval = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.layoutStartTime = null;
        target.layoutEndTime = null;
        target.radioGroup = null;
        target.rbDinner = null;
        target.rbNoDinner = null;
        target.editText = null;
        target.layoutSendUser = null;
        target.layoutSync = null;
        target.layoutSms = null;
        target.cbSmsSend = null;

        // Listeners are removed through the saved references rather than the target's fields,
        // which are already null here; the microphone view is reachable only this way.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewMicro.setOnClickListener(null);
        viewMicro = null;
    }
}
