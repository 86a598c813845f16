/*
 * Binds the activity's Butter Knife view fields. The constructor looks up each required view by id
 * under a root view, by default the window's decor view, and assigns it to the matching field;
 * unbind later sets every field back to null. Utils.findRequiredViewAsType fails, naming the
 * quoted field, when a view is missing or has the wrong type.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueAudioRecordAct_ViewBinding implements Unbinder {

  /**
   * The activity being bound; null after unbind, which makes a second unbind throw.
   */
  private XiaoXueAudioRecordAct target;

  @UiThread
  public XiaoXueAudioRecordAct_ViewBinding(XiaoXueAudioRecordAct target) {
    // The decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueAudioRecordAct_ViewBinding(XiaoXueAudioRecordAct target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // layoutHead is bound as a plain View, so no type check is made.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_mission_record, "field 'ivRecord'", ImageView.class);
    // ivPlay is looked up as a TextView to match its field type.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", TextView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueAudioRecordAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeated call fails the check above.
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.ivRecord = null;
    target.ivPlay = null;
    target.tvAudioTime = null;
    target.tvDelete = null;
  }
}
