/*
 * Records a voice answer, lets the user play it back or delete it, and then hands the file either
 * to a submit screen or back to the caller. A single int, recordState, drives every button: 1 is
 * idle, 2 is recording, and 3 means playback has been started and may be paused. The click
 * handlers, the player's completion callback and the view callbacks all read or change that state.
 * beginRecording picks the file path before asking the presenter to start; prepareRecordFile and
 * updateProgress are the view callbacks that write to that path and advance the clock by 200 ms
 * per call.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.audio.listener.AudioErrorHandler;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.audio.helper.AudioRecorder;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.module.homework.presenter.MissionAudioContract;
import com.elbevik.app.sst.module.homework.presenter.MissionAudioPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.File;

public class AudioRecordAct extends BaseAppMVPActivity implements MissionAudioContract.MissionAudioView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.iv_mission_record)
    ImageView ivRecord;
    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.tv_mission_delete)
    TextView tvDelete;

    private AudioRecorder recorder;
    private AudioPlayer player;

    /**
     * State 1. The other states appear only as the literals 2 (recording) and 3 (playback
     * started), so any new state must avoid those values.
     */
    private final int stateIdle = 1;
    private int recordState = stateIdle;
    /**
     * Elapsed recording time in milliseconds, raised in steps of 200 by updateProgress. It is also
     * the duration passed on with the file.
     */
    private int recordTime = 0;

    private MissionPublishType missionType;
    private String missionId;
    private String submittedMissionId;

    /**
     * Null or empty means the screen was opened for a result (see start). "submit" sends the
     * recording on to MissionSubmitAct.
     */
    private String fromType;
    /**
     * Path of the current recording file. Null or empty means nothing has been recorded, and the
     * Done, play, delete and exit paths all test this first.
     */
    private String audioPath;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The base class calls this to get the presenter. buildPresenter also reads the intent
        // extras, so those fields are set once this returns.
        return buildPresenter();
    }

    public static void start(Activity activity, String fromType,
                             MissionPublishType missionType,
                             String missionId,
                             String submittedMissionId) {
        Intent intent = new Intent(activity, AudioRecordAct.class);
        // Without a fromType the screen opens for a result under request code 8 and no mission
        // extras are passed. The caller then reads audioPath and audioTime from the result intent.
        if (StringUtils.isEmpty(fromType)) {
            activity.startActivityForResult(intent, 8);
        } else {
            // With a fromType the mission extras travel along and no result is expected.
            // buildPresenter reads them back under the same keys.
            intent.putExtra("from", fromType);
            intent.putExtra("missionType", missionType);
            intent.putExtra("missionId", missionId);
            intent.putExtra("submittedMissionId", submittedMissionId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_audio_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);

        // When playback ends, the icon returns to play and the state returns to idle. The next
        // record click then takes the idle branch, and the next play click starts from the
        // beginning.
        player = new AudioPlayer(new AudioErrorHandler(AudioRecordAct.this) {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                recordState = stateIdle;
            }
        });
        recorder = new AudioRecorder(AudioRecordAct.this);

        resetTimer();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a recording, Done only warns. canSubmit refuses while recording and
                // stops any playback before the file is handed on.
                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请先录音哦！");
                } else if (canSubmit()) {
                    // The submit flow stores a preference flag and forwards the path and duration
                    // to MissionSubmitAct. Any other fromType returns them to the caller as
                    // RESULT_OK.
                    if ("submit".equals(fromType)) {
                        SharedPreferences.Editor editor = getAppPreferences().edit();
                        editor.putBoolean("isXiaoXueRead", true);
                        editor.commit();

                        MissionSubmitAct.launch(AudioRecordAct.this, audioPath, recordTime,
                                missionType,
                                missionId,
                                submittedMissionId,
                                false);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("audioPath", audioPath);
                        intent.putExtra("audioTime", recordTime);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    // finish only schedules teardown, so finishRecording can still reach the
                    // presenter to stop its timer and recorder afterwards.
                    finish();
                    finishRecording();
                }
            }
        });

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle starts a fresh recording. State 3 first stops playback and restores the
                // play icon before recording. In state 2 the same button stops recording.
                if (recordState == stateIdle) {
                    resetTimer();
                    beginRecording();
                } else if (recordState == 3) {
                    player.stop();
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                    resetTimer();
                    beginRecording();
                } else {
                    finishRecording();
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: no file, currently playing (pause, state stays 3),
                // recording (refused), paused playback (resume), and otherwise play from the start
                // and enter state 3.
                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请先录音哦！");
                } else if (player.isPlaying()) {
                    player.togglePause();
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                } else if (recordState == 2) {
                    showToast(R.drawable.bg_prompt_tip, "请先停止录音！");
                } else {
                    if (recordState == 3) {
                        player.togglePause();
                    } else {
                        player.play(audioPath);
                        recordState = 3;
                    }
                    ivPlay.setImageResource(R.drawable.icon_audio_pause_bg);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit runs first, so deleting is refused while recording and any playback is
                // stopped before the file is removed.
                if (canSubmit()) {
                    if (StringUtils.isEmpty(audioPath)) {
                        showToast(R.drawable.bg_prompt_tip, "请先录音哦！");
                    } else {
                        // Skips the dialog when the activity is already finishing.
                        if (isFinishing()) {
                            return;
                        }
                        new CommonDialogUtils(
                                AudioRecordAct.this,
                                1,
                                false,
                                Gravity.CENTER,
                                "提示",
                                "确认删除文件吗？",
                                -1,
                                "取消",
                                "确定",
                                "",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        switch (view.getId()) {
                                            case R.id.cancel_btn:
                                                dialog.dismiss();
                                                break;
                                            case R.id.confirm_btn:
                                                // After a successful delete, audioPath is cleared
                                                // and the clock reset, so the screen behaves as if
                                                // nothing was recorded. If the file is already gone,
                                                // a toast shows and the dialog stays open.
                                                File file = new File(audioPath);
                                                if (file.exists()) {
                                                    if (file.delete()) {
                                                        showToast(AudioRecordAct.this.getString(R.string.file_delete_success), true);
                                                        audioPath = "";
                                                        resetTimer();
                                                    } else {
                                                        showToast(R.drawable.bg_prompt_tip, AudioRecordAct.this.getString(R.string.file_delete_failure));
                                                    }
                                                    dialog.dismiss();
                                                } else {
                                                    showToast(R.drawable.bg_prompt_tip, AudioRecordAct.this.getString(R.string.file_not_exit));
                                                }
                                                break;
                                        }
                                    }
                                },
                                false,
                                true
                        );
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the header back button.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder and stops the player when the screen is destroyed, whatever state
        // it was in.
        recorder.release();
        player.stop();
    }

    @Override
    public void beginRecording() {
        // Each recording gets a fresh path from FileUtil in the audio media directory, which
        // replaces audioPath. The presenter is started last, so the recorder is initialised and
        // the path set before it runs.
        recordState = 2;
        ivRecord.setImageResource(R.drawable.btn_audio_record_pause_bg);
        recorder.init();
        audioPath = FileUtil.generateFilePath(mAppContext, "/tianyin/SST/medias/audio/");
        ((MissionAudioPresenter) getPresenter()).startRecord();
    }

    @Override
    public void finishRecording() {
        // Writes 1, the same value as stateIdle, and shows the begin icon. The presenter stops
        // both the progress timer and the recording.
        recordState = 1;
        ivRecord.setImageResource(R.drawable.btn_audio_record_begin_bg);
        ((MissionAudioPresenter) getPresenter()).stopTimer();
        ((MissionAudioPresenter) getPresenter()).stopRecord();
    }

    @Override
    public void resetTimer() {
        recordTime = 0;
        tvAudioTime.setText("00:00");
    }

    @Override
    public void confirmExit() {
        // With no recording the screen closes at once; otherwise the user must confirm giving it
        // up. On confirm, finish is the only action taken.
        if (StringUtils.isEmpty(audioPath)) {
            finish();
        } else {
            // An activity that is already finishing is finished again instead of showing a dialog
            // on it.
            if (isFinishing()) {
                finish();
                return;
            }
            new CommonDialogUtils(
                    AudioRecordAct.this,
                    1,
                    false,
                    Gravity.CENTER,
                    "提示",
                    "确认要放弃录音吗？",
                    -1,
                    "取消",
                    "确定",
                    "",
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    finish();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    },
                    false,
                    true
            );
        }
    }

    @Override
    public boolean canSubmit() {
        // Done and delete both use this as a gate. It refuses during recording and, as a side
        // effect, stops playback and returns the state to idle, so later clicks start from idle.
        if (recordState == 2) {
            showToast(R.drawable.bg_prompt_tip, "请先停止录音！");
            return false;
        }
        if (player.isPlaying()) {
            player.stop();
            ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
            recordState = stateIdle;
        }
        return true;
    }

    @Override
    public void updateProgress() {
        // Each call counts as 200 ms, so five calls make one second. The count grows on every
        // call, but the display is refreshed only while the state is 2.
        recordTime = recordTime + 200;
        if (recordState == 2) {
            timeHandler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                tvAudioTime.setText(DateUtils.formatDuration(recordTime));
                // 600000 is a multiple of 200, so the 200 ms steps hit it exactly and the equality
                // check fires when the limit is reached.
                if (recordTime == 10 * 60 * 1000) {// 最大录制时长10分钟
                    finishRecording();
                }
            }
        }
    };

    @Override
    public void prepareRecordFile() {
        // Writes to the path chosen in beginRecording, so it is only meaningful after
        // beginRecording has run.
        recorder.record(audioPath);
    }

    public MissionAudioPresenter buildPresenter() {
        // Fills the mission fields and fromType from the intent before creating the presenter.
        // When the screen is opened for a result these extras are absent and the fields stay null.
        missionType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        fromType = getIntent().getStringExtra("from");
        return new MissionAudioPresenter(this);
    }
}
