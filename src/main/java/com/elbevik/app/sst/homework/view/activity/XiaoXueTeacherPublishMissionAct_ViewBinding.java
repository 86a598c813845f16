/*
 * Binds the activity's annotated fields to views in its layout and routes clicks on the back
 * button, send button, quality row and both time rows to onclick through debouncing listeners. The
 * constructor looks up every view as required, which throws when one is missing, and keeps each
 * clickable view in its own field. unbind uses those fields to remove the listeners and nulls both
 * the activity's fields and its own, and it can run only once per binding.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.homework.R;

public class XiaoXueTeacherPublishMissionAct_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which marks the binding as cleared.
   */
  private XiaoXueTeacherPublishMissionAct target;

  /**
   * This and the next four fields hold the views that got click listeners, so unbind can detach
   * them.
   */
  private View view2131493347;

  private View view2131493344;

  private View view2131493345;

  private View view2131493122;

  private View view2131492938;

  @UiThread
  public XiaoXueTeacherPublishMissionAct_ViewBinding(XiaoXueTeacherPublishMissionAct target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueTeacherPublishMissionAct_ViewBinding(final XiaoXueTeacherPublishMissionAct target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type, with a message naming the field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onclick'");
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    view2131492938 = view;
    // Debouncing drops rapid repeat clicks before they reach onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onclick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    view2131493122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_class_member_num, "field 'tvMemberNum'", TextView.class);
    target.ftlPublishClass = Utils.findRequiredViewAsType(source, R.id.ftl_publish_class, "field 'ftlPublishClass'", FlowTagLayout.class);
    target.tvPublishStartTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_start_time, "field 'tvPublishStartTime'", TextView.class);
    target.tvPublishEndTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_end_time, "field 'tvPublishEndTime'", TextView.class);
    target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sb_send_sms, "field 'sbSendSms'", SwitchButton.class);
    target.layoutSendSms = Utils.findRequiredViewAsType(source, R.id.ll_publish_send_sms, "field 'layoutSendSms'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_quality_requirements, "field 'layoutQuality' and method 'onclick'");
    // Assigned without a cast because the field is a plain View.
    target.layoutQuality = view;
    view2131493345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_publish_quality_requirements, "field 'tvQuality'", TextView.class);
    // The two time rows have no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.ll_publish_start_time, "method 'onclick'");
    view2131493347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_end_time, "method 'onclick'");
    view2131493344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueTeacherPublishMissionAct target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing listeners releases the anonymous classes that hold the activity.
    view2131492938.setOnClickListener(null);
    view2131492938 = null;
    view2131493122.setOnClickListener(null);
    view2131493122 = null;
    view2131493345.setOnClickListener(null);
    view2131493345 = null;
    view2131493347.setOnClickListener(null);
    view2131493347 = null;
    view2131493344.setOnClickListener(null);
    view2131493344 = null;
  }
}
