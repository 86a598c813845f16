/*
 * Binds the activity's view fields to views found by id in an inflated hierarchy, and later
 * releases them. The constructor looks up each id under source and stores the result in the
 * matching field on target, cast to that field's widget type. unbind() sets the same fields to
 * null. The binding keeps the activity in target between these two calls, so unbind() must come
 * after construction and may run only once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

/**
 * Assigns the activity's view fields from its inflated layout. The fields stay set until unbind()
 * clears them.
 */
public class MissionPublishAct_ViewBinding<T extends MissionPublishAct> implements Unbinder {
  /**
   * Protected, so a subclass binding can reach the same activity. Its null state is the flag that
   * unbind() checks.
   */
  protected T target;

  @UiThread
  public MissionPublishAct_ViewBinding(T target, View source) {
    // target is stored before any lookup. If a later lookup throws, the binding already holds the
    // activity while only some of its fields are assigned.
    this.target = target;

    // The quoted description is used only to build the error message when the id is absent or the
    // view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    // These four fields are typed as plain View. findRequiredView fails the whole bind if the id
    // is missing from the layout.
    target.layoutType = Utils.findRequiredView(source, R.id.layout_mission_type, "field 'layoutType'");
    target.layoutReciever = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutReciever'");
    target.layoutSynchrous = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutSynchrous'");
    target.layoutSms = Utils.findRequiredView(source, R.id.smsRelativeLayout, "field 'layoutSms'");
    target.etContent = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etContent'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    // The cast passes only if the view at gv_images is a GridImageEditView or a subclass of it.
    // Any other widget there makes the bind throw.
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivMissionType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivMissionType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_mission_desc, "field 'tvDesc'", TextView.class);
    target.tvReciever = Utils.findRequiredViewAsType(source, R.id.tv_notice_receiver, "field 'tvReciever'", TextView.class);
    // The field and id names differ here (tvSendClass and tvSendUser), so renaming the id in the
    // layout means updating this line.
    target.tvSendClass = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendClass'", TextView.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    // Lookups run in order and stop at the first failure, so an error reports only the first
    // missing or mistyped view.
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

  /**
   * Subclasses that override unbind() must call this version, or the fields assigned here keep
   * their views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy is read for every field below, so all the clears go through this one
    // reference.
    T target = this.target;
    // Each binding can be unbound only once. A second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is nulled so the activity stops holding its views. Any code that touches
    // them after unbind sees null.
    target.tvTitle = null;
    target.ibBack = null;
    target.btnHeadRight = null;
    target.layoutType = null;
    target.layoutReciever = null;
    target.layoutSynchrous = null;
    target.layoutSms = null;
    target.etContent = null;
    target.tvContentLength = null;
    target.gvImages = null;
    target.ivMissionType = null;
    target.tvType = null;
    target.tvDesc = null;
    target.tvReciever = null;
    target.tvSendClass = null;
    target.cbSmsSend = null;
    target.soundLinearLayout = null;
    target.tvSoundSeconds = null;
    target.ivSoundCover = null;
    target.ivAudioDel = null;
    target.videoLinearLayout = null;
    target.tvVideoSeconds = null;
    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    // The fields cleared here must match the fields assigned in the constructor. A field added
    // there but not here would still hold its view after unbind().
    target.ivVideoDel = null;

    // Clearing target last is what marks this binding as spent for the check above.
    this.target = null;
  }
}
