/*
 * Looks up the views of the published mission detail screen in a given view tree and stores them
 * in the activity's non-private fields, then clears those fields again on unbind. The constructor
 * does all the lookups at once, in source order. Each lookup is required, so a missing id or a
 * view of the wrong class makes construction throw with a message naming the field. The stored
 * activity is the only state: unbind reads it and resets it to null, so each binding can be
 * unbound once, after which the activity's view fields are null.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXuePublishedMissionDetailAct_ViewBinding implements Unbinder {
    /**
     * The activity being bound; non-null from construction until the first unbind and null
     * afterwards, which is how unbind detects a repeat call.
     */
    private XiaoXuePublishedMissionDetailAct target;

    @UiThread
    public XiaoXuePublishedMissionDetailAct_ViewBinding(XiaoXuePublishedMissionDetailAct target) {
        // Uses the window's decor view as the search root, so the ids below are found anywhere in
        // the window; the content layout must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Source may be any view that contains all of these ids, not only the decor view.
     */
    @UiThread
    public XiaoXuePublishedMissionDetailAct_ViewBinding(XiaoXuePublishedMissionDetailAct target, View source) {
        // Set before the lookups; if one lookup throws, construction fails and the fields assigned
        // before it keep their new views.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not of the given class; the quoted text names the field in that message.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        // Plain findRequiredView does no type check, so the root and the layout groups bound this
        // way may change view type in XML without touching this class.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
        target.layoutWordOnly = Utils.findRequiredView(source, R.id.layout_mission_word_only, "field 'layoutWordOnly'");
        target.layoutNotWord = Utils.findRequiredView(source, R.id.layout_mission_not_word, "field 'layoutNotWord'");
        target.layoutSubmittedMission = Utils.findRequiredView(source, R.id.layout_submitted_mission, "field 'layoutSubmittedMission'");
        target.layoutNotSubmitted = Utils.findRequiredView(source, R.id.layout_mission_not_submitted, "field 'layoutNotSubmitted'");
        // Photo, audio and video share areas come from ll_schre_picture, ll_music and rl_video;
        // the layout ids must match these spellings exactly.
        target.layoutSharePhoto = Utils.findRequiredView(source, R.id.ll_schre_picture, "field 'layoutSharePhoto'");
        target.layoutShareAudio = Utils.findRequiredView(source, R.id.ll_music, "field 'layoutShareAudio'");
        target.layoutShareVideo = Utils.findRequiredView(source, R.id.rl_video, "field 'layoutShareVideo'");
        target.layoutPraiseAndComment = Utils.findRequiredView(source, R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
        target.viewPraiseAndCommentDividLine = Utils.findRequiredView(source, R.id.line, "field 'viewPraiseAndCommentDividLine'");
        // Must be the library SwitchButton or a subclass; any other switch under this id fails the
        // type check.
        target.sbNeedExplain = Utils.findRequiredViewAsType(source, R.id.sb_mission_need_explain, "field 'sbNeedExplain'", SwitchButton.class);
        target.gvShareImages = Utils.findRequiredViewAsType(source, R.id.gv_share_picture, "field 'gvShareImages'", MultiImageView.class);
        target.lvAccomplished = Utils.findRequiredViewAsType(source, R.id.lv_mission_accomplished, "field 'lvAccomplished'", CustomListView.class);
        // lv_comment feeds lvComments and list_comment feeds lvMessages; the two ids are separate
        // views despite the similar names.
        target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComments'", CustomListView.class);
        target.lvMessages = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'lvMessages'", CustomListView.class);
        target.ivhead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'ivhead'", CircleImageView.class);
        target.ivShareCover = Utils.findRequiredViewAsType(source, R.id.iv_share_video, "field 'ivShareCover'", ImageView.class);
        target.ivSharePlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivSharePlay'", ImageView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivType'", ImageView.class);
        // gv_shcare_single_picture only needs to be an ImageView, while gv_share_picture above
        // must be a MultiImageView.
        target.ivShareSingleImage = Utils.findRequiredViewAsType(source, R.id.gv_shcare_single_picture, "field 'ivShareSingleImage'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mission_state, "field 'tvState'", TextView.class);
        target.ivShareAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_share_music, "field 'ivShareAudioCover'", ImageView.class);
        target.ivSharePop = Utils.findRequiredViewAsType(source, R.id.iv_share_pop, "field 'ivSharePop'", ImageView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_mission_date, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_content, "field 'tvContent'", TextView.class);
        target.tvTeacherNeedExplain = Utils.findRequiredViewAsType(source, R.id.tv_mission_explain, "field 'tvTeacherNeedExplain'", TextView.class);
        target.tvViewed = Utils.findRequiredViewAsType(source, R.id.tv_mission_viewed, "field 'tvViewed'", TextView.class);
        target.tvViewClassmates = Utils.findRequiredViewAsType(source, R.id.tv_mission_view_classmates, "field 'tvViewClassmates'", TextView.class);
        target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
        target.tvShareName = Utils.findRequiredViewAsType(source, R.id.tv_schare_name, "field 'tvShareName'", TextView.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvPraiseText = Utils.findRequiredViewAsType(source, R.id.tv_praise_text, "field 'tvPraiseText'", TextView.class);
        target.flvPraise = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvPraise'", FavortListView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_mission_upload, "field 'tvUpload'", TextView.class);
        target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.llLastTime = Utils.findRequiredViewAsType(source, R.id.ll_mission_pubdetail_lasttime, "field 'llLastTime'", LinearLayout.class);
        target.ivStateStop = Utils.findRequiredViewAsType(source, R.id.iv_state_stop, "field 'ivStateStop'", ImageView.class);
        target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
        target.ivSelTime = Utils.findRequiredViewAsType(source, R.id.iv_sel_time, "field 'ivSelTime'", ImageView.class);
        target.llPubNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_pub_now, "field 'llPubNow'", LinearLayout.class);
        target.tvWillPubTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_willpub_time, "field 'tvWillPubTime'", TextView.class);
        target.tvPublishNow = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPublishNow'", TextView.class);
        // Captured before anything inflates it; inflating a ViewStub replaces it in the hierarchy,
        // so this field then still points at the detached stub.
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
    }

    /**
     * A subclass overriding unbind must call this one so the activity fields still get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the field can be reset before the activity's fields are cleared
        // through it.
        XiaoXuePublishedMissionDetailAct target = this.target;
        // A second unbind on the same binding throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each reference lets the activity release its view tree; activity code reading
        // these fields after unbind gets null and must guard for it.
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
        target.viewPraiseAndCommentDividLine = null;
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
        // Every field set in the constructor is cleared here, one for one; a field added to one
        // list must be added to the other.
        target.viewStub = null;
    }
}
