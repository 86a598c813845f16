/*
 * Shows one homework mission in either a teacher mode or a student mode. The mode is chosen once
 * in createPresenter from AppConfig.isTabletDevice and kept in isTeacher. Data is loaded from
 * onRefresh through the presenter's loadDetail or loadUserDetail, and the presenter calls back
 * into the View methods here, which read its teacher detail, student detail and punch-card objects
 * to fill sections and show or hide them. Teachers change the end time or publish a pending
 * mission through updateWork; students open the record or submit screens and toggle the
 * need-explain switch. Changes are tracked in resultChanged and isSettingTime, and either one
 * makes the screen report RESULT_OK when it closes.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.adapter.LikeTextAdapter;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.inputbox.CommentView;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.enums.HomeworkState;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.Accomplished;
import com.elbevik.app.sst.homework.presenter.XiaoXuePublishedMissionDetailContract;
import com.elbevik.app.sst.homework.presenter.XiaoXuePublishedMissionDetailPresenter;
import com.elbevik.app.sst.homework.view.adapter.AccomplishedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's View and as the refresh listener for mRefreshLayout. Load-more is turned
 * off, so the data is reloaded only by onRefresh and by the reload after an OK result for request
 * code 80.
 */
public class XiaoXuePublishedMissionDetailAct extends BaseAppMVPActivity<XiaoXuePublishedMissionDetailPresenter> implements XiaoXuePublishedMissionDetailContract.View, OnRefreshListener {
    @BindView(R.layout.leave_recycler_item_face)
    ImageView ivSharePlay;
    @BindView(R.layout.homework_recycler_item_homework_check_student)
    ImageButton headBack;
    @BindView(R2.id.head_title)
    TextView headTitle;

