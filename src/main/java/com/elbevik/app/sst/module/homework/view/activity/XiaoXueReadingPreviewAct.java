/*
 * Shows a homework preview: it loads the assignment detail through ReadingPreviewPresenter, fills
 * the title, quality label and text list, plays the original recording, and opens
 * XiaoXueReadOriginalAct or lets a teacher publish early. createPresenter must run first, because
 * it reads the role, account ids, audio folder and intent extras into fields that initView and the
 * click handlers use later. The presenter replies through onStudentDetailReady or
 * renderTeacherDetail. Both store the detail and call setupViews, which creates the AudioPlayer
 * and derives soundFileName. Playback needs the audio file on disk. If the file is missing, a
 * storage permission request follows, and a grant starts the download into audioDir.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.MissionQuality;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.homework.mvp.HomeworkReadingContract;
import com.elbevik.app.sst.module.homework.mvp.ReadingPreviewPresenter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.module.homework.view.adapter.ReadingTextAdapter;

import java.io.File;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * desc：作业预览页
 */
public class XiaoXueReadingPreviewAct extends BaseAppMVPActivity implements HomeworkReadingContract.View2 {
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

    @BindView(R.id.lv_page_text)
    RecyclerView lvText;
    @BindView(R.id.ll_mission_pub_now)
    LinearLayout llPubNow;
    @BindView(R.id.tv_mission_willpub_time)
    TextView tvWillPubTime;
    @BindView(R.id.tv_publish_now)
    TextView tvPublishNow;
    @BindView(R.id.tv_work_quality)
    TextView tvWorkQuality;

    /**
     * Set from the "homework" extra or, for a student, from studentWorkList when that extra is
     * present; only its id and show type are read.
     */
    private HomeWorkListInfo homeWork;
    /**
     * Source of everything setupViews shows, set by renderTeacherDetail or taken from
     * studentDetail's homework info; publishing and the permission grant dereference it, so they
     * assume a detail has already arrived.
     */
    private HomeWorkTeacherDetail teacherDetail;
    /**
     * Only set by onStudentDetailReady, and handed on unchanged when the start button opens
     * XiaoXueReadOriginalAct.
     */
    private HomeWorkStudentDetail studentDetail;
    /**
     * Student-side list entry; a successful submit opens the record detail page only when this is
     * non-null.
     */
    private HomeWorkStudentListInfo studentWorkList;

    private String userId;
    private String orgId;

    /**
     * Must be non-empty, and for teachers it must be a decimal integer because initView parses it.
     */
    private String workId;

