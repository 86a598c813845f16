/*
 * Looks up every view that a published-mission detail screen needs, by resource id inside a given
 * root view, and stores each one in a field of the target activity. The constructor does all the
 * binding in one pass, and unbind() later sets those same fields back to null. The two methods
 * share the target reference. A null target means the bindings are cleared, so unbind() works only
 * once after a successful construction. Any field added to the activity must be both assigned in
 * the constructor and cleared in unbind(), or it will outlive the views it points to.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;

/**
 * The type parameter accepts PublishedMissionDetailAct or any subclass. A subclass can therefore
 * pass itself as the target and still get its inherited fields filled.
 */
public class PublishedMissionDetailAct_ViewBinding<T extends PublishedMissionDetailAct> implements Unbinder {
    /**
     * This holds the activity whose fields were filled, so that unbind() can reach the same
     * object. It is reset to null once clearing is done, and unbind() treats that null as the sign
     * that it already ran.
     */
    protected T target;

    /**
     * The source argument is the root view that is searched for each id. The target is stored
     * before any lookup, and lookups then run in field order. If one id is missing or has the
     * wrong view type, the library throws with the quoted field description. The constructor then
     * aborts, and fields assigned before that point keep their views.
     */
    @UiThread
    public PublishedMissionDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        // The untyped lookup returns a plain View with no cast. It is used for fields declared as
        // View, such as the layout containers and divider lines below.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        // The typed lookup also checks the found view against the given class. A layout that puts
        // a different widget under this id fails here instead of later at first use.
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
        target.layoutWordOnly = Utils.findRequiredView(source, R.id.layout_mission_word_only, "field 'layoutWordOnly'");
        target.layoutMessages = Utils.findRequiredView(source, R.id.layot_mission_comment, "field 'layoutMessages'");
        target.layoutNotWord = Utils.findRequiredView(source, R.id.layout_mission_not_word, "field 'layoutNotWord'");
        target.layoutSubmittedMission = Utils.findRequiredView(source, R.id.layout_submitted_mission, "field 'layoutSubmittedMission'");
        target.layoutNotSubmitted = Utils.findRequiredView(source, R.id.layout_mission_not_submitted, "field 'layoutNotSubmitted'");
        target.layoutSharePhoto = Utils.findRequiredView(source, R.id.ll_schre_picture, "field 'layoutSharePhoto'");
        target.layoutShareAudio = Utils.findRequiredView(source, R.id.ll_music, "field 'layoutShareAudio'");
        target.layoutShareVideo = Utils.findRequiredView(source, R.id.rl_video, "field 'layoutShareVideo'");
        target.layoutPraiseAndComment = Utils.findRequiredView(source, R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
        target.LineOne = Utils.findRequiredView(source, R.id.line_one, "field 'LineOne'");
        target.DividLine = Utils.findRequiredView(source, R.id.divid_line, "field 'DividLine'");
        target.PraiseAndCommentDividLine = Utils.findRequiredView(source, R.id.line, "field 'PraiseAndCommentDividLine'");
        target.sbNeedExplain = Utils.findRequiredViewAsType(source, R.id.sb_mission_need_explain, "field 'sbNeedExplain'", SwitchButton.class);
        // The ScrollView is the one under id swipe_target, which is the content child that
        // SwipeToLoadLayout expects. The refresh layout itself is bound on the next line.
        target.svRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'svRefresh'", ScrollView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        // The same share-picture area has two image holders. gvShareImages is a MultiImageView,
        // while ivShareSingleImage further down is a lone ImageView under its own id, so both must
        // exist in the layout even if only one is shown.
        target.gvShareImages = Utils.findRequiredViewAsType(source, R.id.gv_share_picture, "field 'gvShareImages'", MultiImageView.class);
        target.lvAccomplished = Utils.findRequiredViewAsType(source, R.id.lv_mission_accomplished, "field 'lvAccomplished'", CustomListView.class);
        target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComments'", CustomListView.class);
        target.lvMessages = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'lvMessages'", CustomListView.class);
        target.ivhead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'ivhead'", CircleImageView.class);
        target.ivShareCover = Utils.findRequiredViewAsType(source, R.id.iv_share_video, "field 'ivShareCover'", ImageView.class);
        target.ivSharePlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivSharePlay'", ImageView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivType'", ImageView.class);
        target.ivShareSingleImage = Utils.findRequiredViewAsType(source, R.id.gv_shcare_single_picture, "field 'ivShareSingleImage'", ImageView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_mission_state, "field 'ivState'", ImageView.class);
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
        // This field holds the ViewStub itself, not the layout it will inflate. After
        // ViewStub.inflate() the stub is removed from the hierarchy, so the inflated views must
        // come from inflate's return value and not from this field.
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call, or a call after the fields were already cleared, fails here with an
        // exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field bound in the constructor is nulled in the same order. The activity then no
        // longer holds its view tree, and the views can be collected even while the activity
        // object is still referenced. Any use of these fields after this point sees null.
        target.headTitle = null;
        target.headBack = null;
        target.rootView = null;
        target.mCommentView = null;
        target.layoutWordOnly = null;
        target.layoutMessages = null;
        target.layoutNotWord = null;
        target.layoutSubmittedMission = null;
        target.layoutNotSubmitted = null;
        target.layoutSharePhoto = null;
        target.layoutShareAudio = null;
        target.layoutShareVideo = null;
        target.layoutPraiseAndComment = null;
        target.LineOne = null;
        target.DividLine = null;
        target.PraiseAndCommentDividLine = null;
        target.sbNeedExplain = null;
        target.svRefresh = null;
        target.swipeToLoadLayout = null;
        target.gvShareImages = null;
        target.lvAccomplished = null;
        target.lvComments = null;
        target.lvMessages = null;
        target.ivhead = null;
        target.ivShareCover = null;
        target.ivSharePlay = null;
        target.ivType = null;
        target.ivShareSingleImage = null;
        target.ivState = null;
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
        target.viewStub = null;

        // Dropping the target releases this binding's hold on the activity. It also arms the check
        // above, so a repeated unbind() throws.
        this.target = null;
    }
}
