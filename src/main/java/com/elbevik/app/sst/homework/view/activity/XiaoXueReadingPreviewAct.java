/*
 * Shows a reading assignment for preview: the passage text in a list, playback of the original
 * recording with a seek bar, a button that opens the reading screen, and, for teachers, a bar to
 * publish a scheduled assignment at once. buildPresenter reads the account and the intent extras
 * into fields, and initView then relies on them to ask the presenter for details by workId. The
 * presenter answers through showStudentDetail (student) or showTeacherSummary (teacher); both
 * store the detail and call showWorkDetail, which fills the screen and creates the AudioPlayer.
 * The click handlers, the permission callbacks and onActivityResult all work on the fields those
 * callbacks set.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.QualityLevel;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.presenter.HomeWorkDetailContract;
import com.elbevik.app.sst.homework.presenter.OralHomeworkPresenter;
import com.elbevik.app.sst.homework.view.adapter.ReadingPreviewAdapter;

import java.io.File;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueReadingPreviewAct extends BaseAppMVPActivity<OralHomeworkPresenter> implements HomeWorkDetailContract.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.layout_read_root)
    View layoutRoot;

    @BindView(R.id.tv_progress_time)
    TextView tvProgressTime;

    @BindView(R.id.player_seekbar)
    SeekBar sbPlayer;

    @BindView(R.id.tv_play_original)
    TextView tvPlayOriginal;

    @BindView(R.id.tv_start_read)
    TextView tvStartRead;

    @BindView(R.id.tv_work_quality)
    TextView tvWorkQuality;

    @BindView(R.id.lv_page_text)
    RecyclerView lvText;

    @BindView(R.id.ll_mission_pub_now)
    LinearLayout llPubNow;

    @BindView(R.id.tv_mission_willpub_time)
    TextView tvWillPubTime;

    @BindView(R.id.tv_publish_now)
    TextView tvPublishNow;

    /**
     * Created on the first setupTextList call and reused afterwards.
     */
    private ReadingPreviewAdapter answerAdapter;
    /**
     * Null until showWorkDetail runs, and null again after onDestroy.
     */
    private AudioPlayer audioPlayer;

    /**
     * This field and the four strings below are set in buildPresenter from the account cache and
     * app config.
     */
    private boolean isTeacher;

    private String userId;
    private String userName;
    private String audioDir;
    /**
     * File name taken from the end of the sound URL, leading slash included; it stays null when
     * the assignment has no sound URL.
     */
    private String soundFileName;

    /**
     * Null until a presenter callback delivers a detail; the publish handler and
     * onPermissionsGranted read it without a null check.
     */
    private HomeWorkTeacherDetail teacherDetail;
    private HomeWorkStudentDetail studentDetail;

    private HomeWorkListInfo homeWorkInfo;
    private HomeWorkStudentListInfo studentListInfo;
    private String workId;

    /**
     * Stays 0 unless a homework info or a loaded detail supplies a value; onDetailLoaded and the
     * list adapter read it.
     */
    private int showType = 0;

    @Override
    public OralHomeworkPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_reading_preview;
    }

    /**
     * The extra keys used here and in startFromWorkId are the ones buildPresenter reads back.
     */
    public static void startFromHomework(Activity context, HomeWorkListInfo homeWorkListInfo, HomeWorkStudentListInfo moHomeWorkStudentListInfo) {
        Intent intent = new Intent(context, XiaoXueReadingPreviewAct.class);
        intent.putExtra("homework", homeWorkListInfo);
        intent.putExtra("studentListInfo", moHomeWorkStudentListInfo);
        context.startActivity(intent);
    }

    public static void startFromWorkId(Activity context, String workId) {
        Intent intent = new Intent(context, XiaoXueReadingPreviewAct.class);
        intent.putExtra("workId", workId);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // With no workId from either launch path, the screen shows an error toast and closes
        // without loading.
        if (!StringUtils.isEmpty(workId)) {
            if (isTeacher) {
                // Teachers load by numeric id, so workId must parse as an int here or parseInt
                // throws.
                getPresenter().showError(Integer.parseInt(workId), userId);
            } else {
                getPresenter().loadTeacherDetail("", AccountCache.getSchoolCode(mAppContext), userId, workId);
            }
        } else {
            showToast("当前任务有误");
            finish();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvPlayOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // A non-empty soundFileName means showWorkDetail has run, so audioPlayer is
                    // non-null in the branches below.
                    if (StringUtils.isEmpty(soundFileName)) {
                        showToast(getString(R.string.homework_oral_pager_no_audio));
                    } else {
                        File audioFile = new File(audioDir, soundFileName);
                        if (!audioFile.exists()) {
                            // A missing local file leads to a storage permission request; once
                            // granted, onPermissionsGranted hands the URL, directory and file name
                            // to the presenter.
                            requestStoragePermission();
                        } else {
                            // The button toggles: playing pauses, paused resumes, and any other
                            // state starts the file from the beginning through showAudio.
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            } else if (audioPlayer.isPaused()) {
                                audioPlayer.resume();
                            } else {
                                showAudio(audioFile);
                            }
                        }
                    }
                }
            }
        });

        tvStartRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Playback is paused before leaving for the reading screen; the null check
                    // covers taps made before any detail has loaded.
                    if ((audioPlayer != null) && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    if (!AppUtils.isNetworkConnected(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                        return;
                    }

                    // When the presenter's engine is not ready, only the submitting flag is set
                    // and no screen opens from this tap.
                    if (!getPresenter().isEngineReady()) {
                        getPresenter().setSubmitting(true);
                    } else {
                        onDetailLoaded();
                    }
                }
            }
        });

        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar skbProgress, int progress, boolean fromTouch) {
                // Only user drags seek; progress is in the player's position units because
                // onProgress sets the maximum to the duration.
                if (fromTouch) {
                    skbProgress.setProgress(progress);
                    audioPlayer.seekTo(progress);
                }
            }

            // Carries state from one drag's start to its end, and is cleared after each release.
            private boolean resumeAfterSeek;

            @Override
            public void onStartTrackingTouch(SeekBar skbProgress) {
                // Playback pauses during a drag and resumes on release only if it was playing
                // when the drag began.
                resumeAfterSeek = audioPlayer.isPlaying();
                if (resumeAfterSeek) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar skbProgress) {
                // It resumes only if the player is still paused, so playback that ended or was
                // stopped during the drag is not restarted.
                if (resumeAfterSeek && audioPlayer.isPaused()) {
                    audioPlayer.resume();
                }
                resumeAfterSeek = false;
            }
        });

        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The id is turned into a string by concatenation, and teacherDetail must
                    // already be loaded.
                    getPresenter().loadStudentDetail(userId,
                            userName,
                            teacherDetail.getId() + "",
                            teacherDetail.getEndDate());
                    // Both views stay disabled so the request is not sent twice; onPublishFailed
                    // is the only place here that enables them again.
                    llPubNow.setEnabled(false);
                    tvPublishNow.setEnabled(false);
                }
            }
        });
    }

    public OralHomeworkPresenter buildPresenter() {
        isTeacher = AppConfig.isTeacherClient(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        audioDir = AppConfig.getDirPath(mAppContext, "medias/audio/");

        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        studentListInfo = (HomeWorkStudentListInfo) getIntent().getSerializableExtra("studentListInfo");
        // For students, the homework info inside the student list entry replaces any top-level
        // "homework" extra.
        if (!isTeacher && studentListInfo != null) {
            homeWorkInfo = studentListInfo.getHomeWorkInfo();
        }

        workId = getIntent().getStringExtra("workId");
        // An id from homework info overrides the "workId" extra; for example, a homework with id
        // 12 gives workId "12" whatever the extra held.
        if (homeWorkInfo != null) {
            workId = homeWorkInfo.getId() + "";
            showType = homeWorkInfo.getShowType();
        }

        return new OralHomeworkPresenter(this, mAppContext);
    }

    @Override
    public void onDetailLoaded() {
        // studentDetail is set only by showStudentDetail, so before that it is passed as null.
        XiaoXueReadOriginalAct.start(this, studentDetail, showType);
    }

    @Override
    public void showAudio(File audioFile) {
        tvProgressTime.setVisibility(View.VISIBLE);
        sbPlayer.setVisibility(View.VISIBLE);

        // The listener is attached right after playback starts, and it replaces any earlier one.
        audioPlayer.playPath(audioFile.getAbsolutePath());
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {

            @Override
            public void onProgress(MediaPlayer mediaPlayer) {
                // The maximum is reset on every tick, so the seek bar follows the duration the
                // player reports.
                sbPlayer.setMax(mediaPlayer.getDuration());
                String curProgress = DateUtils.formatDuration(mediaPlayer.getCurrentPosition());
                String duration = DateUtils.formatDuration(mediaPlayer.getDuration());
                // In neither state (playing or paused) is the label left unchanged; the icon and
                // the seek position are still updated.
                if (audioPlayer.isPlaying()) {
                    tvProgressTime.setText(getString(R.string.homework_original_playing, curProgress + "/" + duration));
                } else if (audioPlayer.isPaused()) {
                    tvProgressTime.setText(getString(R.string.homework_original_pause, curProgress + "/" + duration));
                }
                tvPlayOriginal.setCompoundDrawablesWithIntrinsicBounds(getPlayDrawable(audioPlayer.isPlaying()), null, null, null);
                sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            }

            @Override
            public void onFinished() {
                // The isFinishing check keeps a late completion callback from changing views on a
                // closing screen.
                if (!isFinishing()) {
                    tvProgressTime.setVisibility(View.GONE);
                    sbPlayer.setVisibility(View.GONE);
                    tvPlayOriginal.setCompoundDrawablesWithIntrinsicBounds(getPlayDrawable(false), null, null, null);
                }
            }
        });
    }

    @Override
    public void showTeacherDetail(HomeWorkTeacherDetail moTeacherDetail) {
        // State 2: scheduled for later publishing
        if (isTeacher && moTeacherDetail.getState() == 2) {
            // The publish button text includes the number of answers in the assignment.
            llPubNow.setVisibility(View.VISIBLE);
            tvWillPubTime.setText(getString(R.string.homework_will_publish, moTeacherDetail.getWillPublishTime()));
            tvPublishNow.setText(getString(R.string.homework_sel_publsh_now_size, moTeacherDetail.getAnswers().size()));
        } else {
            llPubNow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPublishFailed() {
        // Re-enables the views that the publish handler disabled, so the teacher can retry.
        llPubNow.setEnabled(true);
        tvPublishNow.setEnabled(true);
        showToast(getString(R.string.send_data_failure));
    }

    @Override
    public void showEmpty() {
        showToast(getString(R.string.send_data_success));
        // Event code 8 carries true on the app bus so that other screens can react to the publish
        // before this one closes.
        RxBus.getInstance().postWithCode(8, true);
        finish();
    }

    @Override
    public void showStudentDetail(HomeWorkStudentDetail studentDetail) {
        if (studentDetail != null) {
            this.studentDetail = studentDetail;
            // The teacher's assignment is nested inside the student detail, and its showType
            // overrides the one from the intent.
            teacherDetail = studentDetail.getHomeWorkInfo();
            showType = teacherDetail.getShowType();

            // Opened by workId alone, the screen has no homework info, so a minimal one is built
            // here for onActivityResult and the record screen; the student state string must parse
            // as an int.
            if (homeWorkInfo == null) {
                homeWorkInfo = new HomeWorkListInfo();
                homeWorkInfo.setDescription(teacherDetail.getDescription());
                homeWorkInfo.setId(teacherDetail.getId());
                homeWorkInfo.setUserMissionId(studentDetail.getId());
                homeWorkInfo.setStudentWorkState(Integer.parseInt(studentDetail.getState()));
            }

            showWorkDetail();
        } else {
            showToast("当前任务有误");
            finish();
        }
    }

    @Override
    public void showTeacherSummary(HomeWorkTeacherDetail teacherDetail) {
        if (teacherDetail != null) {
            // The teacher path leaves studentDetail unset.
            this.teacherDetail = teacherDetail;
            showType = teacherDetail.getShowType();

            showWorkDetail();
        } else {
            showToast("当前任务有误");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Only a result for request code 294 with isSubmit true is handled; every other result
            // is ignored.
            if (requestCode == 294) {
                if (data.getBooleanExtra("isSubmit", false)) {
                    // A submitted state of 3 becomes 2, and any other state becomes 1; for example
                    // 0 becomes 1, before the record screen opens and this one closes.
                    if (homeWorkInfo.getStudentWorkState() == 3) {
                        homeWorkInfo.setStudentWorkState(2);
                    } else {
                        homeWorkInfo.setStudentWorkState(1);
                    }

                    XiaoXueWorkRecordDetailAct.start(this, homeWorkInfo, "");
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            // The player is released and the field cleared, so the null-checked start-read handler
            // skips it afterwards.
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void showWorkDetail() {
        if (!StringUtils.isEmpty(teacherDetail.getSoundUrl())) {
            // The URL must contain a slash; for "…/a/b.mp3" this yields "/b.mp3", which
            // java.io.File resolves under audioDir as a relative child.
            soundFileName = teacherDetail.getSoundUrl().substring(teacherDetail.getSoundUrl().lastIndexOf("/"));
        }

        tvTitle.setText(teacherDetail.getDescription());
        tvWorkQuality.setText(getString(R.string.homework_work_quality,
                QualityLevel.getQualityName(teacherDetail.getWorkQuality(),
                        AppConfig.isTeacherClient(mAppContext))));

        setupTextList();
        // A new player is made on each detail load, after the list is set up.
        audioPlayer = new AudioPlayer();

        // Both buttons get rounded shapes with a 25dp radius; start-read uses the nav color for
        // both color arguments, while the play button pairs it with white.
        int round = AppUtils.dp2px(mAppContext, 25f);
        GradientDrawable startPracticeDrawable = FastClickUtils.createShapeDrawable(mAppContext, 2, round, R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue);
        ColorUtils.setBackground(tvStartRead, startPracticeDrawable);

        GradientDrawable playDrawable = FastClickUtils.createShapeDrawable(mAppContext, 2, round, R.color.nav_action_color_xiaoxue, R.color.white);
        ColorUtils.setBackground(tvPlayOriginal, playDrawable);
        // Teachers never see this part of the layout.
        layoutRoot.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        // Called last so the publish bar reflects the detail just shown.
        showTeacherDetail(teacherDetail);
    }

    private Drawable getPlayDrawable(boolean isPlay) {
        // Shows the pause icon while playing and the play icon otherwise.
        return isPlay ? ColorUtils.getDrawable(mAppContext, R.drawable.homework_task_btn_pause) : ColorUtils.getDrawable(mAppContext, R.drawable.homework_task_btn_play);
    }

    private void requestStoragePermission() {
        // Request code 9 is used, with the storage rationale string.
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Unless a permission was permanently denied, the request is shown again, so each plain
        // denial leads to another prompt.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // loadDetail runs only when the number of granted permissions equals the length of
        // RECORD_AUDIO_STORAGE_PERMISSIONS.
        if (perms.size() == AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS.length) {
            getPresenter()
                    .loadDetail(teacherDetail.getSoundUrl(), audioDir, soundFileName);
        }
    }

    private void setupTextList() {
        // On later calls the adapter keeps the answers list it was first given and only refreshes
        // its views; the mode is also set only once.
        if (answerAdapter == null) {
            answerAdapter = new ReadingPreviewAdapter(mAppContext, teacherDetail.getAnswers());
            answerAdapter.setMode(showType);
            lvText.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvText.setAdapter(answerAdapter);
        } else {
            answerAdapter.notifyDataSetChanged();
        }
    }
}