    /**
     * Created in setupViews and released and nulled in onDestroy; the play button reaches it only
     * once soundFileName exists, and setupViews sets both in the same pass.
     */
    private AudioPlayer audioPlayer;
    private boolean isTeacher;
    private String audioDir;
    /**
     * Last segment of the sound URL, leading slash included, as cut in setupViews.
     */
    private String soundFileName;
    /**
     * Stays 0 when the intent carries no homework object; passed to the text adapter and the read
     * screen.
     */
    private int showType = 0;
    private ReadingTextAdapter textAdapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Besides building the presenter, fills the role, id, folder and homework fields that later
     * code relies on; a "workId" extra is replaced by the homework's id whenever a homework object
     * exists, so an id of 57 gives "57".
     */
    public ReadingPreviewPresenter createPresenter() {
        isTeacher = AppConfig.isTeacherRole(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        orgId = AccountCache.getOrgId(mAppContext);
        audioDir = AppConfig.getMediaDir(mAppContext, "medias/audio/");
        homeWork = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        studentWorkList = (HomeWorkStudentListInfo) getIntent().getSerializableExtra("studentListInfo");
        // For a student, the list entry's homework wins over the plain homework extra.
        if (!isTeacher && studentWorkList != null) {
            homeWork = studentWorkList.getHomeWorkInfo();
        }
        workId = getIntent().getStringExtra("workId");

        if (homeWork != null) {
            workId = homeWork.getId() + "";
            showType = homeWork.getShowType();
        }

        return new ReadingPreviewPresenter(this, mAppContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_reading_preview;
    }

    /**
     * Launches with only an id, so showType stays 0 and no homework object is read.
     */
    public static void startWithWorkId(Activity mActivity, String workId) {
        Intent intent = new Intent(mActivity, XiaoXueReadingPreviewAct.class);
        intent.putExtra("workId", workId);
        mActivity.startActivity(intent);
    }

    /**
     * Both objects travel as Serializable extras and are read back by the same keys in
     * createPresenter.
     */
    public static void startWithHomework(Activity mActivity, HomeWorkListInfo homeWork, HomeWorkStudentListInfo studentWorkList) {
        Intent intent = new Intent(mActivity, XiaoXueReadingPreviewAct.class);
        intent.putExtra("homework", homeWork);
        intent.putExtra("studentListInfo", studentWorkList);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Teachers load with loadStudentDetail and workId parsed to int, so a non-numeric id
        // throws NumberFormatException; students load with loadTeacherDetail and the login user
        // id; an empty id closes the page with an error toast.
        if (!StringUtils.isEmpty(workId)) {
            if (isTeacher) {
                ((ReadingPreviewPresenter) getPresenter()).loadStudentDetail(Integer.parseInt(workId), userId);
            } else {
                ((ReadingPreviewPresenter) getPresenter()).loadTeacherDetail("", AccountCache.getLoginUserId(mAppContext), userId, workId);
            }
        } else {
            showToast("当前作业有误");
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
                // Ignores rapid repeat taps, as judged by FastClickUtils.
                if (FastClickUtils.isFastClick()) return;
                if (StringUtils.isEmpty(soundFileName)) {
                    showToast(getString(R.string.homework_oral_pager_no_audio));
                } else {
                    File targetFile = new File(audioDir, soundFileName);
                    // One button cycles pause, resume and fresh start; a missing file asks for
                    // storage access instead, and the grant handler downloads it.
                    if (targetFile.exists()) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        } else if (audioPlayer.isPaused()) {
                            audioPlayer.resume();
                        } else {
                            playOriginalAudio(targetFile);
                        }
                    } else {
                        requestStoragePermission();
                    }
                }
            }
        });

        tvStartRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) return;
                // The recording is paused before leaving, so it does not keep playing behind the
                // next screen.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                // The read screen opens only when a network connection is reported; otherwise a
                // tip toast is shown.
                if (AppUtils.isNetworkConnected(mAppContext)) {
                    XiaoXueReadOriginalAct.startWithDetail(XiaoXueReadingPreviewAct.this,
                            studentDetail, showType);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                }
            }
        });

        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek; setProgress calls from onProgress arrive with fromUser false.
                // Progress is in milliseconds because onProgress sets max to the duration.
                if (fromUser) {
                    seekBar.setProgress(progress);
                    audioPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses for the drag; onStopTrackingTouch resumes whenever the player is paused,
                // even if it was paused before the drag began.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer.isPaused()) {
                    audioPlayer.resume();
                }
            }
        });

        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) return;
                ((ReadingPreviewPresenter) getPresenter()).publishHomework(userId, orgId, teacherDetail.getId() + "", teacherDetail.getEndDate());
                // Both views stay disabled until the presenter replies: onSendFailure turns them
                // back on and onSendSuccess closes the page.
                llPubNow.setEnabled(false);
                tvPublishNow.setEnabled(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 294 with RESULT_OK and isSubmit true. Any such submit closes this
        // page, and a student entry first has its work state moved (3 becomes 2, any other value
        // becomes 1) and is opened in XiaoXueWorkRecordDetailAct.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 294) {
                boolean submitSuccess = data.getBooleanExtra("isSubmit", false);
                if (submitSuccess) {
                    if (studentWorkList != null) {
                        HomeWorkListInfo homeWork = studentWorkList.getHomeWorkInfo();
                        if (homeWork.getStudentWorkState() == 3) {
                            homeWork.setStudentWorkState(2);
                        } else {
                            homeWork.setStudentWorkState(1);
                        }
                        XiaoXueWorkRecordDetailAct.start(this, homeWork, "");
                    }
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player stays null if no detail ever arrived, hence the check.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    //开始播放原声语音
    @Override
    public void playOriginalAudio(File targetFile) {
        // The progress views appear when playback is set up, and onComplete hides them again.
        tvProgressTime.setVisibility(View.VISIBLE);
        sbPlayer.setVisibility(View.VISIBLE);
        audioPlayer.setSource(targetFile.getAbsolutePath());
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onComplete() {
                // Skips view updates when the page is already closing.
                if (isFinishing()) {
                    return;
                }
                //播放完毕，恢复状态
                tvProgressTime.setVisibility(View.GONE);
                sbPlayer.setVisibility(View.GONE);
                tvPlayOriginal.setCompoundDrawablesWithIntrinsicBounds(getPlayStateDrawable(false), null, null, null);
            }

            @Override
            public void onProgress(MediaPlayer mediaPlayer) {
                // Max is reset to the duration on every progress tick, so the seek bar and the
                // position share the player's millisecond scale. As minutes and seconds, 65000 ms displays
                // as "01:05".
                sbPlayer.setMax(mediaPlayer.getDuration());
                String durationSpace = DateUtils.formatDuration(mediaPlayer.getCurrentPosition()) + "/" +
                        DateUtils.formatDuration(mediaPlayer.getDuration());

                // The label follows the player state; if the player is neither playing nor paused,
                // the previous text stays.
                if (audioPlayer.isPlaying())
                    tvProgressTime.setText(getString(R.string.homework_original_playing, durationSpace));
                else if (audioPlayer.isPaused()) {
                    tvProgressTime.setText(getString(R.string.homework_original_pause, durationSpace));
                }

                tvPlayOriginal.setCompoundDrawablesWithIntrinsicBounds(getPlayStateDrawable(audioPlayer.isPlaying()),
                        null, null, null);
                sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            }
        });
    }

    @Override
    public void onTeacherDetailReady(HomeWorkTeacherDetail teacherDetail) {
        // The publish-now bar appears only for teachers whose detail is in state 2, and its button
        // shows how many answers the detail holds.
        if (isTeacher && teacherDetail.getState() == 2) {
            llPubNow.setVisibility(View.VISIBLE);
            tvWillPubTime.setText(getString(R.string.homework_will_publish, teacherDetail.getWillPublishTime()));
            tvPublishNow.setText(getString(R.string.homework_sel_publsh_now_size, teacherDetail.getAnswers().size()));
        } else {
            llPubNow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSendFailure() {
        llPubNow.setEnabled(true);
        tvPublishNow.setEnabled(true);
        showToast(getString(R.string.send_data_failure));
    }

    @Override
    public void onSendSuccess() {
        showToast(getString(R.string.send_data_success));
        // Posts event code 8 with true to RxBus subscribers before closing.
        RxBus.getInstance().postWithCode(8, true);
        finish();
    }

    @Override
    public void onStudentDetailReady(HomeWorkStudentDetail studentDetail) {
        // A null detail closes the page, just as an empty workId does in initView.
        if (studentDetail != null) {
            this.studentDetail = studentDetail;
            // The student detail's embedded homework info becomes teacherDetail, so setupViews
            // reads from one source on both load paths.
            this.teacherDetail = studentDetail.getHomeWorkInfo();
            setupViews();
        } else {
            showToast("当前作业有误");
            finish();
        }
    }

    @Override
    public void renderTeacherDetail(HomeWorkTeacherDetail teacherDetail) {
        if (teacherDetail != null) {
            this.teacherDetail = teacherDetail;
            setupViews();
        } else {
            showToast("当前作业有误");
            finish();
        }
    }

    ////////////////////////////////////private///////////////////////////////////////////

    private void refreshTextList() {
        // The first call builds the adapter on the answer list and attaches a vertical
        // LinearLayoutManager; later calls only notify that adapter, which keeps the list it was
        // built with.
        if (textAdapter == null) {
            textAdapter = new ReadingTextAdapter(mAppContext, teacherDetail.getAnswers());
            textAdapter.setShowType(showType);
            lvText.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvText.setAdapter(textAdapter);
        } else {
            textAdapter.notifyDataSetChanged();
        }

    }

    private void setupViews() {
        // Keeps everything from the last slash on, slash included, so ".../audio/a1.mp3" gives
        // "/a1.mp3", which File(audioDir, name) still places inside audioDir; a non-empty URL
        // without a slash makes substring(-1) throw.
        if (!StringUtils.isEmpty(teacherDetail.getSoundUrl())) {
            soundFileName = teacherDetail.getSoundUrl()
                    .substring(teacherDetail.getSoundUrl().lastIndexOf("/"));
        }

        tvTitle.setText(teacherDetail.getDescription());
        tvWorkQuality.setText(getString(R.string.homework_work_quality,
                MissionQuality.getQualityName(teacherDetail.getWorkQuality())));

        refreshTextList();

        // The player is created only here, so every audio control depends on a detail having
        // loaded.
        audioPlayer = new AudioPlayer();
        // The 25 dp corner is converted to pixels for the screen density and shared by both
        // buttons; the start button uses the action colour for both colour arguments, the play
        // button pairs it with white.
        int corner = AppUtils.dp2px(mAppContext, 25.0F);
        GradientDrawable startReadDrawable = FastClickUtils.createShapeDrawable(mAppContext,
                2, corner,
                R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue);
        ColorUtils.setBackground(tvStartRead, startReadDrawable);
        GradientDrawable playDrawable = FastClickUtils.createShapeDrawable(mAppContext, 2,
                corner, R.color.nav_action_color_xiaoxue, R.color.white);
        ColorUtils.setBackground(tvPlayOriginal, playDrawable);

        // Teachers do not see the reading section.
        layoutRoot.setVisibility(isTeacher ? View.GONE : View.VISIBLE);

        // Reuses the publish-bar logic with the detail just loaded.
        onTeacherDetailReady(teacherDetail);
    }

    private Drawable getPlayStateDrawable(boolean isPlaying) {
        // Pause icon while playing, play icon otherwise.
        return isPlaying ? ColorUtils.getDrawable(mAppContext, R.drawable.task_btn_pause) :
                ColorUtils.getDrawable(mAppContext, R.drawable.task_btn_play);
    }

    /////////////////////////////////permission/////////////////////////////////////

    private static final int REQUEST_CODE_AUDIO_AND_STORAGE = 9;

    /**
     * 请求外部存储
     */
    private void requestStoragePermission() {
        // Asks for CommonConst.PERMISSION_STORAGE under request code 9, with the storage rationale
        // text.
        ensurePermissions(
                getString(R.string.permission_app_storage),
                REQUEST_CODE_AUDIO_AND_STORAGE, CommonConst.PERMISSION_STORAGE
        );
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial triggers a new request, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The download starts only when the granted count equals the length of
        // CommonConst.PERMISSION_AUDIO_STORAGE; the file is saved under soundFileName in audioDir,
        // which is where the play button looks.
        if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
            ((ReadingPreviewPresenter) getPresenter()).downloadAudio(teacherDetail.getSoundUrl(), audioDir, soundFileName);
        }
    }
}
