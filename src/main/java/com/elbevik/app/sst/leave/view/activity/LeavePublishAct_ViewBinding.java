/*
 * Binds the views of a LeavePublishAct layout to the activity's fields and sends clicks on seven
 * views to its single onClick(View) handler; unbind undoes all of it. The constructor looks up
 * each view by id under a source view and casts it to the field's type. For each clickable view it
 * also keeps the View in a private field of its own. Construction must come first, and unbind can
 * run only once: it clears the target's fields, then uses the kept Views to remove the listeners.
 */
package com.elbevik.app.sst.leave.view.activity;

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

import com.elbevik.app.sst.leave.R;

public class LeavePublishAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private LeavePublishAct target;

  /**
   * These View fields exist only so unbind can still reach each clicked view after the target's
   * fields are cleared; for the micro icon, microView is the only reference kept.
   */
  private View headBackView;

  private View headRightView;

  private View tvYcView;

  private View tvNoYcView;

  private View startTimeView;

  private View endTimeView;

  private View microView;

  @UiThread
  public LeavePublishAct_ViewBinding(LeavePublishAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeavePublishAct_ViewBinding(final LeavePublishAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is absent, so a layout missing any of these ids fails here rather than
    // later with a null field.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Every listener captures the final target and passes the clicked View, so onClick must tell
    // the seven sources apart by that view. The debouncing listener ignores further clicks until
    // the earlier click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvYc, "field 'tvYc' and method 'onClick'");
    target.tvYc = Utils.castView(view, R.id.tvYc, "field 'tvYc'", TextView.class);
    tvYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoYc, "field 'tvNoYc' and method 'onClick'");
    target.tvNoYc = Utils.castView(view, R.id.tvNoYc, "field 'tvNoYc'", TextView.class);
    tvNoYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.startTimeLinearLayout, "field 'startTimeLinearLayout' and method 'onClick'");
    target.startTimeLinearLayout = Utils.castView(view, R.id.startTimeLinearLayout, "field 'startTimeLinearLayout'", LinearLayout.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.endTimeLinearLayout, "field 'endTimeLinearLayout' and method 'onClick'");
    target.endTimeLinearLayout = Utils.castView(view, R.id.endTimeLinearLayout, "field 'endTimeLinearLayout'", LinearLayout.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSendUser = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");
    // The micro icon is looked up only to attach the handler; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
    microView = view;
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
    // Copying target to a local and nulling the field before clearing means a repeated unbind
    // throws instead of touching the activity again.
    LeavePublishAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing each listener drops the anonymous handler that holds the target, so the views no
    // longer keep the activity reachable.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    tvYcView.setOnClickListener(null);
    tvYcView = null;
    tvNoYcView.setOnClickListener(null);
    tvNoYcView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    microView.setOnClickListener(null);
    microView = null;
  }
}
