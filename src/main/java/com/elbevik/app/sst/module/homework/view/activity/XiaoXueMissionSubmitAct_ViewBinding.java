/*
 * Connects each view field of XiaoXueMissionSubmitAct to its widget in a layout and releases them
 * again through the Unbinder contract. The constructors look up thirteen views by resource id and
 * store them straight into the activity's fields, so those fields hold views only between
 * construction and unbind. unbind nulls the same thirteen fields along with the stored target, so
 * it can run successfully only once per binding.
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
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class XiaoXueMissionSubmitAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private XiaoXueMissionSubmitAct target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's whole window
   * hierarchy can be found; the content layout must already be set on the window.
   */
  @UiThread
  public XiaoXueMissionSubmitAct_ViewBinding(XiaoXueMissionSubmitAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueMissionSubmitAct_ViewBinding(XiaoXueMissionSubmitAct target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is absent under source, and the AsType form also
    // checks the view class; the quoted text names the field in that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The audio and video containers are kept as plain View, so only the presence of their ids is
    // checked, not a widget class.
    target.layoutAudio = Utils.findRequiredView(source, R.id.soundLinearLayout, "field 'layoutAudio'");
    target.layoutVideo = Utils.findRequiredView(source, R.id.videoLinearLayout, "field 'layoutVideo'");
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivAudioCover'", ImageView.class);
    target.ivAudioDelete = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDelete'", ImageView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    target.ivVideoDelete = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_delete, "field 'ivVideoDelete'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueMissionSubmitAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call stops at the null
    // check above and throws instead of clearing twice.
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutAudio = null;
    target.layoutVideo = null;
    target.gvImages = null;
    target.ivAudioCover = null;
    target.ivAudioDelete = null;
    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    target.ivVideoDelete = null;
    target.tvAudioTime = null;
    target.tvVideoTime = null;
  }
}
