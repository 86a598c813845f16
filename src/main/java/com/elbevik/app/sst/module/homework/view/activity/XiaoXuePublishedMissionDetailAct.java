/*
 * Shows the detail page of a published mission (homework or notice) for teachers and students, and
 * lets them edit the deadline, publish now, submit or resubmit work, comment, praise and play
 * attached media. MissionDetailPresenter loads the mission, the student's own work and the
 * comments. It then calls the view methods here to fill and toggle panels, and reads back activity
 * fields such as missionId, userMissionId, endTime and commentText through the calls made from
 * click handlers. A pull to refresh, started automatically in processLogic, triggers each load.
 * Later loads happen after a result from the submit screen. Fields set by one callback, such as
 * commentText, replyToUserId and the flags timeUpdated and missionSubmitted, are read by later
 * callbacks. Those flags decide whether the page returns RESULT_OK when it closes.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.MissionStateEnum;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailContract;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailPresenter;
import com.elbevik.app.sst.homework.model.Accomplished;
import com.elbevik.app.sst.homework.view.adapter.AccomplishedAdapter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathLikeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implements the presenter's View contract, so the presenter drives almost all visibility changes,
 * and implements OnRefreshListener so that pulling the refresh layout reloads the mission.
 */
public class XiaoXuePublishedMissionDetailAct extends BaseAppMVPActivity
        implements MissionDetailContract.View, OnRefreshListener {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.tv_last_time)
    TextView tvLastTime;

    @BindView(R.id.tv_mission_state)
    TextView tvState;

    @BindView(R.id.tv_mission_explain)
    TextView tvTeacherNeedExplain;

    @BindView(R.id.tv_mission_type)
    TextView tvType;

    @BindView(R.id.tv_mission_upload)
    TextView tvUpload;

    @BindView(R.id.iv_mission_type)
    ImageView ivType;

    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;

    @BindView(R.id.tv_mission_date)
    TextView tvDate;

    @BindView(R.id.tv_mission_content)
    TextView tvContent;

    @BindView(R.id.layout_mission_not_word)
    View layoutNotWord;

    @BindView(R.id.layout_mission_word_only)
    View layoutWordOnly;

    @BindView(R.id.lv_mission_accomplished)
    CustomListView lvAccomplished;

    @BindView(R.id.ll_music)
    View layoutShareAudio;

    @BindView(R.id.layout_more)
    LinearLayout layoutMore;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_praise_text)
    TextView tvPraiseText;

    @BindView(R.id.compose)
    CommentView mCommentView;

    @BindView(R.id.layout_mission_not_submitted)
    View layoutNotSubmitted;

    @BindView(R.id.layout_submitted_mission)
    View layoutSubmittedMission;

    @BindView(R.id.sb_mission_need_explain)
    SwitchButton sbNeedExplain;

    @BindView(R.id.ll_mission_pub_now)
    LinearLayout llPubNow;

    @BindView(R.id.tv_publish_now)
    TextView tvPublishNow;

    @BindView(R.id.tv_mission_viewed)
    TextView tvViewed;

    @BindView(R.id.tv_mission_view_classmates)
    TextView tvViewClassmates;

    @BindView(R.id.lv_comment)
    CustomListView lvComments;

    @BindView(R.id.list_comment)
    CustomListView lvMessages;

    @BindView(R.id.ll_mission_pubdetail_lasttime)
    LinearLayout llLastTime;

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.line)
    View PraiseAndCommentDividLine;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_praisecomment)
    View layoutPraiseAndComment;

    @BindView(R.id.ll_schre_picture)
    View layoutSharePhoto;

    @BindView(R.id.rl_video)
    View layoutShareVideo;

    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;

    @BindView(R.id.tv_share_time)
    TextView tvShareTime;

    @BindView(R.id.tv_schare_name)
    TextView tvShareName;

    @BindView(R.id.iv_trends_usericon)
    CircleImageView ivhead;

    @BindView(R.id.gv_share_picture)
    MultiImageView gvShareImages;

    @BindView(R.id.gv_shcare_single_picture)
    ImageView ivShareSingleImage;

    @BindView(R.id.flv_trends_like)
    FavortListView flvPraise;

    @BindView(R.id.iv_video_play)
    ImageView ivSharePlay;

    @BindView(R.id.iv_share_video)
    ImageView ivShareCover;

    @BindView(R.id.iv_share_music)
    ImageView ivShareAudioCover;

    @BindView(R.id.iv_share_pop)
    ImageView ivSharePop;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.iv_sel_time)
    ImageView ivSelTime;

    @BindView(R.id.iv_state_stop)
    ImageView ivStateStop;

    @BindView(R.id.tv_mission_willpub_time)
    TextView tvWillPubTime;

    @BindView(R.id.viewstub_difference)
    ViewStub viewStub;

    /**
     * Starts true so that switch changes are ignored until setNeedExplainChecked has applied the
     * loaded value and cleared this flag; otherwise setting the loaded state could itself send an
     * update back to the presenter.
     */
    private boolean explainLoaded = true;
    /**
     * Last value chosen on the switch, sent with updateNeedExplain.
     */
    private boolean needExplain;
    private String missionId;
    private String userMissionId;
    /**
     * Mission state read in showMissionDetail; showUpdateError uses it to pick which failure toast
     * to show.
     */
    private int missionState;
    private boolean isTeacher;
    private String userId;
    private String accountCode;
    private CommentAdapter commentAdapter;
    private CommentAdapter completedAdapter;
    private GrowPathLikeAdapter praiseAdapter;
    private Date endTime;
    private Date startTime;
    /**
     * Trimmed text of the comment being sent; submitComment sends it and addLocalComment reuses it
     * to build the local copy once the server returns an id.
     */
    private String commentText;
    private MultiImageView trendsImages;
    private ImageView videoCover;
    private ImageView videoPlayButton;
    private View videoRoot;
    private ImageView audioCover;
    /**
     * One player shared by the mission audio panel and the student's shared audio, so starting or
     * stopping either button acts on the same playback.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Animation of whichever voice icon started playing last; it is only assigned when playback
     * starts, and stop, onComplete and onPause all call stop on it.
     */
    private AnimationDrawable voiceAnimation;
    private View trendsImageRoot;
    private View soundRoot;
    /**
     * Empty means a plain comment; otherwise the id of the commenter being replied to, set when a
     * comment by another user is tapped and cleared after sending.
     */
    private String replyToUserId = "";
    private String deletedCommentId;
    private String replyToName;
    private String currentUserId;
    private String schoolId;
    private int roleId;
    private String orgId;
    /**
     * Set when a teacher saves a new deadline; finishAfterSave then stays on the page with a toast
     * instead of closing, and back navigation returns RESULT_OK.
     */
    private boolean timeUpdated = false;
    /**
     * Set after the submit screen returns OK, so leaving the page reports RESULT_OK to the caller.
     */
    private boolean missionSubmitted = false;

    /**
     * Reads the account values and the two intent extras into fields before the presenter is
     * built, because the click handlers and onRefresh pass these fields to presenter calls; the
     * role flag also decides which layout branches appear in initView.
     */
    public MissionDetailPresenter createPresenter() {
        isTeacher = AppConfig.isAppClientTeacher(this);
        currentUserId = AccountCache.getCurrentUserId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        accountCode = AccountCache.getAccountCode(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        roleId = AccountCache.getRoleId(mAppContext);
        orgId = AccountCache.getOrgId(mAppContext);

        // Keys match the extras written by launch; either value may be null when the caller did
        // not supply it, and loadMissionIds can overwrite both later.
        missionId = getIntent().getStringExtra("missionId");
        userMissionId = getIntent().getStringExtra("userMissionId");
        return new MissionDetailPresenter(this, mAppContext, isTeacher);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * 打开任务详情页
     *
     * @param activity
     * @param missionId
     * @param userMissionId
     */
    public static void launch(Activity activity, String missionId, String userMissionId) {
        // Both ids are passed as extras under the same keys createPresenter reads back.
        Intent intent = new Intent(activity, XiaoXuePublishedMissionDetailAct.class);
        intent.putExtra("userMissionId", userMissionId);
        intent.putExtra("missionId", missionId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_detail_of_published;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.detail_text));
        // The more menu and comment box start hidden; showSubmittedState shows the comment box
        // again once the mission content is loaded in the submitted state.
        layoutMore.setVisibility(View.GONE);
        mCommentView.setTextHint(getString(R.string.homework_note));
        mCommentView.setHomework(true);
        mCommentView.setVisibility(View.GONE);
        // Called with null only so the first call creates the empty praise adapter and attaches it
        // to the praise view; later calls fill it with data.
        refreshPraiseList(null);
        // Students get the need-explain switch and the fixed explain label; teachers keep the
        // label for setTeacherExplain and do not see the switch.
        if (!isTeacher) {
            tvTeacherNeedExplain.setText(getString(R.string.homework_need_explain));
            sbNeedExplain.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);
        } else {
            sbNeedExplain.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull to refresh is used; this page has no paging.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                if (mCommentView != null) {
                    mCommentView.hideKeyboard();
                }

                // The caller only gets RESULT_OK if work was submitted or the deadline changed
                // here, letting it skip a reload otherwise.
                if (missionSubmitted || timeUpdated) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });

        sbNeedExplain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reacts only after the loaded value has been applied; see explainLoaded.
                if (!explainLoaded) {
                    needExplain = isChecked;
                    ((MissionDetailPresenter) getPresenter()).updateNeedExplain(missionId, userId, needExplain);
                }
            }
        });

        ivSharePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the student's own shared video from the work held by the presenter, not
                // the mission video.
                AppUtil.startVideoPlayer(XiaoXuePublishedMissionDetailAct.this,
                        ((MissionDetailPresenter) getPresenter()).getUserWork().getVideoUrl(), "", "");
            }
        });

        gvShareImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // FastClickUtils filters rapid repeat taps so the preview screen is not opened
                // twice.
                if (!FastClickUtils.isFastClick()) {
                    List<String> list = ((MissionDetailPresenter) getPresenter()).getUserWork().getImages();
                    showImagePreview(list, position);
                }
            }
        });

        ivShareSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> list = ((MissionDetailPresenter) getPresenter()).getUserWork().getImages();
                    // A single image always opens the preview at index 0 of the work's image list.
                    showImagePreview(list, 0);
                }
            }
        });
        tvViewClassmates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The request code 292 here is the one onActivityResult checks to mark the
                    // work as praised when this screen returns OK.
                    XiaoXueMissionCompleteAct.start(XiaoXuePublishedMissionDetailAct.this, missionId,
                            AccountCache.getAccountCode(mAppContext), 0, true, 292);
                }
            }
        });

        ivShareAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping while playing stops playback and restores the static icon; otherwise the
                // animated icon is set first so its AnimationDrawable can be taken from the
                // ImageView and started before playback begins.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    voiceAnimation.stop();
                    ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivShareAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    voiceAnimation = (AnimationDrawable) ivShareAudioCover.getDrawable();
                    voiceAnimation.start();
                    audioPlayer.play(((MissionDetailPresenter) getPresenter()).getUserWork().getSoundUrl());
                    // The listener is set after play is called; onComplete stops the animation and
                    // resets the icon, checking the view for null.
                    audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onComplete() {
                            voiceAnimation.stop();
                            if (ivShareAudioCover != null) {
                                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        }

                        @Override
                        public void onPrepared(MediaPlayer mp) {

                        }
                    });
                }
            }
        });

        ivSharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isZan = ((MissionDetailPresenter) getPresenter()).getUserWork().getIsZan();
                // Only a value of "0" sends a praise request; any other value, including null,
                // makes the tap do nothing, so the work can't be praised twice from here.
                if ("0".equals(isZan)) {//赞
                    ((MissionDetailPresenter) getPresenter()).praise(userId,
                            currentUserId,
                            ((MissionDetailPresenter) getPresenter()).getUserWork().getId(),
                            CategoryEnum.USER_HOMEWORK.getValue(),
                            CategoryEnum.HOMEWORK.getValue(), schoolId, roleId, orgId);
                }
            }
        });

        lvAccomplished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // The row position indexes the same work situation list that showAccomplished
                    // handed to the adapter, so both must come from the same mission.
                    Accomplished accomplished = ((MissionDetailPresenter) getPresenter()).getMission()
                            .getWorkSituationList().get(position);
                    XiaoXueMissionChooseStudentAct.start(XiaoXuePublishedMissionDetailAct.this,
                            missionId, ((MissionDetailPresenter) getPresenter()).getMission().getDescription(),
                            accomplished.getClassCode(),
                            accomplished.getClassName(),
                            accomplished.getJoinUserCount(),
                            ((MissionDetailPresenter) getPresenter()).getChooseStudentExtra());
                }
            }
        });

        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
            @Override
            public void onSendText(String content) {
                // Null or blank input becomes an empty string, so only non-blank text reaches
                // submitComment; the trimmed text stays in commentText for addLocalComment.
                commentText = StringUtils.isEmpty(content) ? "" : content.trim();
                if (StringUtils.isEmpty(commentText)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.edittext_hint));
                } else {
                    submitComment();
                }
            }

            @Override
            public void onSendVoice(String audioPath, int audioTime) {

            }

            @Override
            public void onSendImageClicked(View image) {

            }

            @Override
            public void onSendLocationClicked(View image) {

            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Audio missions first open the recorder; its result comes back through
                    // onActivityResult with code 8 and then opens the submit screen with the
                    // recorded file. Other types open the submit screen directly with no file.
                    if (((MissionDetailPresenter) getPresenter()).getPublishType() == MissionPublishType.AUDIO) {
                        XiaoXueAudioRecordAct.launch(XiaoXuePublishedMissionDetailAct.this,
                                XiaoXueAudioRecordAct.DEFAULT_LIMIT_TIME);
                    } else {
                        XiaoXueMissionSubmitAct.start(XiaoXuePublishedMissionDetailAct.this, null, 0,
                                ((MissionDetailPresenter) getPresenter()).getPublishType(), missionId,
                                ((MissionDetailPresenter) getPresenter()).getUserMission().getId(), true);
                    }
                }
            }
        });

        llLastTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The picker range runs from today to seven days from now; Calendar months are
                    // zero based, so one is added before passing them to the dialog.
                    Calendar calendarNow = Calendar.getInstance();
                    calendarNow.setTime(new Date());

                    Date dateEnd = DateUtils.addDays(new Date(), 7);
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(dateEnd);

                    // The boolean array picks which picker columns to show and endTime is the
                    // preselected value; the dialog's meaning for each slot is defined in
                    // AppDialogUtil.
                    AppDialogUtil.showTimeSelectDialog(XiaoXuePublishedMissionDetailAct.this,
                            getString(R.string.homework_set_end_time),
                            true, false,
                            new boolean[]{true, true, true, true, true, false}, endTime,
                            calendarNow.get(Calendar.YEAR),
                            calendarNow.get(Calendar.MONTH) + 1,
                            calendarNow.get(Calendar.DAY_OF_MONTH),
                            calendarEnd.get(Calendar.YEAR),
                            calendarEnd.get(Calendar.MONTH) + 1,
                            calendarEnd.get(Calendar.DAY_OF_MONTH),
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // Three checks run in order: a positive compare against
                                    // startTime, then a positive compare against the current time,
                                    // then the five minute gap; the first one that fails shows its
                                    // toast and the choice is dropped.
                                    if (DateUtils.compare(startTime, date) > 0) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_endtime_later_now));
                                    } else if (DateUtils.compare(new Date(), date) > 0) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                                    } else {
                                        //在5分钟以上
                                        long gapMillis = DateUtils.diffMillis(startTime, date) / 60000L;
                                        if (gapMillis < 5) {
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                                        } else {
                                            endTime = date;
                                            tvLastTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
                                            // Students only see the new time locally; for teachers
                                            // the change is sent with the unchanged startTime and
                                            // the publish row is disabled until showUpdateError or
                                            // a reload acts.
                                            if (isTeacher) {
                                                timeUpdated = true;
                                                ((MissionDetailPresenter) getPresenter()).updateMissionTime(userId, currentUserId,
                                                        DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"), startTime);
                                                llPubNow.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });

        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (isTeacher) {
                        // Publishing now clears timeUpdated so that finishAfterSave closes the
                        // page with RESULT_OK instead of staying, and sends the current time as
                        // the new start together with the current deadline.
                        timeUpdated = false;
                        ((MissionDetailPresenter) getPresenter()).updateMissionTime(userId, currentUserId,
                                DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"), new Date());
                        llPubNow.setEnabled(false);
                    } else {
                        if (((MissionDetailPresenter) getPresenter()).getPublishType() == MissionPublishType.AUDIO) {
                            XiaoXueAudioRecordAct.launch(XiaoXuePublishedMissionDetailAct.this,
                                    XiaoXueAudioRecordAct.DEFAULT_LIMIT_TIME);
                        } else {
                            XiaoXueMissionSubmitAct.start(XiaoXuePublishedMissionDetailAct.this, null, 0,
                                    ((MissionDetailPresenter) getPresenter()).getPublishType(), missionId,
                                    ((MissionDetailPresenter) getPresenter()).getUserMission().getId(), true);
                        }
                    }
                }
            }
        });

        tvViewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only teachers can open the list of who viewed the notice; for students the text
                // has no action.
                if (isTeacher) {
                    XiaoXueWorkNoticeBrowseDetailAct.start(XiaoXuePublishedMissionDetailAct.this,
                            ((MissionDetailPresenter) getPresenter()).getMission().getId() + "");
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Starts the refresh animation, which in turn calls onRefresh to load the mission the
        // first time.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 80 with OK reloads the mission so the new state is shown, and marks the
        // page as changed for the caller.
        if (requestCode == 80 && resultCode == Activity.RESULT_OK) {
            missionSubmitted = true;
            if (isTeacher) {
                ((MissionDetailPresenter) getPresenter()).loadTeacherMission(missionId, userId);
            } else {
                ((MissionDetailPresenter) getPresenter()).loadStudentMission(userMissionId, accountCode, userId, missionId);
            }
        }
        if (requestCode == 292 && resultCode == Activity.RESULT_OK) {
            // The work may not be loaded yet, so the flag is only set when it exists, while the
            // praise icon is updated either way.
            if (((MissionDetailPresenter) getPresenter()).getUserWork() != null) {
                ((MissionDetailPresenter) getPresenter()).getUserWork().setIsZan("1");
            }
            setPraiseState(true);
        }
        // This result carries the recording's path and length; if no user mission is loaded, the
        // user id is passed in place of the user mission id.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            XiaoXueMissionSubmitAct.start(XiaoXuePublishedMissionDetailAct.this,
                    data.getStringExtra("audioPath"), data.getIntExtra("audioTime", 0),
                    ((MissionDetailPresenter) getPresenter()).getPublishType(), missionId,
                    ((MissionDetailPresenter) getPresenter()).getUserMission() == null
                            ? AccountCache.getUserId(mAppContext)
                            : ((MissionDetailPresenter) getPresenter()).getUserMission().getId(), true);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the header back button: report RESULT_OK only if something changed on this
        // page.
        if (missionSubmitted || timeUpdated) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops shared playback when leaving the page and resets both voice icons, the mission
        // panel's one only if that panel was inflated.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            voiceAnimation.stop();
            if (audioCover != null) {
                audioCover.setImageResource(R.drawable.chatfrom_voice_playing);
            }
            if (ivShareAudioCover != null) {
                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showImagePreview(List<String> imageList, int currentIndex) {
        // The cast requires the presenter to return an ArrayList; any other List type would fail
        // here with a ClassCastException.
        SSTPhotoViewAct.start(XiaoXuePublishedMissionDetailAct.this,
                "", null, (ArrayList<String>) imageList, currentIndex, true, false);
    }

    /**
     * Sends commentText with replyToUserId, which is empty for a plain comment; the presenter
     * later calls addLocalComment or clearCommentInput.
     */
    private void submitComment() {
        ((MissionDetailPresenter) getPresenter()).sendComment(missionId, currentUserId, userId, replyToUserId,
                commentText, "" + CategoryEnum.USER_HOMEWORK.getValue(),
                "" + CategoryEnum.HOMEWORK.getValue());
    }

    /**
     * 显示评论和点赞
     *
     * @param commentList
     * @param zanList
     */
    @Override
    public void showCommentsAndPraise(List<Comment> commentList, List<GrowPathLike> zanList) {
        // StringUtils.isEmpty is given each list as a Collection, so a null or empty list counts
        // as nothing to show.
        boolean isEmptyComments = StringUtils.isEmpty((Collection<?>) commentList);
        boolean isEmptyPraise = StringUtils.isEmpty((Collection<?>) zanList);
        boolean showComment = !isEmptyComments;
        boolean showPraise = !isEmptyPraise;
        // With both lists present, both views and the divider are shown; with one list only that
        // view is shown and the divider hidden; with none the whole block and its arrow are
        // hidden. For 2 comments and 0 likes, only the comment list stays visible.
        if (showComment && showPraise) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            refreshPraiseList(zanList);
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (showComment) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            }
            if (showPraise) {
                flvPraise.setVisibility(View.VISIBLE);
                refreshPraiseList(zanList);
                lvComments.setVisibility(View.GONE);
            }
            if (!showComment && !showPraise) {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点赞列表
     *
     * @param zanList
     */
    private void refreshPraiseList(List<GrowPathLike> zanList) {
        // The first call only creates and attaches the adapter and ignores its argument; later
        // calls pass the list and its size, so they need a non-null list.
        if (praiseAdapter == null) {
            praiseAdapter = new GrowPathLikeAdapter(this, 0);
            flvPraise.setAdapter(praiseAdapter);
        } else {
            praiseAdapter.setData(zanList, zanList.size());
            praiseAdapter.refresh();
        }
    }

    @Override
    public void loadMissionIds() {
        // Replaces the ids taken from the intent with those from the loaded user mission, so later
        // refreshes, submissions and comments use the loaded ids.
        missionId = ((MissionDetailPresenter) getPresenter()).getUserMission().getWorkId();
        userMissionId = ((MissionDetailPresenter) getPresenter()).getUserMission().getId();
    }

    @Override
    public void showMissionDetail(MissionPublishType missionType) {
        // The deadline row starts disabled and is re-enabled below only for teachers on a mission
        // that is waiting to be published or in progress; notice type missions hide it.
        llLastTime.setEnabled(false);
        llLastTime.setVisibility(missionType == MissionPublishType.WORD ? View.GONE : View.VISIBLE);
        // 作业截止时间
        endTime = DateUtils.parse(((MissionDetailPresenter) getPresenter()).getMission().getEndDate());
        startTime = DateUtils.parse(((MissionDetailPresenter) getPresenter()).getMission().getBeginDate());
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(startTime);
        // If the begin date parses to year 9999 or later, the creation date is used as the start
        // instead, and that start is then used by the deadline checks.
        if (calendarStart.get(Calendar.YEAR) >= 9999) {
            startTime = DateUtils.parse(((MissionDetailPresenter) getPresenter()).getMission().getCreateDate());
        }
        tvLastTime.setText(DateUtils.format(DateUtils.parse(((MissionDetailPresenter) getPresenter()).getMission().getEndDate(),
                "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"));
        missionState = ((MissionDetailPresenter) getPresenter()).getMission().getState();
        // An ended mission greys the deadline and shows the stop icon; otherwise the teacher
        // branch depends on the mission state and the student branch on the user mission state.
        if (missionState == MissionStateEnum.STATE_END.getValue()) {
            tvLastTime.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
            ivStateStop.setVisibility(View.VISIBLE);
            if (isTeacher) {
                tvState.setVisibility(View.VISIBLE);
            }
        } else {
            tvLastTime.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
            if (isTeacher) {
                // A teacher viewing a mission that is not yet published gets the pending badge,
                // the editable deadline and the publish-now row, while content, view count and
                // comment input are hidden.
                if (missionState == MissionStateEnum.STATE_TO_PUBLISH.getValue()) {
                    tvState.setVisibility(View.VISIBLE);
                    setStateBadge(true);
                    layoutWordOnly.setVisibility(View.GONE);
                    layoutNotWord.setVisibility(View.GONE);

                    tvViewed.setVisibility(View.GONE);
                    mCommentView.setVisibility(View.GONE);

                    ivSelTime.setVisibility(View.VISIBLE);

                    llLastTime.setEnabled(true);
                    llPubNow.setVisibility(View.VISIBLE);
                    ivSelTime.setVisibility(View.VISIBLE);
                    tvWillPubTime.setText(getString(R.string.homework_will_publish,
                            ((MissionDetailPresenter) getPresenter()).getMission().getWillPublishTime()));
                    tvPublishNow.setText(getString(R.string.homework_sel_publsh_now));
                } else if (missionState == MissionStateEnum.STATE_DOING.getValue()) {
                    ivSelTime.setVisibility(View.VISIBLE);
                    llLastTime.setEnabled(true);
                } else {
                    ivSelTime.setVisibility(View.GONE);
                }
            } else {
                // The user mission state is a numeric string, and Integer.parseInt throws if it is
                // null or not a number; state 1 turns the publish row into a resubmit button
                // without the publish time text.
                if (Integer.parseInt(((MissionDetailPresenter) getPresenter()).getUserMission().getState()) == 1) {
                    llPubNow.setVisibility(View.VISIBLE);
                    tvWillPubTime.setVisibility(View.GONE);
                    tvPublishNow.setText(getString(R.string.homework_resubmit));
                }
            }
        }
    }

    @Override
    public void showUpdateError() {
        // Re-enables the publish row that the deadline and publish-now handlers disabled before
        // their request, so the user can try again.
        llPubNow.setEnabled(true);
        if (missionState == MissionStateEnum.STATE_TO_PUBLISH.getValue()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        } else if (missionState == MissionStateEnum.STATE_DOING.getValue()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_update_error));
        }
    }

    @Override
    public void finishAfterSave() {
        // After a deadline change the teacher stays on the page with a success toast; after
        // publish now, which clears timeUpdated, the page closes with RESULT_OK.
        if (timeUpdated) {
            showToast(getString(R.string.homework_setting_success), true);
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void stopRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void addLocalComment(String commentId) {
        // Builds the local copy from cached account data and the text kept in commentText, so the
        // new comment appears without a reload; the id comes from the server response.
        Comment comment = new Comment();
        comment.setId(commentId);
        comment.setUserAvatar(AccountCache.getUserAvatar(mAppContext));
        comment.setContext(commentText);
        comment.setTrueName(AccountCache.getTrueName(mAppContext));
        comment.setUserId(userId);
        comment.setTargetUserId(replyToUserId);
        comment.setTargetUserName(replyToName);
        comment.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        List<Comment> commentList = ((MissionDetailPresenter) getPresenter()).getMission().getCommentList();
        // A mission without comments gets a new list that is stored on the mission and bound to a
        // new adapter; otherwise the comment is inserted at the head of the existing list.
        if (commentList == null) {
            commentList = new ArrayList<>();
            commentList.add(comment);
            ((MissionDetailPresenter) getPresenter()).getMission().setCommentList(commentList);
            bindCommentList(((MissionDetailPresenter) getPresenter()).getMission().getCommentList());
        } else {
            commentList.add(0, comment);
        }

        updateMessageVisibility(commentList);
        AppUtils.hideSoftInput(this, mCommentView);
        mCommentView.clearText();
        mCommentView.setTextHint(getString(R.string.homework_note));
        // The reply target is cleared after sending so the next comment is a plain one unless
        // another comment is tapped.
        replyToUserId = "";
        replyToName = "";
        // commentAdapter must already exist here, either from bindCommentList during loading or
        // from the call just above.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearCommentInput() {
        mCommentView.clearText();
        mCommentView.setTextHint(getString(R.string.homework_note));
        replyToUserId = "";
        replyToName = "";
    }

    @Override
    public void onCommentDeleted() {
        showToast(getString(R.string.del_data_success), true);
        // For notice type missions the mission's comment list is replaced with the adapter's data,
        // which already lacks the deleted item, and the list is hidden if it is now empty.
        if (((MissionDetailPresenter) getPresenter()).getPublishType() == MissionPublishType.WORD) {
            ((MissionDetailPresenter) getPresenter()).getMission().setCommentList(commentAdapter.getDataList());
            updateMessageVisibility(((MissionDetailPresenter) getPresenter()).getMission().getCommentList());
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPraised() {
        ((MissionDetailPresenter) getPresenter()).getUserWork().setIsZan("1");
        setPraiseState(true);

        List<GrowPathLike> zanList = ((MissionDetailPresenter) getPresenter()).getUserWork().getZanList();
        // A null like list is replaced by a new list that holds only the new like; that list is
        // passed on for display but not stored back on the work.
        if (zanList == null) {
            zanList = new ArrayList<>();
        }
        GrowPathLike glike = new GrowPathLike();
        glike.setUserId(userId);
        glike.setTrueName(AccountCache.getTrueName(mAppContext));
        zanList.add(glike);
        showCommentsAndPraise(((MissionDetailPresenter) getPresenter()).getUserWork().getCommentList(), zanList);
    }

    @Override
    public void setPraiseState(boolean isZan) {
        // Switches both the icon and the label together, so they always show the same praise
        // state.
        if (isZan) {
            ivSharePop.setBackgroundResource(R.drawable.icon_details_like);
            tvPraiseText.setText(getString(R.string.praise_already_text));
        } else {
            ivSharePop.setBackgroundResource(R.drawable.btn_like_detail_def_small);
            tvPraiseText.setText(getString(R.string.praise_text));
        }
    }

    @Override
    public void showTrendsImages() {
        // The image panel is inflated from the shared ViewStub only on the first call; the root
        // and image grid are kept so later calls only set the list and visibility.
        if (trendsImageRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View imageRoot = viewStub.inflate();
            trendsImageRoot = imageRoot.findViewById(R.id.ll_trends_image_root);
            trendsImages = (MultiImageView) imageRoot.findViewById(R.id.miv_trends_pic);
            // Taps open the preview of the mission's own images, unlike the shared work images
            // handled in initEvent.
            trendsImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        List<String> list = ((MissionDetailPresenter) getPresenter()).getMissionImages();
                        showImagePreview(list, position);
                    }
                }
            });
        }
        trendsImages.setList(((MissionDetailPresenter) getPresenter()).getMissionImages(),
                ((MissionDetailPresenter) getPresenter()).getMissionImages().size());
        trendsImageRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTrendsImages() {
        // Nothing is done if the panel was never inflated.
        if (trendsImageRoot != null) {
            trendsImageRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSingleImage(List<String> images) {
        ivShareSingleImage.setVisibility(View.VISIBLE);
        gvShareImages.setVisibility(View.GONE);
        // The single image view is shown even when the list is null or empty; in that case no
        // image is loaded into it.
        if (images != null && images.size() > 0) {
            String image = images.get(0);
            ImageLoader.displayImage(mAppContext, image, ivShareSingleImage,
                    ImageGlideOptionsUtil.optImageBigUncompressed());
        }
    }

    @Override
    public void showMultiImages(List<String> allImages) {
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.VISIBLE);
        gvShareImages.setList(allImages, allImages.size());
        // The grid is sized to the screen width minus 70dp; on a 1080 pixel screen at density 3,
        // 70dp is 210 pixels, giving a width of 870.
        int totalWidth = AppUtils.getScreenWidth(this);
        totalWidth = totalWidth - AppUtils.dp2px(this, 70.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        gvShareImages.setLayoutParams(layoutParams);
    }

    @Override
    public void hideImages(List<String> images) {
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.GONE);
    }

    @Override
    public void showAudioPanel(boolean needShow) {
        // Inflated from the shared ViewStub on first use, with its own play toggle that plays the
        // mission's sound, not the student's.
        if (soundRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_pubulished_mission_detail_sound);
            View audioView = viewStub.inflate();
            soundRoot = audioView.findViewById(R.id.soundLinearLayout);
            audioCover = (ImageView) audioView.findViewById(R.id.iv_audio_cover);
            audioCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same toggle as the shared audio button: stop and reset if playing, otherwise
                    // start the animation and play the mission sound URL.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        voiceAnimation.stop();
                        audioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        audioCover.setImageResource(R.drawable.voice_from_icon_anim);
                        voiceAnimation = (AnimationDrawable) audioCover.getDrawable();
                        voiceAnimation.start();
                        audioPlayer.play(((MissionDetailPresenter) getPresenter()).getMission().getSoundUrl());
                        audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                            @Override
                            public void onComplete() {
                                voiceAnimation.stop();
                                if (audioCover != null) {
                                    audioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                                }
                            }

                            @Override
                            public void onPrepared(MediaPlayer mp) {

                            }
                        });
                    }
                }
            });
        }
        if (needShow) {
            soundRoot.setVisibility(View.VISIBLE);
        } else {
            soundRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideoPanel(boolean needShow, String thumbnailUrl) {
        // Inflated from the shared ViewStub on first use; the play button opens the mission's
        // video in the player.
        if (videoRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_pubulished_mission_detail_video);
            View videoView = viewStub.inflate();
            videoRoot = videoView.findViewById(R.id.layout_mission_video);
            videoCover = (ImageView) videoView.findViewById(R.id.iv_mission_video_cover);
            videoPlayButton = (ImageView) videoView.findViewById(R.id.iv_mission_play);
            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.startVideoPlayer(XiaoXuePublishedMissionDetailAct.this,
                            ((MissionDetailPresenter) getPresenter()).getMission().getVideoUrl(), "", "");
                }
            });
        }
        if (needShow) {
            videoRoot.setVisibility(View.VISIBLE);
            String videoUrl = ((MissionDetailPresenter) getPresenter()).getMission().getVideoUrl();
            // Loads the thumbnail if one is given, otherwise the video URL itself is handed to the
            // image loader as the cover source.
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                ImageLoader.displayImage(mAppContext, thumbnailUrl, videoCover, ImageGlideOptionsUtil.optImageBig());
            } else {
                ImageLoader.displayImage(mAppContext, videoUrl, videoCover, ImageGlideOptionsUtil.optImageBig());
            }
        } else {
            videoRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSharePhotoVisible(boolean isVisible) {
        if (isVisible) {
            layoutSharePhoto.setVisibility(View.VISIBLE);
        } else {
            layoutSharePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShareAudioVisible(boolean isVisible) {
        if (isVisible) {
            layoutShareAudio.setVisibility(View.VISIBLE);
        } else {
            layoutShareAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShareVideoVisible(boolean isVisible, String thumbnailUrl) {
        if (isVisible) {
            layoutShareVideo.setVisibility(View.VISIBLE);
            // Same cover rule as showVideoPanel, but for the student's shared video held in the
            // user work.
            String videoUrl = ((MissionDetailPresenter) getPresenter()).getUserWork().getVideoUrl();
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                ImageLoader.displayImage(mAppContext, thumbnailUrl, ivShareCover, ImageGlideOptionsUtil.optImageBig());
            } else {
                ImageLoader.displayImage(mAppContext, videoUrl, ivShareCover, ImageGlideOptionsUtil.optImageBig());
            }
        } else {
            layoutShareVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentVisible(boolean isVisible, String text) {
        if (isVisible) {
            tvContent.setVisibility(View.VISIBLE);
            // The text is handed to AppUtil.setTextByHtml, which renders it into the content view.
            AppUtil.setTextByHtml(this, tvContent, "", text);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setDateText(String date) {
        tvDate.setText(date);
    }

    @Override
    public void setTeacherExplain(String explain) {
        // Teachers see the explanation sent by the presenter; students always see the fixed
        // need-explain label instead.
        if (isTeacher) {
            tvTeacherNeedExplain.setText(explain);
        } else {
            tvTeacherNeedExplain.setText(getString(R.string.homework_need_explain));
        }
    }

    @Override
    public void setNeedExplainChecked(boolean checked) {
        // The checked state comes from the mission held by the presenter; the flag is cleared only
        // afterwards, so this setChecked does not send an update.
        sbNeedExplain.setChecked(((MissionDetailPresenter) getPresenter()).getMission().getIsAddWorkExplained());
        explainLoaded = false;
    }

    @Override
    public void applyPublishType(MissionPublishType missionPublishType) {
        ((MissionDetailPresenter) getPresenter()).getMission().setMissionType(missionPublishType);
        if (missionPublishType != MissionPublishType.WORD) {
            headTitle.setText(getString(R.string.detail_text));
            // For non-notice types the enum's value is used as the icon resource and its name as
            // the label, and the teacher's name is shown.
            ivType.setImageResource(missionPublishType.getValue());
            tvType.setText(missionPublishType.getName());
            if (tvTeacher != null) {
                tvTeacher.setVisibility(View.VISIBLE);
                tvTeacher.setText(((MissionDetailPresenter) getPresenter()).getMission().getTrueName());
            }
        } else {
            // Notice missions use the notice title and show the poster's avatar and name in the
            // type slot instead of a type icon.
            headTitle.setText(getString(R.string.notice_detail_title));
            if (tvTeacher != null) {
                tvTeacher.setVisibility(View.GONE);
            }
            tvType.setText(((MissionDetailPresenter) getPresenter()).getMission().getTrueName());
            ImageLoader.displayImage(mAppContext, ((MissionDetailPresenter) getPresenter()).getMission().getUserAvatar(),
                    ivType, ImageGlideOptionsUtil.optDefaultUserHead(
                            ((MissionDetailPresenter) getPresenter()).getMission().getUserId()));
        }
    }

    @Override
    public void hideCommentInput() {
        mCommentView.setVisibility(View.GONE);
        layoutWordOnly.setVisibility(View.GONE);
    }

    @Override
    public void showAccomplished() {
        layoutNotWord.setVisibility(View.VISIBLE);
        // A new adapter is built on each call from the mission's current work situation list,
        // which the row click handler also indexes.
        AccomplishedAdapter accomplishedAdapter = new AccomplishedAdapter(this,
                ((MissionDetailPresenter) getPresenter()).getMission().getWorkSituationList());
        lvAccomplished.setAdapter(accomplishedAdapter);
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showNotSubmitted() {
        layoutSubmittedMission.setVisibility(View.GONE);
        layoutNotSubmitted.setVisibility(View.VISIBLE);
        llPubNow.setVisibility(View.GONE);
        if (!isTeacher) {
            // For students, user mission state 2 shows the late submission badge; the string is
            // parsed and must be numeric.
            int state = Integer.parseInt(((MissionDetailPresenter) getPresenter()).getUserMission().getState());
            if (state == 2) {
                setStateBadge(false);
            }
        }
    }

    @Override
    public void showSubmittedState() {
        // Shows the comment input and message list together and hides the state badge; the viewed
        // count text differs by role.
        mCommentView.setVisibility(View.VISIBLE);
        layoutWordOnly.setVisibility(View.VISIBLE);
        lvMessages.setVisibility(View.VISIBLE);
        layoutNotWord.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        tvViewed.setVisibility(View.VISIBLE);
        if (isTeacher) {
            // The format string is filled with the browse count and the join count, in that order.
            tvViewed.setText(getString(R.string.homework_read_num_teacher,
                    ((MissionDetailPresenter) getPresenter()).getMission().getBrowseCount(),
                    ((MissionDetailPresenter) getPresenter()).getMission().getJoinUserCount()));
            tvViewed.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        } else {
            tvViewed.setText(getString(R.string.homework_read_num_student,
                    ((MissionDetailPresenter) getPresenter()).getMission().getBrowseCount(),
                    ((MissionDetailPresenter) getPresenter()).getMission().getJoinUserCount()));
            tvViewed.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
            // Clearing the compound drawables removes the teacher's link icon, since tapping this
            // text only works for teachers.
            tvViewed.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void updateMessageVisibility(List<Comment> commentList) {
        boolean showMessage = !StringUtils.isEmpty((Collection<?>) commentList);//隐藏评论入口
        lvMessages.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindCommentList(final List<Comment> commentList) {
        // The adapter is rebuilt around the given list; the long-press menu later removes items
        // from this same list.
        commentAdapter = new CommentAdapter(this, commentList);
        commentAdapter.setOnCommentItemListener(new CommentAdapter.OnCommentItemListener() {
            @Override
            public void onItemClick(int position, Comment comment) {
                // commentText is set from the tapped comment here, but onSendText overwrites it
                // before anything is sent.
                commentText = StringUtils.isEmpty(comment.getContent()) ? "" : comment.getContent().trim();
                ((MissionDetailPresenter) getPresenter()).getMission().setCommentList(commentAdapter.getDataList());
                // Ids are compared from their second character on, so ids that differ only in the
                // first character count as the same user; tapping such a comment clears the reply
                // target instead of replying.
                if (userId.substring(1).equals(comment.getUserId().substring(1))) {
                    replyToUserId = "";
                    replyToName = "";
                    mCommentView.setTextHint(getString(R.string.homework_note));
                } else {
                    replyToUserId = comment.getUserId();
                    replyToName = comment.getTrueName();
                    mCommentView.setTextHint(getString(R.string.homework_reply_other,
                            comment.getTrueName()));
                }

                mCommentView.requestFocus(true);
            }

            @Override
            public void onItemLongClick(int position, Comment comment) {
                List<DialogItemInfo> items = new ArrayList<>();
                items.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                // The delete entry is only offered for comments whose id matches the current user
                // under the same comparison as above.
                if (userId.substring(1).equals(comment.getUserId().substring(1))) {
                    items.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
                }

                showCommentMenu(position, comment, items, commentList);
            }
        });
        lvMessages.setAdapter(commentAdapter);
    }

    /**
     * 显示评论操作菜单
     *
     * @param position
     * @param comment
     * @param items
     * @param commentList
     */
    private void showCommentMenu(final int position,
                                 final Comment comment,
                                 List<DialogItemInfo> items,
                                 final List<Comment> commentList) {
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int which, Object data, BaseFragmentDialog dialog) {
                        DialogItemInfo itemInfo = (DialogItemInfo) data;
                        if (itemInfo != null) {
                            String text = itemInfo.getText();
                            // The chosen entry is matched by its text against string resources, so
                            // the labels given when the menu items are built must equal those
                            // resources for an action to run.
                            if (text.equals(getString(R.string.common_delete_text))) {
                                deletedCommentId = comment.getId();
                                // The item is removed from the local list before the delete
                                // request is sent; onCommentDeleted later redraws the adapter.
                                commentList.remove(position);
                                ((MissionDetailPresenter) getPresenter()).deleteComment("", deletedCommentId, "");
                            } else if (text.equals(getString(R.string.common_copy_text))) {
                                String copyText = comment != null ? comment.getContext() : null;
                                AppUtil.copyText(mAppContext, copyText);
                            }
                        }

                        // The dialog is dismissed for every choice, including a null item.
                        dialog.dismiss();
                    }
                }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    @Override
    public void showShareHeader() {
        // The avatar comes from the cached account, while the name and time come from the loaded
        // work.
        ImageLoader.displayImage(mAppContext, AccountCache.getUserAvatar(mAppContext),
                ivhead, ImageGlideOptionsUtil.optDefaultUserHead(userId));
        tvShareName.setText(((MissionDetailPresenter) getPresenter()).getUserWork().getTrueName());
        tvShareTitle.setText(getString(R.string.homework_my_work));
        tvShareTime.setText(DateUtils.getFriendlyTime(((MissionDetailPresenter) getPresenter()).getUserWork().getCreateDate()));
        // INVISIBLE keeps the delete text's space in the layout while hiding it.
        tvDelete.setVisibility(View.INVISIBLE);
        tvPraiseText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClassmateStatus(int state) {
        tvViewClassmates.setVisibility(View.VISIBLE);
        tvViewClassmates.setText(getString(R.string.homework_look_others));
        if (!isTeacher) { // 学生端
            // Same rule as showNotSubmitted: for students, user mission state 2 shows the late
            // submission badge before the submitted layout is shown.
            int sts = Integer.parseInt(((MissionDetailPresenter) getPresenter()).getUserMission().getState());
            if (sts == 2) {
                setStateBadge(false);
            }
        }
        layoutSubmittedMission.setVisibility(View.VISIBLE);
        layoutNotSubmitted.setVisibility(View.GONE);
    }

    @Override
    public void bindCompletedComments(List<Comment> comments) {
        completedAdapter = new CommentAdapter(this, comments);
        // The completed comments list has no tap or long-press actions.
        completedAdapter.setOnCommentItemListener(new CommentAdapter.OnCommentItemListener() {
            @Override
            public void onItemClick(int position, Comment comment) {
            }

            @Override
            public void onItemLongClick(int position, Comment comment) {

            }
        });
        lvComments.setAdapter(completedAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Teachers load by mission id; students load by user mission id with the account code, so
        // which ids are set decides what reloads.
        if (isTeacher) {
            ((MissionDetailPresenter) getPresenter()).loadTeacherMission(missionId, userId);
        } else {
            ((MissionDetailPresenter) getPresenter()).loadStudentMission(userMissionId, accountCode, userId, missionId);
        }
    }

    /**
     * true shows the pending publish badge in amber; false shows the late submission badge in
     * grey.
     */
    private void setStateBadge(boolean willPublish) {
        if (willPublish) {
            tvState.setBackgroundResource(R.drawable.bg_homework_to_publish);
            tvState.setText("待发布");
            tvState.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffb600));
        } else {
            tvState.setBackgroundResource(R.drawable.bg_homewor_timeout);
            tvState.setText("已补交");
            tvState.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
        }
    }
}