    @BindView(R.layout.layout_include_frame_home_custom_attendance_student)
    ImageView ivArrow;
    @BindView(R.layout.leave_list_item_leave_manage_select_type)
    ImageView ivSelTime;
    @BindView(R.layout.leave_act_face_entry_list)
    ImageView ivType;
    @BindView(com.elbevik.app.sst.homework.R.layout.recycler_item_contact_search_bottom)
    LinearLayout llLastTime;
    @BindView(R.layout.recycler_item_grow_foot_manage)
    View layoutPraiseAndComment;
    @BindView(R.layout.recycler_item_xiaoxue_timeline_audio)
    View layoutSharePhoto;
    @BindView(R2.id.layout_share_video)
    View layoutShareVideo;
    @BindView(com.elbevik.app.sst.homework.R.layout.recycler_item_contact_third)
    View layoutShareAudio;
    @BindView(R.layout.notice_tab_item_notice_list)
    View layoutWordOnly;
    @BindView(R.layout.notice_fgmt_tab_notice_viewer)
    View layoutNotSubmitted;
    @BindView(R.layout.notice_layout_include_notice_header)
    View layoutNotWord;
    @BindView(com.elbevik.app.sst.homework.R.layout.pager_item_image_view)
    View layoutSubmittedMission;
    @BindView(R2.id.root_view)
    View rootView;
    @BindView(R2.id.sb_need_explain)
    SwitchButton sbNeedExplain;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_state)
    TextView tvState;
    @BindView(R2.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R2.id.tv_type)
    TextView tvType;
    @BindView(R2.id.tv_upload)
    TextView tvUpload;
    @BindView(R2.id.tv_view_classmates)
    TextView tvViewClassmates;
    @BindView(R2.id.tv_viewed)
    TextView tvViewed;
    @BindView(R2.id.tv_will_pub_time)
    TextView tvWillPubTime;
    @BindView(R2.id.view_stub)
    ViewStub viewStub;
    @BindView(com.elbevik.app.sst.homework.R.layout.design_layout_tab_icon)
    CommentView mCommentView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.layout.leave_realplayback_layout_control_fullscreen)
    CircleImageView ivhead;

    @BindView(R.layout.leave_realplay_layout_prompt)
    ImageView ivStateStop;

    @BindView(R2.id.tv_date)
    TextView tvDate;

    @BindView(R.layout.leave_realplay_layout_playcontainer_dh)
    ImageView ivSharePop;

    @BindView(R.layout.leave_realplay_layout_playcontainer_ezviz)
    ImageView ivShareCover;

    @BindView(R2.id.tv_share_name)
    TextView tvShareName;
    @BindView(R2.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R2.id.tv_share_time)
    TextView tvShareTime;
    @BindView(R2.id.tv_praise_text)
    TextView tvPraiseText;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;

    @BindView(com.elbevik.app.sst.homework.R.layout.recycler_item_contact_preview_space)
    LinearLayout llPubNow;

    @BindView(R2.id.tv_publish_now)
    TextView tvPublishNow;

    @BindView(R2.id.tv_teacher_need_explain)
    TextView tvTeacherNeedExplain;

    @BindView(2131493729)
    TextView tvLastTime;
    @BindView(com.elbevik.app.sst.homework.R.layout.pd_item_message_tip)
    View viewPraiseAndCommentDividLine;

    @BindView(R.layout.homework_fgmt_original_pager)
    FavortListView flvPraise;
    @BindView(R.layout.tab_frame_trends)
    CustomListView lvComments;
    @BindView(com.elbevik.app.sst.homework.R.layout.toast_clickable)
    CustomListView lvAccomplished;
    @BindView(R.layout.plan_act_recipe_publish)
    CustomListView lvMessages;
    @BindView(R.layout.homework_list_item_english_paragraph_parent)
    MultiImageView gvShareImages;
    @BindView(R.layout.homework_list_item_english_preview_parent)
    ImageView ivShareSingleImage;
    @BindView(R.layout.leave_realplay_layout_loading)
    ImageView ivShareAudioCover;

    @BindView(com.elbevik.app.sst.homework.R.layout.notification_action_tombstone)
    LinearLayout layoutMore;

    /**
     * Adapter for the mission's own comments in lvMessages. It is created in showCommentList, and
     * showNewComment and onCommentRemoved call notifyDataSetChanged on it.
     */
    private CommentAdapter messageAdapter;
    /**
     * Created by the first refreshPraiseList call, which initView makes with a null list. Later
     * calls pass it the likes.
     */
    private LikeTextAdapter praiseAdapter;
    /**
     * Adapter for the submission comments in lvComments, built in showComments with click handlers
     * that do nothing.
     */
    private CommentAdapter commentAdapter;
    private String missionId;
    private String userMissionId;
    /**
     * Stays null until showPhotos first inflates the image layout from viewStub. hidePhotos checks
     * trendsImageRoot for null, so calling it before that does nothing.
     */
    private MultiImageView trendsImages;
    private View trendsImageRoot;
    /**
     * One player serves both the submission audio (ivShareAudioCover) and the mission audio
     * (audioCover). Starting or stopping either one acts on the same playback, and onPause stops
     * it whichever view started it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Animation of whichever audio cover started playback last. It is assigned only when playback
     * starts, and the stop paths reach it only while audioPlayer reports that it is playing.
     */
    private AnimationDrawable audioAnimation;
    /**
     * Trimmed text of the comment being sent, kept so showNewComment can build the local Comment
     * once the server returns its id.
     */
    private String commentText;
    /**
     * Comment picked for deletion in the long-press menu. onCommentRemoved removes this same
     * object from the adapter list once the delete succeeds.
     */
    private Comment deletedComment;
    /**
     * An empty string means a top-level comment. Tapping a comment by someone else sets this to
     * that user's id, and it is reset to empty after each send.
     */
    private String targetUserId = "";
    private String targetUserName;
    /**
     * True after a teacher saves a new end time and false after publish now. onWorkUpdated uses it
     * to choose between showing a toast and finishing, and closing the screen reports RESULT_OK
     * while it is true.
     */
    private boolean isSettingTime = false;
    /**
     * Copied from the teacher detail in showWorkTypeInfo; onWorkUpdateFailed picks its error toast
     * from this value.
     */
    private int missionState;// 任务状态
    /**
     * Starts true, so the switch listener ignores changes. setExplainEnabled sets it to false only
     * after applying the server's checked state, so that programmatic setChecked sends no
     * explainWork request.
     */
    private boolean explainListenerReady = true;
    /**
     * Both dates are parsed in showWorkTypeInfo. The time picker preselects endDate and checks the
     * chosen end against beginDate.
     */
    private Date beginDate;
    private Date endDate;

    /**
     * Read from AccountCache in createPresenter and passed unchanged to presenter requests;
     * createPresenter shows which getter fills each field.
     */
    private String accountId;
    private String userId;
    private String schoolId;
    private String sessionToken;
    private int roleId;
    private String regionId;

    private boolean isTeacher;
    private boolean needExplain;
    /**
     * Set when an OK result for request code 80 comes back. Together with isSettingTime it decides
     * whether closing the screen reports RESULT_OK.
     */
    private boolean resultChanged = false;

    /**
     * Sound views, inflated lazily in setSoundVisible.
     */
    private View soundLayout;
    private ImageView audioCover;

    /**
     * Video views, inflated lazily in setVideoVisible.
     */
    private View videoLayout;
    private ImageView videoCover;
    private ImageView playButton;

    @Override
    public XiaoXuePublishedMissionDetailPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Starts this screen with the mission id and the per-user mission id as extras;
     * createPresenter reads them back.
     */
    public static void launch(Activity activity, String missionId, String userMissionId) {
        Intent intent = new Intent(activity, XiaoXuePublishedMissionDetailAct.class);
        intent.putExtra("userMissionId", userMissionId);
        intent.putExtra("missionId", missionId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.homework.R.layout.homework_act_mission_detail_of_published;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(com.elbevik.app.sst.homework.R.string.detail_text));
        layoutMore.setVisibility(View.GONE);

        mCommentView.setTextHint(getString(com.elbevik.app.sst.homework.R.string.homework_note));
        mCommentView.setHomework(true);
        mCommentView.setVisibility(View.GONE);
        // With a null list this call takes the creation branch, so it only creates the praise
        // adapter and attaches it.
        refreshPraiseList(null);
        if (!isTeacher) {
            tvTeacherNeedExplain.setText(getString(com.elbevik.app.sst.homework.R.string.homework_need_explain));
            sbNeedExplain.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);
        } else {
            sbNeedExplain.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the soft keyboard of the comment box before the activity finishes.
                if (mCommentView != null) {
                    mCommentView.hideKeyboard();
                }
                // Same result rule as onBackPressed: the caller gets RESULT_OK only if a submit
                // result arrived or an end time was set.
                if (resultChanged || isSettingTime) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        // 是否需要讲解
        sbNeedExplain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made after setExplainEnabled reach the server; see
                // explainListenerReady.
                if (!explainListenerReady) {
                    needExplain = isChecked;
                    getPresenter().explainWork(missionId, userId, needExplain);
                }
            }
        });

        // 播放视频
        ivSharePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.playVideo(XiaoXuePublishedMissionDetailAct.this, getPresenter().getPunchCardInfo().getVideoUrl(), "", "");
            }
        });
        //显示多张图片
        gvShareImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used as the start index into the punch-card image list.
                if (!FastClickUtils.isFastClick()) {
                    List<String> images = getPresenter().getPunchCardInfo().getImages();
                    showImagePreview(images, position);
                }

            }
        });

        //显示单张图片
        ivShareSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> images = getPresenter().getPunchCardInfo().getImages();
                    showImagePreview(images, 0);
                }
            }
        });
        // 查看他人的完成情况
        tvViewClassmates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Opens the completion list for this mission and the cached class code with
                    // request code 292. An OK result for that code marks the punch card as praised
                    // in onActivityResult.
                    XiaoXueMissionCompleteAct.start(XiaoXuePublishedMissionDetailAct.this, missionId, AccountCache.getClassCode(mAppContext), 0, true, 292);
                }

            }
        });
        //播放语音
        ivShareAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap during playback stops it and restores the static icon. Otherwise it swaps
                // in the animated drawable, starts it and plays the punch-card sound, and the new
                // finish listener, which replaces any earlier one, restores the icon.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivShareAudioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.chatfrom_voice_playing);
                } else {
                    ivShareAudioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.voice_from_icon_anim);
                    audioAnimation = (AnimationDrawable) ivShareAudioCover.getDrawable();
                    audioAnimation.start();
                    audioPlayer.playPath(getPresenter().getPunchCardInfo().getSoundUrl());
                    audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onProgress(MediaPlayer mediaPlayer) {

                        }

                        @Override
                        public void onFinished() {
                            audioAnimation.stop();
                            // Guards against the bound view being null when playback ends.
                            if (ivShareAudioCover != null) {
                                ivShareAudioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.chatfrom_voice_playing);
                            }
                        }
                    });
                }
            }
        });

        //  点赞

        ivSharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addPraise is sent only when isZan is "0". Any other value, including the "1" set
                // after a successful praise, makes the tap do nothing.
                if ("0".equals(getPresenter().getPunchCardInfo().getIsZan())) {
                    getPresenter().addPraise(userId, accountId, getPresenter().getPunchCardInfo().getId(), ContentType.USER_HOMEWORK.getValue(), ContentType.HOMEWORK.getValue(), sessionToken, roleId, regionId);
                }
            }
        });
        // 完成情况列表点击事件

        lvAccomplished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!FastClickUtils.isFastClick()) {
                    // Position i indexes the same work-situation list that showTeacherAction gave
                    // to AccomplishedAdapter. The chosen class's code, name and join count go to
                    // the student chooser, with the mission description and the homework info
                    // built by the presenter.
                    Accomplished item = getPresenter().getTeacherDetail().getWorkSituationList().get(i);
                    XiaoXueMissionChooseStudentAct.startMission(XiaoXuePublishedMissionDetailAct.this, missionId, getPresenter().getTeacherDetail().getDescription(), item.getClassCode(), item.getClassName(), item.getJoinUserCount(), getPresenter().buildHomeWorkInfo());
                }

            }
        });


        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
            @Override
            public void onSendText(String content) {
                // Null or empty input becomes "" and other input is trimmed. For example "  ok "
                // is sent as "ok", while "   " becomes "" and only shows the prompt toast.
                commentText = StringUtils.isEmpty(content) ? "" : content.trim();
                if (StringUtils.isEmpty(commentText)) {
                    showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.homework.R.string.edittext_hint));
                } else {
                    sendComment();
                }
            }

            @Override
            public void onSendVoice(String filePath, int secs) {

            }

            @Override
            public void onSendImageClicked(View view) {

            }

            @Override
            public void onSendLocationClicked(View view) {

            }
        });

        // 上传任务按钮事件
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Audio tasks open the recorder first, and onActivityResult forwards an OK
                    // result for request code 8, with its audioPath and audioTime extras, to the
                    // submit screen. Other types open the submit screen directly with no audio
                    // path and a length of 0.
                    if (getPresenter().getTaskType() == TaskType.AUDIO) {
                        XiaoXueAudioRecordAct.start(XiaoXuePublishedMissionDetailAct.this, AppConfig.SESSION_TIMEOUT_SECONDS);
                    } else {
                        XiaoXueMissionSubmitAct.start(XiaoXuePublishedMissionDetailAct.this, null, 0, getPresenter().getTaskType(), missionId, getPresenter().getStudentDetail().getId(), true);
                    }
                }

            }
        });
        llLastTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The picker allows dates from today up to seven days ahead and preselects the
                    // current endDate. Calendar.MONTH counts from zero, so 1 is added: a March
                    // date has MONTH 2 and is passed as 3.
                    Calendar now = Calendar.getInstance();
                    now.setTime(new Date());
                    Date maxDate = DateUtils.addDays(new Date(), 7);
                    Calendar maxCalendar = Calendar.getInstance();
                    maxCalendar.setTime(maxDate);
                    DialogHelper.showTimePicker(
                            XiaoXuePublishedMissionDetailAct.this,
                            getString(com.elbevik.app.sst.homework.R.string.homework_set_end_time),
                            true,
                            false,
                            new boolean[]{true, true, true, true, true, false},
                            endDate,
                            now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),//最小可选时间
                            maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DAY_OF_MONTH),//最大可选时间
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The checks run in order and the first one that fails shows
                                    // its toast: end before begin, end before now, then less than
                                    // five whole minutes after begin. The minute count uses long
                                    // division, which truncates, so 299999 ms gives 4 and is
                                    // rejected while 300000 ms gives 5 and passes.
                                    if (DateUtils.compare(beginDate, date) > 0) {//结束时间早于开始时间
                                        showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.homework.R.string.homework_warn_endtime_later_now));
                                    } else if (DateUtils.compare(new Date(), date) > 0) {//结束时间早于现在
                                        showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.homework.R.string.homework_warn_later_endtime_now));
                                    } else if (DateUtils.diffMillis(beginDate, date) / 60000L < 5L) {//开始与结束时间相差不足5分钟
                                        showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.homework.R.string.homework_starttime_lt_endtime_five));
                                    } else {
                                        // Only a valid choice updates endDate and the label. For
                                        // students nothing more happens; teachers also save the
                                        // new end with the unchanged beginDate.
                                        endDate = date;
                                        tvLastTime.setText(DateUtils.format(endDate, "MM月dd日 HH:mm"));
                                        if (isTeacher) {
                                            // Marks this as a time change, so onWorkUpdated shows
                                            // a toast instead of finishing. The publish row stays
                                            // disabled until onWorkUpdateFailed re-enables it.
                                            isSettingTime = true;
                                            getPresenter().updateWork(userId, accountId, DateUtils.format(endDate, "yyyy-MM-dd HH:mm:ss"), beginDate);
                                            llPubNow.setEnabled(false);
                                        }
                                    }
                                }
                            });
                }

            }
        });

        // 立即发布或提交
        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // For teachers, the same updateWork call publishes at once by sending the
                    // current time as the begin time with the existing end. With isSettingTime
                    // false, onWorkUpdated then sets RESULT_OK and finishes. Students take the
                    // same routes as tvUpload.
                    if (isTeacher) {
                        isSettingTime = false;
                        getPresenter().updateWork(userId, accountId, DateUtils.format(endDate, "yyyy-MM-dd HH:mm:ss"), new Date());
                        llPubNow.setEnabled(false);
                    } else if (getPresenter().getTaskType() == TaskType.AUDIO) {
                        XiaoXueAudioRecordAct.start(XiaoXuePublishedMissionDetailAct.this, AppConfig.SESSION_TIMEOUT_SECONDS);
                    } else {
                        XiaoXueMissionSubmitAct.start(XiaoXuePublishedMissionDetailAct.this, null, 0, getPresenter().getTaskType(), missionId, getPresenter().getStudentDetail().getId(), true);
                    }
                }

            }
        });
        tvViewed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 浏览任务的数量
                if (isTeacher) {
                    // Only teachers open the browse detail; string concatenation turns the teacher
                    // detail id into a string.
                    XiaoXueWorkNoticeBrowseDetailAct.start(XiaoXuePublishedMissionDetailAct.this, getPresenter().getTeacherDetail().getId() + "");
                }


            }
        });
    }

    @Override
    protected void processLogic() {
       // Starts the first load through CommonHelper.autoRefreshLayout on mRefreshLayout, whose
       // listener is onRefresh.
       CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 80 sets resultChanged and reloads with the role's load
        // call, the same one onRefresh uses.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            resultChanged = true;

            if (isTeacher) {
                getPresenter().loadDetail(missionId, userId);

            } else {
                getPresenter().loadUserDetail(userMissionId, schoolId, userId, missionId);
            }
        }

        if (requestCode == 292 && resultCode == RESULT_OK) {
            // Marks the punch card as praised locally without sending a request; the null check
            // covers a punch card that was never loaded.
            if (getPresenter().getPunchCardInfo() != null) {
                getPresenter().getPunchCardInfo().setIsZan("1");
            }
            setZanState(true);
        }

        if (requestCode == 8 && resultCode == RESULT_OK) {
            // Passes the recorded audioPath and audioTime (0 if missing) to the submit screen. If
            // no student detail is loaded, the cached user id takes the place of its id.
            XiaoXueMissionSubmitAct.start(XiaoXuePublishedMissionDetailAct.this, data.getStringExtra("audioPath"), data.getIntExtra("audioTime", 0),
                    getPresenter().getTaskType(), missionId, getPresenter().getStudentDetail() == null ? AccountCache.getUserId(mAppContext) : getPresenter().getStudentDetail().getId(), true);
        }

    }

    @Override
    public void onBackPressed() {
        // Same result rule as the header's back button.
        if (resultChanged || isSettingTime) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared playback when the screen is left and resets both audio icons, since
        // either one may have started it. audioCover is null if the sound layout was never
        // inflated.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
            if (audioCover != null) {
                audioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.chatfrom_voice_playing);
            }
            if (ivShareAudioCover != null) {
                ivShareAudioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.chatfrom_voice_playing);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The cast needs the list to be an ArrayList at runtime; any other List type throws
     * ClassCastException here.
     */
    private void showImagePreview(List<String> images, int pos) {
        SSTPhotoViewAct.start(XiaoXuePublishedMissionDetailAct.this, "", null, (ArrayList<String>) images, pos, true, false);
    }


    private void sendComment() {
        // Sends commentText with targetUserId, which is "" for a plain comment and the other
        // user's id for a reply. showNewComment adds the local copy later.
        getPresenter().addComment(missionId, accountId, userId, targetUserId, commentText, ContentType.USER_HOMEWORK.getValue() + "", ContentType.HOMEWORK.getValue() + "");
    }

    public XiaoXuePublishedMissionDetailPresenter createPresenter() {
        // isTeacher is assigned here, so every role check elsewhere depends on this having run
        // first.
        isTeacher = AppConfig.isTabletDevice(this);
        accountId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);

        schoolId = AccountCache.getClassCode(mAppContext);
        sessionToken = AccountCache.getSchoolType(mAppContext);
        roleId = AccountCache.getUserAccountType(mAppContext);
        regionId = AccountCache.getFamilyStudentUserId(mAppContext);

        // The ids come from the extras set in launch; either is null if the caller left it out,
        // and showStudentInfo can replace both later.
        missionId = getIntent().getStringExtra("missionId");
        userMissionId = getIntent().getStringExtra("userMissionId");
        return new XiaoXuePublishedMissionDetailPresenter(this, mAppContext, isTeacher);
    }


    @Override
    public void showZanAndComments(List<Comment> comments, List<GrowPathLike> likes) {
        // The layout follows which lists have items. Both lists show with the divider; a single
        // non-empty list shows alone with the divider hidden; if both are empty the whole block
        // and the arrow are hidden. For example, comments=[c1] with no likes shows only
        // lvComments.
        boolean isNotEmptyComment = !StringUtils.isEmpty(comments);
        boolean isNotEmptyZan = !StringUtils.isEmpty(likes);
        if (isNotEmptyComment && isNotEmptyZan) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            refreshPraiseList(likes);
            viewPraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            viewPraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (isNotEmptyComment) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            }
            if (isNotEmptyZan) {
                flvPraise.setVisibility(View.VISIBLE);
                refreshPraiseList(likes);
                lvComments.setVisibility(View.GONE);
            }
            if (!isNotEmptyComment && !isNotEmptyZan) {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The first call only creates the adapter and attaches it to flvPraise. Later calls hand the
     * likes and their count to the adapter and re-render it, so they need a non-null list.
     */
    private void refreshPraiseList(List<GrowPathLike> likes) {
        if (praiseAdapter == null) {
            praiseAdapter = new LikeTextAdapter(this, 0);
            flvPraise.setAdapter(praiseAdapter);
        } else {
            praiseAdapter.setLikes(likes, likes.size());
            praiseAdapter.render();
        }
    }

    @Override
    public void showStudentInfo() {
        // Switches missionId and userMissionId to the ids in the loaded student detail, so later
        // refreshes, submits and comments use these instead of the launch extras.
        missionId = getPresenter().getStudentDetail().getWorkId();
        userMissionId = getPresenter().getStudentDetail().getId();
    }

    @Override
    public void showWorkTypeInfo(TaskType type) {
        // The end-time row starts disabled and is hidden for WORD tasks. Only a teacher viewing a
        // mission that is waiting to publish or in progress turns it back on below.
        llLastTime.setEnabled(false);
        llLastTime.setVisibility(type == TaskType.WORD ? View.GONE : View.VISIBLE);
        endDate = DateUtils.parse(getPresenter().getTeacherDetail().getEndDate());
        beginDate = DateUtils.parse(getPresenter().getTeacherDetail().getBeginDate());

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginDate);
        // If the begin date is in year 9999 or later, the creation date replaces it, and the
        // picker's end-time checks compare against that date.
        if (begin.get(Calendar.YEAR) >= 9999) {
            beginDate = DateUtils.parse(getPresenter().getTeacherDetail().getCreateDate());
        }
        // When isNoEndData is true, a fixed text is shown in place of a formatted date.
        tvLastTime.setText(getPresenter().getTeacherDetail().isNoEndData() ? "未设置" : DateUtils.format(endDate, "MM月dd日 HH:mm"));

        missionState = getPresenter().getTeacherDetail().getState();
        // Ended missions get a grey end time and the stop mark. For other states, teachers get
        // controls that depend on the state and students may get a resubmit action.
        if (missionState == HomeworkState.STATE_END.getValue()) {
            tvLastTime.setTextColor(ContextCompat.getColor(mAppContext, com.elbevik.app.sst.homework.R.color.common_color_cccccc));
            ivStateStop.setVisibility(View.VISIBLE);
            if (isTeacher) {
                tvState.setVisibility(View.VISIBLE);
            }
        } else {
            tvLastTime.setTextColor(ContextCompat.getColor(mAppContext, com.elbevik.app.sst.homework.R.color.common_color_666666));
            if (isTeacher) {
                // For a mission still waiting to publish, this shows the state label and hides the
                // word and non-word sections, the views count and the comment box. It then shows
                // the publish row with the scheduled time.
                if (missionState == HomeworkState.STATE_TO_PUBLISH.getValue()) {
                    tvState.setVisibility(View.VISIBLE);
                    setStateText(true);
                    layoutWordOnly.setVisibility(View.GONE);
                    layoutNotWord.setVisibility(View.GONE);
                    tvViewed.setVisibility(View.GONE);
                    mCommentView.setVisibility(View.GONE);
                    ivSelTime.setVisibility(View.VISIBLE);
                    llLastTime.setEnabled(true);
                    llPubNow.setVisibility(View.VISIBLE);
                    ivSelTime.setVisibility(View.VISIBLE);
                    tvWillPubTime.setText(getString(com.elbevik.app.sst.homework.R.string.homework_will_publish, getPresenter().getTeacherDetail().getWillPublishTime()));
                    tvPublishNow.setText(getString(com.elbevik.app.sst.homework.R.string.homework_sel_publsh_now));
                } else if (missionState == HomeworkState.STATE_DOING.getValue()) {
                    ivSelTime.setVisibility(View.VISIBLE);
                    llLastTime.setEnabled(true);
                } else {
                    ivSelTime.setVisibility(View.GONE);
                }

            } else {
                // The student state is a numeric string, and Integer.parseInt throws
                // NumberFormatException on null or non-numeric text. State 1 turns the publish row
                // into a resubmit button and hides the scheduled-time text.
                if (Integer.parseInt(getPresenter().getStudentDetail().getState()) == 1) {
                    llPubNow.setVisibility(View.VISIBLE);
                    tvWillPubTime.setVisibility(View.GONE);
                    tvPublishNow.setText(getString(com.elbevik.app.sst.homework.R.string.homework_resubmit));
                }
            }
        }


    }


    @Override
    public void onWorkUpdateFailed() {
        // Re-enables the publish row that is disabled before each updateWork. The error toast
        // depends on the mission state, and any other state shows no toast.
        llPubNow.setEnabled(true);
        if (missionState == HomeworkState.STATE_TO_PUBLISH.getValue()) {
            showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.homework.R.string.send_data_failure));
        } else if (missionState == HomeworkState.STATE_DOING.getValue()) {
            showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.homework.R.string.common_modify_error));
        }
    }

    @Override
    public void onWorkUpdated() {
        // After an end-time change the screen stays open and shows success; after a publish it
        // reports RESULT_OK and closes.
        if (isSettingTime) {
            showToast(getString(com.elbevik.app.sst.homework.R.string.homework_setting_success), true);
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onRequestFinished() {
        // Ends the refresh animation started by autoRefreshLayout or by a pull.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showNewComment(String commentId) {
        // Builds the local copy of the new comment from the id the server returned, the cached
        // profile, commentText and the reply target, stamped with the current time.
        Comment comment = new Comment();
        comment.setId(commentId);
        comment.setUserAvatar(AccountCache.getAvatar(mAppContext));
        comment.setContext(commentText);
        comment.setTrueName(AccountCache.getTrueName(mAppContext));
        comment.setUserId(userId);
        comment.setTargetUserId(targetUserId);
        comment.setTargetUserName(targetUserName);
        comment.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        List<Comment> comments = getPresenter().getTeacherDetail().getCommentList();
        // If there is no list yet, one is created, stored on the teacher detail, and
        // messageAdapter is built through showCommentList. Otherwise the comment goes in at index
        // 0, so the newest appears first.
        if (comments == null) {
            comments = new ArrayList<>();
            comments.add(comment);
            getPresenter().getTeacherDetail().setCommentList(comments);
            showCommentList(getPresenter().getTeacherDetail().getCommentList());
        } else {
            comments.add(0, comment);
        }
        // Shows lvMessages now that the list has an entry, then clears the input and the reply
        // target and refreshes the adapter.
        showWordCommentList(comments);
        AppUtils.hideSoftInput(this, mCommentView);
        mCommentView.clearText();
        mCommentView.setTextHint(getString(com.elbevik.app.sst.homework.R.string.homework_note));
        targetUserId = "";
        targetUserName = "";
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentAdded() {
        // Resets the input and the reply target without touching the lists.
        mCommentView.clearText();
        mCommentView.setTextHint(getString(com.elbevik.app.sst.homework.R.string.homework_note));
        targetUserId = "";
        targetUserName = "";

    }

    @Override
    public void onCommentRemoved() {
        showToast(getString(com.elbevik.app.sst.homework.R.string.del_data_success), true);
        // Removes the object held in deletedComment. For WORD tasks the adapter's list is written
        // back to the teacher detail, and lvMessages hides if the list is now empty.
        messageAdapter.getComments().remove(deletedComment);
        if (getPresenter().getTaskType() == TaskType.WORD) {
            getPresenter().getTeacherDetail().setCommentList(messageAdapter.getComments());
            showWordCommentList(getPresenter().getTeacherDetail().getCommentList());
        }
        messageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPraiseAdded() {
        // Marks the punch card as praised and appends a local like with the user's id and cached
        // name, then redraws the block. If getZanList is null, a new list is used and is not
        // stored back on the punch card.
        getPresenter().getPunchCardInfo().setIsZan("1");
        setZanState(true);
        List<GrowPathLike> list = getPresenter().getPunchCardInfo().getZanList() == null ? new ArrayList<GrowPathLike>() : getPresenter().getPunchCardInfo().getZanList();
        GrowPathLike like = new GrowPathLike();
        like.setUserId(userId);
        like.setTrueName(AccountCache.getTrueName(mAppContext));
        list.add(like);
        showZanAndComments(getPresenter().getPunchCardInfo().getCommentList(), list);
    }


    @Override
    public void showPhotos() {

        // The first call inflates the image layout from viewStub and caches its views; later calls
        // only update the list and show it. The tap handler reads the presenter's image list at
        // click time.
        if (trendsImageRoot == null) {
            viewStub.setLayoutResource(com.elbevik.app.sst.homework.R.layout.list_item_xiaoxue_trends_image);
            View view = viewStub.inflate();
            trendsImageRoot = view.findViewById(com.elbevik.app.sst.homework.R.id.ll_trends_image_root);
            trendsImages = (MultiImageView) view.findViewById(com.elbevik.app.sst.homework.R.id.miv_trends_pic);
            trendsImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    if (!FastClickUtils.isFastClick()) {
                        List<String> images = getPresenter().getImages();
                        showImagePreview(images, position);
                    }

                }
            });
        }
        trendsImages.setList(getPresenter().getImages(), getPresenter().getImages().size());
        trendsImageRoot.setVisibility(View.VISIBLE);

    }

    @Override
    public void hidePhotos() {
        // Nothing is hidden before showPhotos has run.
        if (trendsImageRoot != null) {
            trendsImageRoot.setVisibility(View.GONE);
        }

    }


    @Override
    public void showSinglePhoto(List<String> images) {

        // Shows only the first image, so a list of three shows the first one. A null or empty list
        // leaves the view visible with nothing loaded into it.
        ivShareSingleImage.setVisibility(View.VISIBLE);
        gvShareImages.setVisibility(View.GONE);
        if (images != null && images.size() > 0) {
            String imagePath = images.get(0);
            ImageLoader.displayImage(mAppContext, imagePath, ivShareSingleImage, com.elbevik.app.sst.common.helper.GlideOptions.getBigOptions());
        }
    }

    @Override
    public void showPhotoList(List<String> images) {

        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.VISIBLE);
        gvShareImages.setList(images, images.size());
        // The grid is as wide as the screen minus 70dp. For example, a 1080 px screen where 70dp
        // converts to 210 px gives 870 px; the height wraps the content.
        int width = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 70.0F);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        gvShareImages.setLayoutParams(lp);

    }

    @Override
    public void showImageList(List<String> images) {
        // Hides both the single image and the grid.
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.GONE);
    }

    @Override
    public void setSoundVisible(boolean needAddAduioForBrows) {
        // Returns without inflating when audio is not needed and the layout does not exist yet, so
        // the stub is used for sound only when sound has to show.
        if (soundLayout == null && !needAddAduioForBrows) {
            return;
        }
        if (soundLayout == null) {
            viewStub.setLayoutResource(com.elbevik.app.sst.homework.R.layout.homework_list_item_pubulished_mission_detail_sound);
            View view = viewStub.inflate();
            soundLayout = view.findViewById(com.elbevik.app.sst.homework.R.id.soundLinearLayout);
            audioCover = (ImageView) view.findViewById(com.elbevik.app.sst.homework.R.id.iv_audio_cover);

            audioCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as the submission audio, but it plays the teacher detail's sound
                    // and shares audioPlayer and audioAnimation with it.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        audioAnimation.stop();
                        audioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.chatfrom_voice_playing);
                    } else {
                        audioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.voice_from_icon_anim);
                        audioAnimation = (AnimationDrawable) audioCover.getDrawable();
                        audioAnimation.start();
                        audioPlayer.playPath(getPresenter().getTeacherDetail().getSoundUrl());
                        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
                            @Override
                            public void onProgress(MediaPlayer mediaPlayer) {

                            }

                            @Override
                            public void onFinished() {
                                audioAnimation.stop();
                                if (audioCover != null) {
                                    audioCover.setImageResource(com.elbevik.app.sst.homework.R.drawable.chatfrom_voice_playing);
                                }
                            }
                        });
                    }
                }
            });

        }
        if (needAddAduioForBrows) {
            soundLayout.setVisibility(View.VISIBLE);
        } else {
            soundLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setVideoVisible(boolean needAddVideoForBrows, String videoCoverUrl) {
        // Inflates the video layout on the first call even when the video is to be hidden, then
        // only toggles its visibility.
        if (videoLayout == null) {
            viewStub.setLayoutResource(com.elbevik.app.sst.homework.R.layout.homework_list_item_pubulished_mission_detail_video);
            View view = viewStub.inflate();
            videoLayout = view.findViewById(com.elbevik.app.sst.homework.R.id.layout_mission_video);
            videoCover = (ImageView) view.findViewById(com.elbevik.app.sst.homework.R.id.iv_mission_video_cover);
            playButton = (ImageView) view.findViewById(com.elbevik.app.sst.homework.R.id.iv_mission_play);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonHelper.playVideo(XiaoXuePublishedMissionDetailAct.this, getPresenter().getTeacherDetail().getVideoUrl(), "", "");
                }
            });
        }
        if (needAddVideoForBrows) {
            videoLayout.setVisibility(View.VISIBLE);
            String url = getPresenter().getTeacherDetail().getVideoUrl();
            // Without a cover URL, the video URL itself is passed to ImageLoader as the cover
            // source.
            if (!StringUtils.isEmpty(videoCoverUrl)) {
                ImageLoader.displayImage(mAppContext, videoCoverUrl, videoCover, com.elbevik.app.sst.common.helper.GlideOptions.getBigCropOptions());
            } else {
                ImageLoader.displayImage(mAppContext, url, videoCover, com.elbevik.app.sst.common.helper.GlideOptions.getBigCropOptions());
            }

        } else {
            videoLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setPhotoVisible(boolean flag) {
        if (flag) {
            layoutSharePhoto.setVisibility(View.VISIBLE);
        } else {
            layoutSharePhoto.setVisibility(View.GONE);
        }

    }


    @Override
    public void setAudioVisible(boolean flag) {
        if (flag) {
            layoutShareAudio.setVisibility(View.VISIBLE);
        } else {
            layoutShareAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoverImage(boolean flag, String videoCoverUrl) {
        // Shows the submission video block and its cover. When the cover URL is empty it falls
        // back to the punch card's video URL.
        if (flag) {
            layoutShareVideo.setVisibility(View.VISIBLE);
            String url = getPresenter().getPunchCardInfo().getVideoUrl();
            if (!StringUtils.isEmpty(videoCoverUrl)) {
                ImageLoader.displayImage(mAppContext, videoCoverUrl, ivShareCover, com.elbevik.app.sst.common.helper.GlideOptions.getBigCropOptions());
            } else {
                ImageLoader.displayImage(mAppContext, url, ivShareCover, com.elbevik.app.sst.common.helper.GlideOptions.getBigCropOptions());
            }
        } else {
            layoutShareVideo.setVisibility(View.GONE);
        }
    }

    @Override

    public void showDescription(boolean flag, String content) {
        // Shows the description through CommonHelper.setNameAndContent with an empty name.
        if (flag) {
            tvContent.setVisibility(View.VISIBLE);
            CommonHelper.setNameAndContent(this, tvContent, "", content);

        } else {
            tvContent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadFailed() {
        // A failed load closes the screen without setting a result.
        finish();

    }

    @Override
    public void showPublishTime(String date) {
        tvDate.setText(date);
    }

    @Override
    public void showExplainCount(CharSequence explain) {
        // Teachers see the count text from the presenter; students always see the fixed prompt.
        if (isTeacher) {
            tvTeacherNeedExplain.setText(explain);
        } else {
            tvTeacherNeedExplain.setText(getString(com.elbevik.app.sst.homework.R.string.homework_need_explain));
        }

    }

    @Override
    public void setExplainEnabled(boolean needDirterForBrows) {
        // Sets the switch from the server value while explainListenerReady is still true, so the
        // listener ignores the change, and only then arms the listener.
        sbNeedExplain.setChecked(getPresenter().getTeacherDetail().getIsAddWorkExplained());
        explainListenerReady = false;

    }

    @Override
    public void showTaskType(TaskType missionType) {
        // Stores the type on the teacher detail. For non-word types, ivType shows the icon from
        // the type's getValue and tvTeacher shows the author's name. For WORD, the author's name
        // goes to tvType and their avatar is loaded into ivType.
        getPresenter().getTeacherDetail().setMissionType(missionType);
        headTitle.setText(getString(com.elbevik.app.sst.homework.R.string.detail_text));
        if (missionType != TaskType.WORD) {
            ivType.setImageResource(missionType.getValue());
            tvType.setText(missionType.getName());
            if (tvTeacher != null) {
                tvTeacher.setVisibility(View.VISIBLE);
                tvTeacher.setText(getPresenter().getTeacherDetail().getTrueName());
            }
        } else {
            if (tvTeacher != null) {
                tvTeacher.setVisibility(View.GONE);
            }
            tvType.setText(getPresenter().getTeacherDetail().getTrueName());
            ImageLoader.displayImage(mAppContext, getPresenter().getTeacherDetail().getUserAvatar(), ivType, com.elbevik.app.sst.common.helper.GlideOptions.getUserAvatarOptions(getPresenter().getTeacherDetail().getUserId()));
        }


    }

    @Override
    public void showNormalLayout() {
        // Hides the comment box and the word section for non-word missions.
        mCommentView.setVisibility(View.GONE);
        layoutWordOnly.setVisibility(View.GONE);

    }

    @Override
    public void showTeacherAction() {
        // Shows the completion list per class; the adapter holds the work-situation list that the
        // item click handler indexes.
        layoutNotWord.setVisibility(View.VISIBLE);
        AccomplishedAdapter adapter = new AccomplishedAdapter(XiaoXuePublishedMissionDetailAct.this, getPresenter().getTeacherDetail().getWorkSituationList());
        lvAccomplished.setAdapter(adapter);

    }

    @Override
    public void showStudentAction() {


    }

    @Override
    public void showDefaultAction() {
        // Shows the not-submitted section and hides the publish row. A student whose state is 2
        // gets the label from setStateText(false).
        layoutSubmittedMission.setVisibility(View.GONE);
        layoutNotSubmitted.setVisibility(View.VISIBLE);
        llPubNow.setVisibility(View.GONE);
        if (!isTeacher) {
            if (Integer.parseInt(getPresenter().getStudentDetail().getState()) == 2) {
                setStateText(false);

            }
        }
    }

    @Override
    public void showWordLayout() {
        // Word missions show the comment box and the message list in place of the state label,
        // plus a views line with the browse and join counts. Teachers see it in the accent colour
        // with its drawables kept; students see it in grey with the compound drawables removed.
        mCommentView.setVisibility(View.VISIBLE);
        layoutWordOnly.setVisibility(View.VISIBLE);
        lvMessages.setVisibility(View.VISIBLE);

        layoutNotWord.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        tvViewed.setVisibility(View.VISIBLE);
        if (isTeacher) {// 老师
            tvViewed.setText(getString(com.elbevik.app.sst.homework.R.string.homework_read_num_teacher,
                    getPresenter().getTeacherDetail().getBrowseCount(), getPresenter().getTeacherDetail().getJoinUserCount()));
            tvViewed.setTextColor(ColorUtils.getColor(mAppContext, com.elbevik.app.sst.homework.R.color.nav_action_color_xiaoxue));
        } else {
            tvViewed.setText(getString(com.elbevik.app.sst.homework.R.string.homework_read_num_student,
                    getPresenter().getTeacherDetail().getBrowseCount(), getPresenter().getTeacherDetail().getJoinUserCount()));
            tvViewed.setTextColor(ColorUtils.getColor(mAppContext, com.elbevik.app.sst.homework.R.color.common_color_cccccc));
            tvViewed.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        }
    }

    @Override
    public void showWordCommentList(List<Comment> comments) {
        // Sets visibility only; showCommentList sets the adapter.
        boolean isNotEmpty = !StringUtils.isEmpty(comments);
        lvMessages.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showCommentList(final List<Comment> comments) {
        // Each call replaces any earlier adapter. Tapping a comment sets up either a reply or a
        // plain comment, and a long press opens a copy or delete menu.
        messageAdapter = new CommentAdapter(this, comments);
        messageAdapter.setOnCommentListener(new CommentAdapter.CommentListener() {
            @Override
            public void onCommentClick(int position, Comment comment) {
                commentText = StringUtils.isEmpty(comment.getContent()) ? "" : comment.getContent().trim();
                // Writes the adapter's list back to the teacher detail so both refer to the list
                // on screen. Tapping another user's comment makes them the reply target and
                // changes the hint; tapping your own clears the target.
                getPresenter().getTeacherDetail().setCommentList(messageAdapter.getComments());
                // 比较时忽略用户ID的首字符
                if (!userId.substring(1).equals(comment.getUserId().substring(1))) {
                    targetUserId = comment.getUserId();
                    targetUserName = comment.getTrueName();
                    mCommentView.setTextHint(getString(com.elbevik.app.sst.homework.R.string.homework_reply_other, comment.getTrueName()));
                } else {
                    targetUserId = "";
                    targetUserName = "";
                    mCommentView.setTextHint(getString(com.elbevik.app.sst.homework.R.string.homework_note));
                }
                mCommentView.requestFocus(true);
            }
            @Override
            public void onCommentLongClick(int position, Comment comment) {
                List<DialogItemInfo> items = new ArrayList<>();
                items.add(new DialogItemInfo(com.elbevik.app.sst.homework.R.color.common_color_333333, "复制", 0, 0));
                // Delete is offered only when the comment's user id matches the current user's id
                // from the second character on; copy is always offered.
                if (userId.substring(1).equals(comment.getUserId().substring(1))) {
                    items.add(new DialogItemInfo(com.elbevik.app.sst.homework.R.color.common_color_f46337, "删除", 0, 0));
                }
                showCommentMenu(comment, items);
            }
        });
        lvMessages.setAdapter(messageAdapter);

    }

    private void showCommentMenu(final Comment comment, List<DialogItemInfo> items) {
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int which, Object item, BaseFragmentDialog dialog) {
                        // The action is chosen by comparing the item text with resource strings,
                        // and the dialog is dismissed after any tap.
                        DialogItemInfo data = (DialogItemInfo) item;
                        if (data != null) {
                            String text = data.getText();
                            if (text.equals(getString(com.elbevik.app.sst.homework.R.string.common_delete_text))) {
                                // The comment leaves the local list only once the server
                                // confirms the delete, in onCommentRemoved.
                                deletedComment = comment;
                                getPresenter().removeComment("", comment.getId(), "");
                            } else if (text.equals(getString(com.elbevik.app.sst.homework.R.string.common_copy_text))) {
                                // Copies the comment's context field, or null when there is no
                                // comment.
                                String _commet = comment != null ? comment.getContext() : null;
                                AppUtils.copyToClipboard(mAppContext, _commet);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showStudentLayout() {
        // Fills the header of the student's own submission from the cached avatar and the punch
        // card's name and time. Delete is set to INVISIBLE, so it keeps its space.
        ImageLoader.displayImage(mAppContext, AccountCache.getAvatar(mAppContext), ivhead, com.elbevik.app.sst.common.helper.GlideOptions.getUserAvatarOptions(userId));
        tvShareName.setText(getPresenter().getPunchCardInfo().getTrueName());
        tvShareTitle.setText(getString(com.elbevik.app.sst.homework.R.string.homework_my_work));
        tvShareTime.setText(DateUtils.getFriendlyTime(getPresenter().getPunchCardInfo().getCreateDate()));
        tvDelete.setVisibility(View.INVISIBLE);
        tvPraiseText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setZanState(boolean isZan) {
        // Switches the icon and the label between praised and not praised; used after a praise and
        // by the presenter.
        if (isZan) {
            ivSharePop.setBackgroundResource(com.elbevik.app.sst.homework.R.drawable.icon_details_like);
            tvPraiseText.setText(getString(com.elbevik.app.sst.homework.R.string.praise_already_text));
        } else {
            ivSharePop.setBackgroundResource(com.elbevik.app.sst.homework.R.drawable.homework_btn_like_detail_def_small);
            tvPraiseText.setText(getString(com.elbevik.app.sst.homework.R.string.praise_text));
        }

    }

    @Override
    public void setSubmitCount(int joinUserCount) {
        // Shows the link to classmates' work and the submitted section in place of the
        // not-submitted one; a student whose state is 2 also gets the setStateText(false) label.
        tvViewClassmates.setVisibility(View.VISIBLE);
        tvViewClassmates.setText(getString(com.elbevik.app.sst.homework.R.string.homework_look_others));

        if (!isTeacher) {
            if (Integer.parseInt(getPresenter().getStudentDetail().getState()) == 2) {
                setStateText(false);

            }
        }
        layoutSubmittedMission.setVisibility(View.VISIBLE);
        layoutNotSubmitted.setVisibility(View.GONE);

    }

    @Override
    public void showComments(List<Comment> comments) {
        // Submission comments are read-only here, since both handlers are empty.
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setOnCommentListener(new CommentAdapter.CommentListener() {
                                                @Override
                                                public void onCommentClick(int position, Comment comment) {
                                                }

                                                @Override
                                                public void onCommentLongClick(int position, Comment comment) {
                                                }
                                            }
        );
        lvComments.setAdapter(commentAdapter);

    }



    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Teachers reload the mission detail. Students reload their own submission by
        // userMissionId, which showStudentInfo may have replaced.
        if (isTeacher) {
            getPresenter().loadDetail(missionId, userId);

        } else {
            getPresenter().loadUserDetail(userMissionId, schoolId, userId, missionId);
        }
    }

    private void setStateText(boolean isTodo) {
        // true gives the to-publish look used for a teacher's pending mission; false gives the
        // look used for student state 2.
        if (isTodo) {
            tvState.setBackgroundResource(com.elbevik.app.sst.homework.R.drawable.homework_bg_homework_to_publish);
            tvState.setText("待发布");
            tvState.setTextColor(ContextCompat.getColor(mAppContext, com.elbevik.app.sst.homework.R.color.common_color_ffb600));
        } else {
            tvState.setBackgroundResource(com.elbevik.app.sst.homework.R.drawable.homework_bg_homewor_timeout);
            tvState.setText("已补交");
            tvState.setTextColor(ContextCompat.getColor(mAppContext, com.elbevik.app.sst.homework.R.color.common_color_cccccc));
        }
    }
}
