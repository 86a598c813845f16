/*
 * Wires the views of an activity's layout into that activity's fields by resource id, and later
 * clears them again. The one-argument constructor searches the activity's window decor view, while
 * the two-argument constructor accepts any root view, stores the activity and then assigns each
 * field in turn. unbind reverses this by nulling the stored activity and every field it set. The
 * stored target is the only state here; it is set at construction and may be cleared by unbind
 * just once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueSubmittedMissionDetailAct_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the bound fields; it becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private XiaoXueSubmittedMissionDetailAct target;

  /**
   * Path for an activity whose layout is already in its window; it delegates all lookups to the
   * two-argument constructor.
   */
  @UiThread
  public XiaoXueSubmittedMissionDetailAct_ViewBinding(XiaoXueSubmittedMissionDetailAct target) {
    // Binds against the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, so a view outside it counts as missing even if the
   * activity shows it elsewhere.
   */
  @UiThread
  public XiaoXueSubmittedMissionDetailAct_ViewBinding(XiaoXueSubmittedMissionDetailAct target,
      View source) {
    // Set before any lookup, so if one lookup throws, target is already stored and the fields
    // before it are already assigned.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Plain findRequiredView fields such as this one are bound as View with no type check, so any
    // view class at that id is accepted.
    target.layoutHead = Utils.findRequiredView(source, R.id.common_head, "field 'layoutHead'");
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.layoutMissionVideo = Utils.findRequiredView(source, R.id.layout_mission_video, "field 'layoutMissionVideo'");
    target.layoutMissionAudio = Utils.findRequiredView(source, R.id.layout_mission_audio, "field 'layoutMissionAudio'");
    target.layoutPraiseAndComment = Utils.findRequiredView(source, R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
    target.PraiseAndCommentDividLine = Utils.findRequiredView(source, R.id.line, "field 'PraiseAndCommentDividLine'");
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_mission_images, "field 'gvImages'", MultiImageView.class);
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComments'", CustomListView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_mission_head, "field 'ivHead'", CircleImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_cover, "field 'ivCover'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_audio_cover, "field 'ivAudioCover'", ImageView.class);
    target.ivSingleImage = Utils.findRequiredViewAsType(source, R.id.iv_mission_single_image, "field 'ivSingleImage'", ImageView.class);
    target.ivPop = Utils.findRequiredViewAsType(source, R.id.iv_share_pop, "field 'ivPop'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_mission_recommend, "field 'ivRecommend'", ImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
    target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The view at this id must be a FavortListView or a subclass, or the typed lookup fails.
    target.flvPraise = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvPraise'", FavortListView.class);
    target.layoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'layoutOperate'");
    target.ivZanPic = Utils.findRequiredViewAsType(source, R.id.iv_zan_pic, "field 'ivZanPic'", ImageView.class);
    // Last lookup in the sequence; a failure at any earlier id means this field is never assigned.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be nulled first, while the local keeps the activity
    // reachable for the assignments below.
    XiaoXueSubmittedMissionDetailAct target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field lets the views be released while the activity object may live on.
    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.rootView = null;
    target.layoutMissionVideo = null;
    target.layoutMissionAudio = null;
    target.layoutPraiseAndComment = null;
    target.PraiseAndCommentDividLine = null;
    target.gvImages = null;
    target.lvComments = null;
    target.ivHead = null;
    target.ivCover = null;
    target.ivPlay = null;
    target.ivAudioCover = null;
    target.ivSingleImage = null;
    target.ivPop = null;
    target.ivArrow = null;
    target.ivRecommend = null;
    target.tvTeacher = null;
    target.tvShareTime = null;
    target.tvDelete = null;
    target.flvPraise = null;
    target.layoutOperate = null;
    target.ivZanPic = null;
    // After this line every view field of the activity is null, so activity code that touches them
    // after unbind gets a NullPointerException.
    target.mRefreshLayout = null;
  }
}
