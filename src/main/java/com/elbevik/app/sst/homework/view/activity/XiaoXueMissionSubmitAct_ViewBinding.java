/*
 * Assigns each of the activity's view fields from a view hierarchy and nulls them again on unbind.
 * Lookups use Butterknife's findRequiredView helpers, which throw when an id is missing from the
 * layout or the view has the wrong type, naming the field in the message.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.homework.R;

public class XiaoXueMissionSubmitAct_ViewBinding implements Unbinder {
  private XiaoXueMissionSubmitAct target;

  @UiThread
  public XiaoXueMissionSubmitAct_ViewBinding(XiaoXueMissionSubmitAct target) {
    // Without an explicit root, views are searched in the activity window's decor view, so the
    // content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueMissionSubmitAct_ViewBinding(XiaoXueMissionSubmitAct target, View source) {
    this.target = target;

    // layoutAudio and layoutVideo are bound as plain View, while every other field is cast to its
    // widget type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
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
    // Binding is single-use: the target is cleared first, so a second unbind throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
