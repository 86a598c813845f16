/*
 * Shows the detail of a homework mission, either one the user published or the user's own copy of
 * a mission, and sends all loading, praising, commenting, deleting and the explanation switch
 * through MissionDetailPresenter. The presenter drives the screen by calling the MissionDetailView
 * methods below, which toggle views and read their data back from the presenter's mission detail
 * or share data. isOwnMission, set in buildPresenter, picks the loader: missionId and userId for
 * an own mission, or userMissionId, classId and userId otherwise. A sent comment is added to the
 * list at once and queued in pendingComments until onCommentSuccess or onCommentFailed settles the
 * oldest one. The trends image, sound and video blocks come from one ViewStub and are inflated on
 * first request, and one AudioPlayer serves both audio covers.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailContract;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailPresenter;
import com.elbevik.app.sst.homework.model.Accomplished;
import com.elbevik.app.sst.module.homework.view.adapter.WorkSituationAdapter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.youer.timeline.view.adapter.LikeListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 已发布的作业详情界面
 *
 */
public class PublishedMissionDetailAct extends BaseAppMVPActivity implements OnRefreshListener, MissionDetailContract.MissionDetailView {

    /**
     * Pulling down calls onRefresh, which reloads through reloadData; initView turns off
     * load-more, so only refresh is used.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.divid_line)
    View DividLine;
    @BindView(R.id.line_one)
    View LineOne;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * The scroll target inside the swipe layout; stopRefresh scrolls it back to the top when a
     * load ends.
     */
    @BindView(R.id.swipe_target)
    ScrollView svRefresh;

