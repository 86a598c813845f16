/*
 * Butter Knife binding for XiaoXueMissionPublishAct: the constructor finds thirty views of the
 * publish screen by id and stores each in a field of the activity. The views cover the header,
 * text input, image grid, rows for work type, receivers, start time, end time and SMS, and the
 * audio and video attachment areas. unbind nulls the same thirty fields and clears target, so the
 * activity must not use these views afterwards and a second unbind throws.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.homework.R;

public class XiaoXueMissionPublishAct_ViewBinding implements Unbinder {
  private XiaoXueMissionPublishAct target;

  @UiThread
  public XiaoXueMissionPublishAct_ViewBinding(XiaoXueMissionPublishAct target) {
    // Uses the window decor view as the source, so ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueMissionPublishAct_ViewBinding(XiaoXueMissionPublishAct target, View source) {
    this.target = target;

    // Each lookup is required: when an id is missing from the layout or the view has another type,
    // Butter Knife throws an IllegalStateException whose message names the field, so the activity
    // fails at binding time rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    target.tilContent = Utils.findRequiredViewAsType(source, R.id.til_content, "field 'tilContent'", TextInputLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etContent'", EditText.class);
    target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    // The four row containers are bound with findRequiredView, untyped, so their fields only need
    // to accept a View.
    target.layoutSendType = Utils.findRequiredView(source, R.id.sendWorkTypeLayout, "field 'layoutSendType'");
    // Field names and ids do not line up: tvType is bound to R.id.tvWorkType, while R.id.tvType
    // feeds tvEndTime; go by the ids when editing the layout.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvWorkType, "field 'tvType'", TextView.class);
    target.layoutSendClass = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSendClass'");
    target.tvClassTip = Utils.findRequiredViewAsType(source, R.id.tv_notice_receiver, "field 'tvClassTip'", TextView.class);
    target.tvSendClass = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendClass'", TextView.class);
    target.layoutStartTime = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutStartTime'");
    // Start and end time reuse ids whose names are unrelated (syncRelativeLayout, tv_skyk,
    // tvSyncUser, typeRelativeLayout, tvTypeText), so changing those layout ids must be matched
    // here.
    target.tvStartTip = Utils.findRequiredViewAsType(source, R.id.tv_skyk, "field 'tvStartTip'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvStartTime'", TextView.class);
    target.layoutEndTime = Utils.findRequiredView(source, R.id.typeRelativeLayout, "field 'layoutEndTime'");
    target.tvEndTip = Utils.findRequiredViewAsType(source, R.id.tvTypeText, "field 'tvEndTip'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvEndTime'", TextView.class);
    target.layoutSendSms = Utils.findRequiredView(source, R.id.smsRelativeLayout, "field 'layoutSendSms'");
    target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sbSendSms, "field 'sbSendSms'", SwitchButton.class);
    target.ivSmsRight = Utils.findRequiredViewAsType(source, R.id.ivArrow4, "field 'ivSmsRight'", ImageView.class);
    // The audio and video attachment views are bound together; the delete icons use
    // R.id.iv_mission_audio_delete and R.id.iv_mission_video_delete.
    target.soundLinearLayout = Utils.findRequiredViewAsType(source, R.id.soundLinearLayout, "field 'soundLinearLayout'", LinearLayout.class);
    target.tvSoundSeconds = Utils.findRequiredViewAsType(source, R.id.tvSoundSeconds, "field 'tvSoundSeconds'", TextView.class);
    target.ivSoundCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivSoundCover'", ImageView.class);
    target.ivAudioDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDel'", ImageView.class);
    target.videoLinearLayout = Utils.findRequiredViewAsType(source, R.id.videoLinearLayout, "field 'videoLinearLayout'", LinearLayout.class);
    target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoSeconds'", TextView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    target.ivVideoDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_delete, "field 'ivVideoDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueMissionPublishAct target = this.target;
    // Reading target into a local and clearing the field first makes a repeated unbind throw
    // rather than silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirty fields the constructor set, in the same order; a field added to the
    // constructor needs a matching line here.
    target.tvTitle = null;
    target.ibBack = null;
    target.btnHeadRight = null;
    target.tilContent = null;
    target.etContent = null;
    target.ivMicro = null;
    target.gvImages = null;
    target.layoutSendType = null;
    target.tvType = null;
    target.layoutSendClass = null;
    target.tvClassTip = null;
    target.tvSendClass = null;
    target.layoutStartTime = null;
    target.tvStartTip = null;
    target.tvStartTime = null;
    target.layoutEndTime = null;
    target.tvEndTip = null;
    target.tvEndTime = null;
    target.layoutSendSms = null;
    target.sbSendSms = null;
    target.ivSmsRight = null;
    target.soundLinearLayout = null;
    target.tvSoundSeconds = null;
    target.ivSoundCover = null;
    target.ivAudioDel = null;
    target.videoLinearLayout = null;
    target.tvVideoSeconds = null;
    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    target.ivVideoDel = null;
  }
}
