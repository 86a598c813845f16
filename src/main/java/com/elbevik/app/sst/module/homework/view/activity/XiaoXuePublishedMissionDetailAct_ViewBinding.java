/*
 * Binds the views of a published mission detail screen to fields of
 * XiaoXuePublishedMissionDetailAct and later releases them. A constructor looks up each view by
 * resource id inside a root view and assigns it to the matching field on the activity; unbind()
 * nulls those same fields. The binding keeps the activity in its target field between the two
 * steps, and that field also records whether unbind() has already run. Binding must come after the
 * activity's layout is in place, because every lookup here is required.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Each field assigned in the constructor has a matching null assignment in unbind(), so a view
 * added to one list must be added to the other as well.
 */
public class XiaoXuePublishedMissionDetailAct_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind(); a null value means the bindings were already
   * cleared, and a second unbind() call checks this field and throws.
   */
  private XiaoXuePublishedMissionDetailAct target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content view must already be set, or the required lookups find nothing.
   */
  @UiThread
  public XiaoXuePublishedMissionDetailAct_ViewBinding(XiaoXuePublishedMissionDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view, which allows binding against a view other than the window. Runs on the UI
   * thread, and each assignment writes straight into a field of the activity.
   */
  @UiThread
  public XiaoXuePublishedMissionDetailAct_ViewBinding(XiaoXuePublishedMissionDetailAct target,
      View source) {
    this.target = target;

    // With ButterKnife's findRequiredViewAsType, a view missing from source, or one of a different
    // class, makes binding fail; the quoted text names the field in that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // findRequiredView returns a plain View, so rootView and the layout fields below are typed as
    // View and expose no subclass methods unless cast.
    target.rootView = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.rootView, "field 'rootView'");
    target.mCommentView = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.compose, "field 'mCommentView'", CommentView.class);
    target.layoutWordOnly = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_mission_word_only, "field 'layoutWordOnly'");
    target.layoutNotWord = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_mission_not_word, "field 'layoutNotWord'");
    target.layoutSubmittedMission = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_submitted_mission, "field 'layoutSubmittedMission'");
    target.layoutNotSubmitted = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.layout_mission_not_submitted, "field 'layoutNotSubmitted'");
    target.layoutSharePhoto = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.ll_schre_picture, "field 'layoutSharePhoto'");
    target.layoutShareAudio = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.ll_music, "field 'layoutShareAudio'");
    target.layoutShareVideo = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.rl_video, "field 'layoutShareVideo'");
    target.layoutPraiseAndComment = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
    // Bound to the id line, which is used only for this one field, so this view must exist in the
    // layout even when the praise and comment area is hidden.
    target.PraiseAndCommentDividLine = Utils.findRequiredView(source, com.elbevik.app.sst.R.id.line, "field 'PraiseAndCommentDividLine'");
    target.sbNeedExplain = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.sb_mission_need_explain, "field 'sbNeedExplain'", SwitchButton.class);
    target.gvShareImages = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.gv_share_picture, "field 'gvShareImages'", MultiImageView.class);
    // Three fields use the same CustomListView class but read distinct ids
    // (lv_mission_accomplished, lv_comment, list_comment), so swapping two ids would bind the
    // wrong list without raising an error.
    target.lvAccomplished = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.lv_mission_accomplished, "field 'lvAccomplished'", CustomListView.class);
    target.lvComments = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.lv_comment, "field 'lvComments'", CustomListView.class);
    target.lvMessages = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.list_comment, "field 'lvMessages'", CustomListView.class);
    target.ivhead = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_trends_usericon, "field 'ivhead'", CircleImageView.class);
    target.ivShareCover = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_share_video, "field 'ivShareCover'", ImageView.class);
    target.ivSharePlay = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_video_play, "field 'ivSharePlay'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_mission_type, "field 'ivType'", ImageView.class);
    target.ivShareSingleImage = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.gv_shcare_single_picture, "field 'ivShareSingleImage'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_state, "field 'tvState'", TextView.class);
    target.ivShareAudioCover = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_share_music, "field 'ivShareAudioCover'", ImageView.class);
    target.ivSharePop = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_share_pop, "field 'ivSharePop'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_type, "field 'tvType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_content, "field 'tvContent'", TextView.class);
    target.tvTeacherNeedExplain = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_explain, "field 'tvTeacherNeedExplain'", TextView.class);
    target.tvViewed = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_viewed, "field 'tvViewed'", TextView.class);
    target.tvViewClassmates = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_view_classmates, "field 'tvViewClassmates'", TextView.class);
    target.tvShareTime = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
    // The id spelling tv_schare_name differs from its neighbours such as tv_share_time, so it must
    // match the layout resource exactly as written.
    target.tvShareName = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_schare_name, "field 'tvShareName'", TextView.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvPraiseText = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_praise_text, "field 'tvPraiseText'", TextView.class);
    target.flvPraise = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.flv_trends_like, "field 'flvPraise'", FavortListView.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_upload, "field 'tvUpload'", TextView.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
    // The refresh layout is bound like any other view, and its refresh callbacks are attached
    // elsewhere on the activity.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.llLastTime = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ll_mission_pubdetail_lasttime, "field 'llLastTime'", LinearLayout.class);
    target.ivStateStop = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_state_stop, "field 'ivStateStop'", ImageView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    target.ivSelTime = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.iv_sel_time, "field 'ivSelTime'", ImageView.class);
    target.llPubNow = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.ll_mission_pub_now, "field 'llPubNow'", LinearLayout.class);
    target.tvWillPubTime = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_mission_willpub_time, "field 'tvWillPubTime'", TextView.class);
    target.tvPublishNow = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.tv_publish_now, "field 'tvPublishNow'", TextView.class);
    // A ViewStub removes itself from the hierarchy when inflated, so after inflation this field
    // still refers to the stub and not to the inflated content.
    target.viewStub = Utils.findRequiredViewAsType(source, com.elbevik.app.sst.R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXuePublishedMissionDetailAct target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of silently
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the activity is no longer reachable
    // through this binding even if a later assignment fails.
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the views, which matters
    // once the views are no longer in use; the order follows the constructor.
    target.headTitle = null;
    target.headBack = null;
    target.rootView = null;
    target.mCommentView = null;
    target.layoutWordOnly = null;
    target.layoutNotWord = null;
    target.layoutSubmittedMission = null;
    target.layoutNotSubmitted = null;
    target.layoutSharePhoto = null;
    target.layoutShareAudio = null;
    target.layoutShareVideo = null;
    target.layoutPraiseAndComment = null;
    target.PraiseAndCommentDividLine = null;
    target.sbNeedExplain = null;
    target.gvShareImages = null;
    target.lvAccomplished = null;
    target.lvComments = null;
    target.lvMessages = null;
    target.ivhead = null;
    target.ivShareCover = null;
    target.ivSharePlay = null;
    target.ivType = null;
    target.ivShareSingleImage = null;
    target.tvState = null;
    target.ivShareAudioCover = null;
    target.ivSharePop = null;
    target.ivArrow = null;
    target.tvTeacher = null;
    target.tvType = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvTeacherNeedExplain = null;
    target.tvViewed = null;
    target.tvViewClassmates = null;
    target.tvShareTime = null;
    target.tvShareName = null;
    target.tvShareTitle = null;
    target.tvDelete = null;
    target.tvPraiseText = null;
    target.flvPraise = null;
    target.tvUpload = null;
    target.layoutMore = null;
    target.mRefreshLayout = null;
    target.llLastTime = null;
    target.ivStateStop = null;
    target.tvLastTime = null;
    target.ivSelTime = null;
    target.llPubNow = null;
    target.tvWillPubTime = null;
    target.tvPublishNow = null;
    target.viewStub = null;
  }
}