    // 头部
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_more)
    LinearLayout layoutMore;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    // Middle
    @BindView(R.id.iv_mission_type)
    ImageView ivType;
    @BindView(R.id.tv_mission_type)
    TextView tvType;
    @BindView(R.id.iv_mission_state)
    ImageView ivState;
    @BindView(R.id.tv_mission_date)
    TextView tvDate;

    // sub title
    @BindView(R.id.tv_mission_explain)
    TextView tvTeacherNeedExplain;
    /**
     * Changes to this switch are ignored while explainPending is true, so that setting it from
     * loaded data does not post an update back to the presenter.
     */
    @BindView(R.id.sb_mission_need_explain)
    SwitchButton sbNeedExplain;

    // title content
    @BindView(R.id.iv_trends_usericon)
    CircleImageView ivhead;
    @BindView(R.id.tv_schare_name)
    TextView tvShareName;
    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R.id.tv_share_time)
    TextView tvShareTime;
    /**
     * Tapping sends a praise only while the share data's isZan is "0"; the result comes back
     * through onPraiseSuccess.
     */
    @BindView(R.id.iv_share_pop)
    ImageView ivSharePop;
    @BindView(R.id.tv_praise_text)
    TextView tvPraiseText;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    // context body
    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_mission_content)
    TextView tvContent;
    @BindView(R.id.layout_mission_not_word)
    View layoutNotWord;

    //  context content
    // photos
    @BindView(R.id.gv_share_picture)
    MultiImageView gvShareImages;
    @BindView(R.id.gv_shcare_single_picture)
    ImageView ivShareSingleImage;
    @BindView(R.id.ll_schre_picture)
    View layoutSharePhoto;
    // audio
    @BindView(R.id.ll_music)
    View layoutShareAudio;
    @BindView(R.id.iv_share_music)
    ImageView ivShareAudioCover;
    // video
    @BindView(R.id.rl_video)
    View layoutShareVideo;
    @BindView(R.id.iv_share_video)
    ImageView ivShareCover;
    @BindView(R.id.iv_video_play)
    ImageView ivSharePlay;
    // submitted
    @BindView(R.id.layout_submitted_mission)
    View layoutSubmittedMission;
    @BindView(R.id.tv_mission_viewed)
    TextView tvViewed;
    @BindView(R.id.tv_mission_view_classmates)
    TextView tvViewClassmates;
    /**
     * Row positions index straight into the mission detail's work situation list that
     * showAccomplished hands to the adapter.
     */
    @BindView(R.id.lv_mission_accomplished)
    CustomListView lvAccomplished;
    // not submmit
    @BindView(R.id.layout_mission_not_submitted)
    View layoutNotSubmitted;


    @BindView(R.id.layout_mission_word_only)
    View layoutWordOnly;
    /**
     * Hidden in initView and made visible only by showViewedCount.
     */
    @BindView(R.id.compose)
    CommentView mCommentView;
    @BindView(R.id.tv_mission_upload)
    TextView tvUpload;
    @BindView(R.id.layot_mission_comment)
    View layoutMessages;
    @BindView(R.id.list_comment)
    CustomListView lvMessages;

    // trendsImage
    @BindView(R.id.viewstub_difference)
    ViewStub viewStub;
    @BindView(R.id.ll_praisecomment)
    View layoutPraiseAndComment;
    @BindView(R.id.line)
    View PraiseAndCommentDividLine;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.flv_trends_like)
    FavortListView flvPraise;
    @BindView(R.id.lv_comment)
    CustomListView lvComments;

    /**
     * These stay null until the matching stub layout is inflated, and the null checks in the show
     * methods use that to inflate only once.
     */
    private View imageRootLayout;
    private MultiImageView trendsImageView;
    private View soundRootLayout;
    private ImageView soundCoverImage;
    private View videoRootLayout;
    private ImageView videoCoverImage;
    private ImageView videoPlayImage;
    /**
     * Built in showMessages; onCommentSuccess and onDeleteSuccess call notifyDataSetChanged on it,
     * so showMessages must have run before either callback.
     */
    private CommentAdapter messageAdapter;
    /**
     * Adapter for the share's comment list in lvComments; its click callbacks do nothing.
     */
    private CommentAdapter commentAdapter;
    /**
     * Set in buildPresenter from AppPathUtil; chooses which loader runs and whether userMissionId
     * is read from the intent.
     */
    private boolean isOwnMission;// 判断是否是已发布的作业还是别人的作业
    private String missionId;
    private String userId;
    /**
     * Read from the intent only when isOwnMission is false.
     */
    private String userMissionId;
    private String schoolId;
    private String deleteCommentId;
    /**
     * Holds the text last given to onSendText, which sendComment sends; onCommentClick also
     * overwrites it with the tapped comment's content.
     */
    private String commentContent;
    /**
     * Comments sent but not yet answered, oldest first; each reply callback polls one entry, so
     * replies must arrive in send order.
     */
    private LinkedList<Comment> pendingComments = new LinkedList<>();
    private boolean needExplain;
    private ActionBottomDialog actionDialog;
    private String classId;
    /**
     * Request code for MissionCompleteAct; a RESULT_OK with it marks the share as praised.
     */
    final int REQUEST_CODE_ZAN = 6;
    public static final int REQUEST_CODE_EDIT = 5;
    /**
     * One player for both the share audio cover and the mission sound cover; voiceAnimation holds
     * the drawable of whichever cover started playing last.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Empty means a plain comment; onCommentClick sets it to reply to a user, and success or
     * failure resets it to empty.
     */
    private String replyUserId = "";
    /**
     * Starts true so the switch listener ignores changes; showNeedExplain sets the switch from the
     * detail and only then clears it.
     */
    private boolean explainPending = true;
    /**
     * Set after request code 80 returns RESULT_OK; the back button and onBackPressed then return
     * RESULT_OK to the caller.
     */
    private boolean resultChanged = false;
    private AnimationDrawable voiceAnimation;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // buildPresenter also sets isOwnMission, so the flag is ready once the presenter is built.
        return buildPresenter();
    }

    /**
     * Puts both ids in the intent; missionId is always read, but userMissionId is read only for a
     * mission that is not the user's own.
     */
    public static void start(Activity activity, String missionId, String userMissionId) {
        Intent starter = new Intent(activity, PublishedMissionDetailAct.class);
        starter.putExtra("userMissionId", userMissionId);
        starter.putExtra("missionId", missionId);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_detail_of_published;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Account values are read once here and passed to every presenter call later on.
        schoolId = AccountHelper.getSchoolId(mAppContext);
        userId = AccountHelper.getUserId(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);

        headTitle.setText("详情");
        layoutMore.setVisibility(View.GONE);
        mCommentView.setTextHint("评论");
        mCommentView.setVisibility(View.GONE);
        missionId = getIntent().getStringExtra("missionId");

        // An own mission has no explain switch or state icon; otherwise a user mission id is
        // required.
        if (isOwnMission) {
            sbNeedExplain.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);

        } else {
            userMissionId = getIntent().getStringExtra("userMissionId");
            // With an empty id this shows a toast and returns before the refresh listener is
            // registered and load-more is turned off below.
            if (StringUtils.isEmpty(userMissionId)) {
                showToast(R.drawable.bg_prompt_tip, "用户作业ID传入错误");
                return;
            }
            tvTeacherNeedExplain.setText("要求老师课堂讲解");
            sbNeedExplain.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
        }

        // Lets pull-to-refresh reach onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);

    }

    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same result rule as onBackPressed: RESULT_OK only when a submission changed the
                // data.
                if (resultChanged) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        });

        sbNeedExplain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made before showNeedExplain has run, including the one it makes
                // itself.
                if (explainPending) {
                    return;
                }
                // Stores the new state and asks the presenter to save it for this mission and
                // user.
                needExplain = isChecked;
                ((MissionDetailPresenter) getPresenter()).updateNeedExplain(missionId, userId, needExplain);
            }
        });

        ivSharePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the share's video URL; the mission video in showVideo plays the mission
                // detail's URL instead.
                VideoPlayerAct.start(PublishedMissionDetailAct.this, ((MissionDetailPresenter) getPresenter()).getShareData().getVideoUrl(), null, null);
            }
        });

        gvShareImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // FastClickUtils drops a tap that follows another too closely, so one gallery is
                // opened per tap.
                if (!FastClickUtils.isFastClick()) {
                    List<String> imgs = ((MissionDetailPresenter) getPresenter()).getShareData().getImages();
                    showPhotos(imgs, position);
                }

            }
        });

        ivShareSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> imgs = ((MissionDetailPresenter) getPresenter()).getShareData().getImages();
                    // A single image always opens the gallery at index 0 of the share images.
                    showPhotos(imgs, 0);
                }
            }
        });


        tvViewClassmates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Opens the classmates' work list for the current class with REQUEST_CODE_ZAN,
                    // so a praise there is reflected here in onActivityResult.
                    MissionCompleteAct.start(PublishedMissionDetailAct.this, missionId, AccountHelper.getClassId(mAppContext), 0, true, REQUEST_CODE_ZAN);
                }
            }
        });

        ivShareAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback: a tap while playing stops sound and animation and restores the
                // still icon.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    voiceAnimation.stop();
                    ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivShareAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    // The animation drawable is taken from the view after setting the animated
                    // resource, so voiceAnimation matches this cover.
                    voiceAnimation = (AnimationDrawable) ivShareAudioCover.getDrawable();
                    voiceAnimation.start();
                    audioPlayer.play(((MissionDetailPresenter) getPresenter()).getShareData().getSoundUrl());
                    // When playback ends by itself, the animation stops and the still icon comes
                    // back.
                    audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onPlaybackComplete() {
                            voiceAnimation.stop();
                            ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    });
                }
            }
        });

        ivSharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "0" leads to a praise request; any other value, such as "1" after a praise,
                // makes the tap do nothing.
                if ("0".equals(((MissionDetailPresenter) getPresenter()).getShareData().getIsZan())) {
                    // 点赞
                    ((MissionDetailPresenter) getPresenter()).sendPraise(userId, schoolId,
                            ((MissionDetailPresenter) getPresenter()).getShareData().getId(),
                            PublishCategory.USER_HOMEWORK.getValue());
                }
            }
        });

        lvAccomplished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // The clicked position is used as the index into the work situation list, and
                    // the item is cast to Accomplished.
                    Accomplished item = (Accomplished) ((MissionDetailPresenter) getPresenter()).getMissionDetail()
                            .getWorkSituationList().get(position);
                    MissionChooseStudentAct.start(PublishedMissionDetailAct.this, missionId,
                            ((MissionDetailPresenter) getPresenter()).getMissionDetail().getDescription(),
                            item.getClassCode(), item.getClassName(), item.getJoinUserCount());
                }
            }
        });

        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
            @Override
            public void onSendText(String text) {
                commentContent = text;
                // Empty input shows a toast and sends nothing.
                if (StringUtils.isEmpty(commentContent)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入内容！");
                } else {
                    sendComment();
                }
            }

            // Only text is handled; the voice, location and image callbacks do nothing.
            @Override
            public void onSendVoice(String filePath, int time) {
            }

            @Override
            public void onSendLocationClicked(View view) {
            }

            @Override
            public void onSendImageClicked(View view) {
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // AUDIO missions go to AudioRecordAct in "submit" mode, and every other type
                    // goes to MissionSubmitAct; both get the user mission id from the presenter.
                    if (((MissionDetailPresenter) getPresenter()).getMissionType() == MissionPublishType.AUDIO) {
                        AudioRecordAct.start(PublishedMissionDetailAct.this, "submit",
                                ((MissionDetailPresenter) getPresenter()).getMissionType(), missionId,
                                ((MissionDetailPresenter) getPresenter()).getUserMission().getId());
                    } else {
                        MissionSubmitAct.launch(PublishedMissionDetailAct.this, null, 0,
                                ((MissionDetailPresenter) getPresenter()).getMissionType(), missionId,
                                ((MissionDetailPresenter) getPresenter()).getUserMission().getId(), true);
                    }
                }
            }
        });

    }

    @Override
    protected void setupSwipeLayout() {
        // Lets the helper start the refresh on the layout, which then goes through onRefresh.
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 80 with RESULT_OK, the result is marked as changed, the state icon shows
        // submitted, and the detail is loaded again.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            resultChanged = true;
            ivState.setImageResource(R.drawable.icon_submit);
            // 重新获取一次列表数据
            if (isOwnMission) {
                ((MissionDetailPresenter) getPresenter()).loadOwnMissionDetail(missionId, userId);
            } else {
                ((MissionDetailPresenter) getPresenter()).loadUserMissionDetail(userMissionId, classId, userId);
            }
        }
        // A praise made in the classmates screen updates the share's isZan and the icon without a
        // reload.
        if (requestCode == REQUEST_CODE_ZAN && resultCode == RESULT_OK) {
            ((MissionDetailPresenter) getPresenter()).getShareData().setIsZan("1");
            updatePraiseState(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super.onBackPressed so the caller receives RESULT_OK when data
        // changed.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground, and both covers are reset;
        // soundCoverImage is null until the sound stub has been inflated.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            voiceAnimation.stop();
            if (soundCoverImage != null) {
                soundCoverImage.setImageResource(R.drawable.chatfrom_voice_playing);
            }
            if (ivShareAudioCover != null) {
                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
            }

        }
    }

    /**
     * 已读标记为 true 时重新加载作业详情
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume only while this stored preference is true; it defaults to false,
        // so a missing key means no reload.
        if (getAppPreferences().getBoolean("isXiaoXueRead", false)) {
            if (isOwnMission) {
                ((MissionDetailPresenter) getPresenter()).loadOwnMissionDetail(missionId, userId);
            } else {
                ((MissionDetailPresenter) getPresenter()).loadUserMissionDetail(userMissionId, classId, userId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        // A pull to refresh and a presenter request for reloadData both end up in the same loader
        // choice.
        reloadData();
    }

    private void showPhotos(List<String> paths, int position) {
        // The list is cast, not copied, so the presenter must hand over an ArrayList or the cast
        // throws ClassCastException.
        ArrayList<String> imgUrlArray = (ArrayList<String>) paths;
        SSTPhotoViewAct.start(PublishedMissionDetailAct.this, "", null, imgUrlArray, position, true, false);
    }

    private void sendComment() {
        // Each sent comment waits in pendingComments until its reply; replies are taken in the
        // order the comments were sent.
        Comment pendingComment = new Comment();
        // The placeholder is filled from local account data, so it can be shown before the server
        // answers.
        pendingComment.setUserAvatar(AccountHelper.getUserAvatar(mAppContext));
        pendingComment.setContext(commentContent);
        pendingComment.setTrueName(AccountHelper.getTrueName(mAppContext));
        pendingComment.setUserId(userId);
        // The time is kept to the minute in "yyyy-MM-dd HH:mm" form for display until the list is
        // reloaded.
        String commpentTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm");
        pendingComment.setCreateDate(commpentTime);

        // 先将待发送评论加入评论列表
        List<Comment> commentList = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList();
        if (commentList == null) {
            commentList = new ArrayList<>();
            ((MissionDetailPresenter) getPresenter()).getMissionDetail().setCommentList(commentList);
        }
        // Added before the request so the comment appears at once. onCommentFailed removes this
        // same object and onCommentSuccess fills in its server id. When the detail had no list,
        // the new list is stored in the detail.
        commentList.add(pendingComment);
        // Queued last, so the reply callbacks take comments in the order they were sent.
        pendingComments.add(pendingComment);

        ((MissionDetailPresenter) getPresenter()).sendComment(missionId, schoolId, userId, replyUserId, commentContent,
                CategoryEnum.USER_HOMEWORK.getValue() + "");
    }


    public MissionDetailPresenter buildPresenter() {
        // The flag is set here, while the presenter is built, and the same value is given to the
        // presenter.
        isOwnMission = AppPathUtil.isOwnMission(this);
        return new MissionDetailPresenter(this, mAppContext, isOwnMission);
    }

    @Override
    public void showPraiseAndComments(List<Comment> commentList, List<GrowPathLike> likeList) {
        // Four cases: both lists show both parts with the divider, one list shows only that part
        // without the divider, and no data hides the whole block with its arrow.
        boolean showComment = !StringUtils.isEmpty(commentList);
        boolean showPraise = !StringUtils.isEmpty(likeList);
        if (showComment && showPraise) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            // A new LikeListAdapter is built on each call and given the whole list, using its size
            // as the count.
            LikeListAdapter adapter = new LikeListAdapter(PublishedMissionDetailAct.this, 0);
            adapter.setDataList(likeList, likeList.size());
            flvPraise.setAdapter(adapter);
            adapter.refreshData();
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);

        } else {
            // In the one-or-none cases the divider between praises and comments is never shown.
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);

            if (showComment) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);

            } else if (showPraise) {
                // 赞
                flvPraise.setVisibility(View.VISIBLE);
                LikeListAdapter adapter = new LikeListAdapter(PublishedMissionDetailAct.this, 0);
                adapter.setDataList(likeList, likeList.size());
                flvPraise.setAdapter(adapter);
                adapter.refreshData();
                lvComments.setVisibility(View.GONE);

            } else {
                // 什么都没有则隐藏
                layoutPraiseAndComment.setVisibility(View.GONE);
                // With neither comments nor praises, the arrow is hidden as well.
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void updateMissionId() {
        // Replaces missionId with the user mission's work id, so later calls keyed by missionId
        // (comments, explain flag, classmates) target that work.
        missionId = ((MissionDetailPresenter) getPresenter()).getUserMission().getWorkId();
    }

    @Override
    public void stopRefresh() {
        // Scrolls to the top before ending the refresh animation, so each finished load shows the
        // top of the page.
        svRefresh.scrollTo(0, 0);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onCommentSuccess(String commentId) {
        showToast(getString(R.string.comment_success), true);
        List<Comment> commentList = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList();
        // The oldest pending comment gets the server id; that makes it possible to delete it later
        // through showCommentMenu, which sends comment.getId().
        pendingComments.poll().setId(commentId);
        // The list already holds the new comment, so only visibility and the adapter need to be
        // updated.
        updateMessagesVisibility(commentList);
        AppUtils.hideSoftInput(PublishedMissionDetailAct.this, mCommentView);
        mCommentView.clearText();
        mCommentView.setTextHint("评论");
        // Clearing the reply target makes the next comment a plain comment again.
        replyUserId = "";
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadData() {
        // Own missions load by mission id and user; other missions load by user mission id, class
        // and user.
        if (isOwnMission) {
            ((MissionDetailPresenter) getPresenter()).loadOwnMissionDetail(missionId, userId);
        } else {
            ((MissionDetailPresenter) getPresenter()).loadUserMissionDetail(userMissionId, classId, userId);
        }
    }

    @Override
    public void onCommentFailed() {
        List<Comment> commentList = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList();
        // Takes the oldest pending comment and removes it from the detail's comment list, undoing
        // the add in sendComment.
        commentList.remove(pendingComments.poll());
        showToast(R.drawable.bg_prompt_tip, getString(R.string.comment_failure));
        mCommentView.clearText();
        mCommentView.setTextHint("评论");
        replyUserId = "";
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
        // Only WORD missions store the adapter's list back in the detail and update the message
        // visibility; every type refreshes the adapter.
        if (((MissionDetailPresenter) getPresenter()).getMissionType() == MissionPublishType.WORD) {
            ((MissionDetailPresenter) getPresenter()).getMissionDetail().setCommentList(messageAdapter.getDataList());
            updateMessagesVisibility(((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList());
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseSuccess() {
        ((MissionDetailPresenter) getPresenter()).getShareData().setIsZan("1");
        updatePraiseState(true);
        // When the share has no praise list, a new one is used for display only and is not stored
        // in the share data; otherwise the current user is added to the share's own list.
        List<GrowPathLike> likeList = ((MissionDetailPresenter) getPresenter()).getShareData().getZanList();
        if (likeList == null) {
            likeList = new ArrayList<>();
        }
        GrowPathLike path = new GrowPathLike();
        path.setUserId(userId);
        path.setTrueName(AccountHelper.getTrueName(mAppContext));
        likeList.add(path);
        showPraiseAndComments(((MissionDetailPresenter) getPresenter()).getShareData().getCommentList(), likeList);

    }

    @Override
    public void showTrendsImage() {
        // Inflated once; later calls only make the cached layout visible again.
        if (imageRootLayout == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View inflateView = viewStub.inflate();
            imageRootLayout = inflateView.findViewById(R.id.ll_trends_image_root);
            trendsImageView = (MultiImageView) inflateView.findViewById(R.id.miv_trends_pic);
            // The image list is read once, at inflation; later calls do not change it.
            trendsImageView.setList(((MissionDetailPresenter) getPresenter()).getImageList());
            trendsImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        List<String> imgs = ((MissionDetailPresenter) getPresenter()).getImageList();
                        showPhotos(imgs, position);
                    }
                }
            });
        }
        imageRootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTrendsImage() {
        // Does nothing when the image block was never inflated.
        if (imageRootLayout != null) {
            imageRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSingleImage(List<String> imagePaths) {
        ivShareSingleImage.setVisibility(View.VISIBLE);
        gvShareImages.setVisibility(View.GONE);

        // 加载一个
        String img = imagePaths.get(0);
        // Shows only the first path, so imagePaths must hold at least one entry, and loads it
        // without compression.
        ImageLoader.getInstance().displayImage(img, ivShareSingleImage, ImageOptionsUtil.optImageBigUncompressed());
    }

    @Override
    public void showMultiImages(List<String> imagePaths) {
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.VISIBLE);
        gvShareImages.setList(imagePaths);
        // 宽度取屏幕宽度减去 70dp
        int width = AppUtils.getScreenWidth(PublishedMissionDetailAct.this) - AppUtils.dp2px(PublishedMissionDetailAct.this, 70f);
        // The grid width is the screen width minus 70dp; for example a 1080px screen at density 3
        // gives 1080 − 210 = 870px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gvShareImages.setLayoutParams(params);
    }

    @Override
    public void hideImages(List<String> imagePaths) {
        // Hides both image views; the list passed in is not used.
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.GONE);
    }

    @Override
    public void showSound(boolean showSound) {
        // Inflated once, and the play toggle on the cover is wired up at that time.
        if (soundRootLayout == null) {
            viewStub.setLayoutResource(R.layout.list_item_pubulished_mission_detail_sound);
            View inflateView = viewStub.inflate();
            soundRootLayout = inflateView.findViewById(R.id.soundLinearLayout);
            soundCoverImage = (ImageView) inflateView.findViewById(R.id.iv_audio_cover);
            soundCoverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        voiceAnimation.stop();
                        soundCoverImage.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        soundCoverImage.setImageResource(R.drawable.voice_from_icon_anim);
                        voiceAnimation = (AnimationDrawable) soundCoverImage.getDrawable();
                        voiceAnimation.start();
                        // Plays the mission detail's sound URL, while the share cover plays the
                        // share data's URL.
                        audioPlayer.play(((MissionDetailPresenter) getPresenter()).getMissionDetail().getSoundUrl());
                        audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                            @Override
                            public void onPlaybackComplete() {
                                voiceAnimation.stop();
                                soundCoverImage.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        }
        // Visibility is set on every call, including the first one that inflates the layout.
        if (showSound) {
            soundRootLayout.setVisibility(View.VISIBLE);
        } else {
            soundRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(boolean showVideo, String videoImageUrl) {
        // Inflated once; its play button opens the mission detail's video URL.
        if (videoRootLayout == null) {
            viewStub.setLayoutResource(R.layout.list_item_pubulished_mission_detail_video);
            View inflateView = viewStub.inflate();
            videoRootLayout = inflateView.findViewById(R.id.layout_mission_video);
            videoCoverImage = (ImageView) inflateView.findViewById(R.id.iv_mission_video_cover);
            videoPlayImage = (ImageView) inflateView.findViewById(R.id.iv_mission_play);
            videoPlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayerAct.start(PublishedMissionDetailAct.this, ((MissionDetailPresenter) getPresenter()).getMissionDetail().getVideoUrl(), null, null);
                }
            });
        }
        if (showVideo) {
            videoRootLayout.setVisibility(View.VISIBLE);
            String url = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getVideoUrl();
            // The given cover URL is preferred; when it is empty the video URL itself is passed to
            // the image loader.
            if (!StringUtils.isEmpty(videoImageUrl)) {
                // 优先使用封面图片地址
                ImageLoader.getInstance().displayImage(videoImageUrl, videoCoverImage, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(url, videoCoverImage, ImageOptionsUtil.optImageBig());
            }
        } else {
            videoRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhotoLayout(boolean showPhoto) {
        if (showPhoto) {
            layoutSharePhoto.setVisibility(View.VISIBLE);
        } else {
            layoutSharePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAudioLayout(boolean showAudio) {
        if (showAudio) {
            layoutShareAudio.setVisibility(View.VISIBLE);
        } else {
            layoutShareAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareVideo(boolean showVideo, String VideoImageUrl) {
        // Same cover rule as showVideo, but for the share's video and with the share data's URL as
        // fallback.
        if (showVideo) {
            layoutShareVideo.setVisibility(View.VISIBLE);
            String url = ((MissionDetailPresenter) getPresenter()).getShareData().getVideoUrl();
            if (!StringUtils.isEmpty(VideoImageUrl)) {
                // 优先使用封面图片地址
                ImageLoader.getInstance().displayImage(VideoImageUrl, ivShareCover, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(url, ivShareCover, ImageOptionsUtil.optImageBig());
            }
        } else {
            layoutShareVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTeacherName(String teacherName) {
        // The argument is not used; the name comes from the mission detail's true name.
        tvTeacher.setText(((MissionDetailPresenter) getPresenter()).getMissionDetail().getTrueName());
    }

    @Override
    public void showContent(boolean showContent, String Content) {
        if (showContent) {
            tvContent.setVisibility(View.VISIBLE);
            // The content is rendered as HTML, with an empty string passed as the other text
            // argument.
            AppUtil.setTextByHtml(PublishedMissionDetailAct.this, tvContent, "", Content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showDate(String finishTime) {
        tvDate.setText(finishTime);
    }

    @Override
    public void showTeacherExplain(String finishTime) {
        // The argument, though named finishTime, is shown as the explain label text.
        tvTeacherNeedExplain.setText(finishTime);
    }

    @Override
    public void showNeedExplain(boolean neeExplain) {
        // The switch is set from the detail's flag instead of the argument, then explainPending is
        // cleared so only later user changes reach the presenter.
        sbNeedExplain.setChecked(((MissionDetailPresenter) getPresenter()).getMissionDetail().isIsAddWorkExplained());
        explainPending = false;
    }

    @Override
    public void showMissionType(MissionPublishType missionType) {
        ((MissionDetailPresenter) getPresenter()).getMissionDetail().setMissionType(missionType);
        // getValue supplies the icon resource id and getName the label; the type is also stored in
        // the detail first, so getMissionType sees it.
        ivType.setImageResource(missionType.getValue());
        tvType.setText(missionType.getName());
    }

    @Override
    public void hideComposer() {
        // Hides the input box and the word-only block together.
        mCommentView.setVisibility(View.GONE);
        layoutWordOnly.setVisibility(View.GONE);
    }

    @Override
    public void showAccomplished() {
        layoutNotWord.setVisibility(View.VISIBLE);
        // The adapter gets the detail's work situation list, the same list the row click reads by
        // position.
        WorkSituationAdapter adapter = new WorkSituationAdapter(this,
                ((MissionDetailPresenter) getPresenter()).getMissionDetail().getWorkSituationList());
        lvAccomplished.setAdapter(adapter);
    }

    @Override
    public void showDivider() {
        DividLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotSubmitted() {
        layoutSubmittedMission.setVisibility(View.GONE);
        layoutNotSubmitted.setVisibility(View.VISIBLE);
    }

    @Override
    public void showViewedCount() {

        // Switches to the word-only layout: input box and messages visible, the non-word block and
        // state icon hidden.
        mCommentView.setVisibility(View.VISIBLE);
        layoutWordOnly.setVisibility(View.VISIBLE);
        layoutMessages.setVisibility(View.VISIBLE);
        layoutNotWord.setVisibility(View.GONE);
        ivState.setVisibility(View.GONE);
        String count = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getBrowseCount();
        boolean hasCount = !StringUtils.isEmpty(count);
        // With browse count "12" and join count 30 the text reads 已有12/30人浏览; an empty browse
        // count leaves the text empty.
        tvViewed.setText(hasCount ? "已有" + ((MissionDetailPresenter) getPresenter()).getMissionDetail().getBrowseCount() + "/"
                + ((MissionDetailPresenter) getPresenter()).getMissionDetail().getJoinUserCount() + "人浏览" : "");

    }

    @Override
    public void updateMessagesVisibility(List<Comment> commentList) {
        // Message list and its divider are shown or hidden together.
        boolean hasMessages = !StringUtils.isEmpty(commentList);
        lvMessages.setVisibility(hasMessages ? View.VISIBLE : View.GONE);
        LineOne.setVisibility(hasMessages ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessages(final List<Comment> commentList) {
        // A new adapter replaces the old one on every call, and the callbacks below work on the
        // list passed in.
        messageAdapter = new CommentAdapter(this, commentList);
        messageAdapter.setCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(int position, Comment entity) {
                // 评论
                commentContent = entity.getContent();
                // Sets the reply target; the text actually sent still comes from onSendText, which
                // overwrites commentContent.
                replyUserId = entity.getUserId();
                ((MissionDetailPresenter) getPresenter()).getMissionDetail().setCommentList(messageAdapter.getDataList());
                // User ids are compared without their first character, so ids differing only there
                // count as the same user, and tapping your own comment keeps the plain hint.
                if (!userId.substring(1).equals(entity.getUserId().substring(1))) {
                    mCommentView.setTextHint("回复 " + entity.getTrueName() + "：");
                } else {
                    mCommentView.setTextHint("评论");
                }
                mCommentView.requestFocus(true);
            }

            @Override
            public void onCommentLongClick(int position, Comment entity) {
                // 弹出复制或删除菜单
                List<ActionItem> items = new ArrayList<>();
                items.add(new ActionItem(R.color.common_color_333333, "复制"));
                // Delete is offered only for the user's own comments, using the same comparison
                // from the second character on.
                if (userId.substring(1).equals(entity.getUserId().substring(1))) {
                    items.add(new ActionItem(R.color.common_color_f46337, "删除"));
                }
                showCommentMenu(position, entity, items, commentList);
            }
        });
        lvMessages.setAdapter(messageAdapter);
    }

    private void showCommentMenu(final int position, final Comment comment, List<ActionItem> items, final List<Comment> commentList) {
        // Created once and reused for every long press.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(PublishedMissionDetailAct.this);
        }
        // A long press while the dialog is open just closes it and shows no menu.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            if (items != null && items.size() > 0) {
                actionDialog.setDataList(items);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int which, ActionItem item) {
                        String funName = item.text;
                        // Actions are chosen by comparing the item text with the labels added in
                        // onCommentLongClick.
                        if (funName.equals("删除")) {
                            deleteCommentId = comment.getId();
                            // The comment leaves the local list before the delete request is sent;
                            // onDeleteSuccess then refreshes the adapter.
                            commentList.remove(position);
                            ((MissionDetailPresenter) getPresenter()).deleteComment("", deleteCommentId, "");
                        } else if (funName.equals("复制")) {
                            // A null comment copies null rather than throwing.
                            String context = comment != null ? comment.getContext() : null;
                            AppUtil.copyText(mAppContext, context);
                        }
                    }
                });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(false);
                actionDialog.show(false, Gravity.CENTER);
            }
        }
    }

    @Override
    public void showShareInfo() {

        // The avatar is the current account's, not one taken from the share data, and the default
        // image depends on userId.
        ImageLoader.getInstance().displayImage(AccountHelper.getUserAvatar(mAppContext), ivhead, ImageOptionsUtil.optDefaultUserHead(userId));
        tvShareName.setText(((MissionDetailPresenter) getPresenter()).getShareData().getTrueName());
        tvShareTitle.setText("我的作业");
        tvShareTime.setText(DateUtils.getFriendlyTime(((MissionDetailPresenter) getPresenter()).getShareData().getCreateDate()));
        // INVISIBLE keeps the delete text's space in the layout while hiding it.
        tvDelete.setVisibility(View.INVISIBLE);
        tvPraiseText.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePraiseState(boolean isPraise) {
        // Only the background and label change; the isZan value is kept by the callers.
        if (isPraise) {
            ivSharePop.setBackgroundResource(R.drawable.icon_details_like);
            tvPraiseText.setText("已赞");
        } else {
            ivSharePop.setBackgroundResource(R.drawable.btn_like_detail_def_small);
            tvPraiseText.setText("赞");
        }
    }

    @Override
    public void showViewClassmates(int hasViewedCount) {
        tvViewClassmates.setVisibility(View.VISIBLE);
        // A negative count shows as 0; for example −1 gives 看一看同学的 (0).
        tvViewClassmates.setText("看一看同学的 (" + (hasViewedCount < 0 ? 0 : hasViewedCount) + ")");
        ivState.setImageResource(R.drawable.icon_submit);
        layoutSubmittedMission.setVisibility(View.VISIBLE);
        layoutNotSubmitted.setVisibility(View.GONE);

    }

    @Override
    public void showComments(List<Comment> commentList) {
        // Holds the share's comments for lvComments; clicks and long presses on them do nothing.
        commentAdapter = new CommentAdapter(this, commentList);
        commentAdapter.setCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(int position, Comment entity) {
            }

            @Override
            public void onCommentLongClick(int position, Comment entity) {
            }
        });
        lvComments.setAdapter(commentAdapter);
    }
}
