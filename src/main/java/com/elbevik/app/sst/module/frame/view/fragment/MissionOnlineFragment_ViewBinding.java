/*
 * Looks up each widget of the mission screen in an inflated view tree, stores it into the matching
 * field of the fragment passed in, and clears those fields again on unbind. The constructor does
 * every lookup at once, so the layout given as source must contain each listed id, or construction
 * stops with an exception that names the field. The binding holds the fragment in target between
 * the two calls. Unbind drops that reference, so it works once and a second call throws.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;

/**
 * Each field is reached through the type parameter T, so a subclass of MissionOnlineFragment can
 * be bound with the same assignments.
 */
public class MissionOnlineFragment_ViewBinding<T extends MissionOnlineFragment> implements Unbinder {
  /**
   * Set by the constructor and set back to null by unbind; unbind checks for that null to catch a
   * repeated call.
   */
  protected T target;

  /**
   * Must run on the main thread, as the annotation marks, because it reads views. Ids are looked
   * up within source only, so source has to be the fragment's root view. A missing id throws
   * IllegalStateException with the quoted field description in its message. A view of the wrong
   * class fails the same way when it is cast.
   */
  @UiThread
  public MissionOnlineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Header bar widgets: title text, back button and right-hand button, each cast to the widget
    // class its fragment field declares.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // The layout containers are fetched as plain View with no cast, so the fragment can show, hide
    // or listen on them but cannot call widget-specific methods without casting.
    target.layoutMissionCount = Utils.findRequiredView(source, R.id.layout_mission_count, "field 'layoutMissionCount'");
    target.layoutMissionCurrent = Utils.findRequiredView(source, R.id.layout_mission_current, "field 'layoutMissionCurrent'");
    target.layoutNeedExplain = Utils.findRequiredView(source, R.id.layout_mission_need_explain, "field 'layoutNeedExplain'");
    target.layoutMissionNoMore = Utils.findRequiredView(source, R.id.layout_mission_no_more, "field 'layoutMissionNoMore'");
    target.layoutMissionRecord = Utils.findRequiredView(source, R.id.layout_mission_record, "field 'layoutMissionRecord'");
    target.layoutMissionNoRecord = Utils.findRequiredView(source, R.id.layout_missiont_no_record, "field 'layoutMissionNoRecord'");
    target.layoutMissionAudio = Utils.findRequiredView(source, R.id.layout_mission_audio, "field 'layoutMissionAudio'");
    target.layoutMissionVideo = Utils.findRequiredView(source, R.id.layout_mission_video, "field 'layoutMissionVideo'");
    target.layoutMissionCover = Utils.findRequiredView(source, R.id.lauout_mission_cover, "field 'layoutMissionCover'");
    target.layoutOperationGuide = Utils.findRequiredView(source, R.id.layout_operation_guide, "field 'layoutOperationGuide'");
    // Pull-to-refresh container and the scroll view it wraps are looked up separately, and each
    // must be the exact class named here.
    target.svRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'svRefresh'", ScrollView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The element at this id must be a CustomGridView or one of its subclasses; a plain GridView
    // fails the cast check.
    target.gvLearning = Utils.findRequiredViewAsType(source, R.id.gv_mission_learning, "field 'gvLearning'", CustomGridView.class);
    // The mission detail and record text views are typed as TextView, so any TextView subclass
    // placed in the layout at these ids is accepted.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_mission_count, "field 'tvCount'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
    target.tvParticipater = Utils.findRequiredViewAsType(source, R.id.tv_mission_participater, "field 'tvParticipater'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_content, "field 'tvContent'", TextView.class);
    target.tvNeedExplain = Utils.findRequiredViewAsType(source, R.id.tv_mission_need_explain, "field 'tvNeedExplain'", TextView.class);
    target.tvRecordText = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_text, "field 'tvRecordText'", TextView.class);
    target.tvRecordContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_content, "field 'tvRecordContent'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordMore = Utils.findRequiredViewAsType(source, R.id.tv_mission_more_record, "field 'tvRecordMore'", TextView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_mission_learning, "field 'tvLearning'", TextView.class);
    target.tvOperateGuide = Utils.findRequiredViewAsType(source, R.id.tv_mission_operate_guide, "field 'tvOperateGuide'", TextView.class);
    target.tvRemindOne = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind_one, "field 'tvRemindOne'", TextView.class);
    target.tvRemindTwo = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind_two, "field 'tvRemindTwo'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_mission_publish, "field 'tvPublish'", TextView.class);
    // bvCount must be a RemindView. The image views that follow hold the cover, audio and video
    // previews, play icon, record icon, type and state images.
    target.bvCount = Utils.findRequiredViewAsType(source, R.id.bv_count, "field 'bvCount'", RemindView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_cover, "field 'ivCover'", ImageView.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_cover, "field 'ivAudioCover'", ImageView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_mission_record_icon, "field 'ivIcon'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivType'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_mission_state, "field 'ivState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the check and the nulling below use one reference.
    T target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block every bound view field of the fragment is null, so fragment code that runs
    // later must not use these fields without checking them.
    target.headTitle = null;
    target.headLeft = null;
    target.headRight = null;
    target.layoutMissionCount = null;
    target.layoutMissionCurrent = null;
    target.layoutNeedExplain = null;
    target.layoutMissionNoMore = null;
    target.layoutMissionRecord = null;
    target.layoutMissionNoRecord = null;
    target.layoutMissionAudio = null;
    target.layoutMissionVideo = null;
    target.layoutMissionCover = null;
    target.layoutOperationGuide = null;
    target.svRefresh = null;
    target.swipeToLoadLayout = null;
    target.gvLearning = null;
    target.tvCount = null;
    target.tvType = null;
    target.tvTeacher = null;
    target.tvParticipater = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvNeedExplain = null;
    target.tvRecordText = null;
    target.tvRecordContent = null;
    target.tvRecordTime = null;
    target.tvRecordMore = null;
    target.tvLearning = null;
    target.tvOperateGuide = null;
    target.tvRemindOne = null;
    target.tvRemindTwo = null;
    target.tvPublish = null;
    target.bvCount = null;
    target.ivCover = null;
    target.ivAudioCover = null;
    target.ivVideoCover = null;
    target.ivPlay = null;
    target.ivIcon = null;
    target.ivType = null;
    target.ivState = null;

    // Cleared last; this null is what makes any later unbind throw at the check above.
    this.target = null;
  }
}
