/*
 * Runs a screen where the user records one audio clip, plays it back, deletes it or returns it to
 * the caller, with a time limit taken from the launching intent. The field state moves between
 * idle (1), recording (2) and playing or paused (3), and every button handler checks it first.
 * Recording starts only after the microphone and storage permissions are granted, and the
 * presenter does the recording and the saving. updateRecordTime() counts the length in 200 ms
 * steps and ends recording at the limit. The complete button returns the file path and the length
 * as the activity result.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.audio.listener.AudioErrorHandler;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.presenter.AudioContract;
import com.elbevik.app.sst.homework.presenter.AudioPresenter;

import java.io.File;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueAudioRecordAct extends BaseAppMVPActivity<AudioPresenter> implements AudioContract.View2 {

    /**
     * Intent extra key that start() writes and createPresenter() reads back; it holds the record
     * limit in seconds.
     */
    private static final String EXTRA_LIMIT_TIME = "limittime";

    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.iv_mission_record)
    ImageView ivRecord;
    @BindView(R.id.iv_mission_play)
    TextView ivPlay;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.tv_mission_delete)
    TextView tvDelete;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    /**
     * Idle value of state; onCompletion, stopRecording() and the record button's first branch
     * compare state with it or reset state to it.
     */
    private final int initialState = 1;
    // 1：空闲，2：录音中，3：播放
    private int state = 1;
    // 录音时长（毫秒）
    private int audioTime = 0;
    /**
     * Path of the current clip; null or empty means there is nothing to play, delete or return.
     * startRecording() sets it, and a confirmed delete clears it to "".
     */
    private String audioPath;

    /**
     * Record limit in seconds; updateRecordTime() compares audioTime with limitTime * 1000
     * milliseconds.
     */
    private int limitTime;
    private AudioPlayer audioPlayer;

    @Override
    public AudioPresenter injectDependencies() {
        // Delegates to createPresenter(), which also reads limitTime from the intent before the
        // presenter is built.
        return createPresenter();
    }

    public static void start(Activity activity, int limitTime) {
        Intent intent = new Intent(activity, XiaoXueAudioRecordAct.class);
        intent.putExtra(EXTRA_LIMIT_TIME, limitTime);
        // Request code 8; the caller receives "audioPath" and "audioTime" extras with RESULT_OK
        // once the complete button succeeds.
        activity.startActivityForResult(intent, 8);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_audio_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.common_btn_text_complete));
        headRight.setVisibility(View.VISIBLE);
        audioPlayer = new AudioPlayer(new AudioErrorHandler(this) {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The callback may run after the views are unbound, so ivPlay is checked for null
                // first.
                if (ivPlay != null) {
                    ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homework_icon_audio_play_bg, 0, 0);
                }
                // Playback reached the end, so the state goes back to idle and the next play tap
                // calls play(audioPath) from the start instead of resuming.
                state = initialState;
            }
        });
        resetAudioTime();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick())
                    return;
                showExitDialog();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick())
                    return;
                // Nothing to return yet, so a tip is shown and the screen stays open.
                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_first));
                } else {
                    // This is false only while recording, so a clip still being written is never
                    // returned; a playing clip is paused first.
                    if (stopPlaybackIfNeeded()) {
                        Intent intent = new Intent();
                        intent.putExtra("audioPath", audioPath);
                        intent.putExtra("audioTime", audioTime);
                        XiaoXueAudioRecordAct.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        //录音
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick())
                    return;
                // Idle: the counter is cleared and the permission request leads to
                // startRecording() once it is granted.
                if (state == initialState) {
                    resetAudioTime();
                    requestMicrophonePermission();
                } else if (state == 3) {
                    audioPlayer.pause();
                    ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homework_icon_audio_play_bg, 0, 0);

                    resetAudioTime();
                    requestMicrophonePermission();
                } else {
                    // Recording: this tap ends it and hands the file to the presenter to save.
                    stopRecording();
                }
            }
        });
        //播放
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick())
                    return;
                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_first));
                    return;
                }

                // While audio is playing, this tap calls pause() and shows the play icon. The state
                // stays 3, so the next tap takes the resume branch below.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homework_icon_audio_play_bg, 0, 0);
                    return;
                }

                if (state == 2) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_stop_audio_first));
                } else {
                    // State 3 here means paused, so play() resumes; otherwise the file is opened
                    // and played from the start.
                    if (state == 3) {
                        audioPlayer.play();
                    } else {
                        audioPlayer.play(audioPath);
                        state = 3;
                    }
                    ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homework_icon_audio_pause_bg, 0, 0);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick())
                    return;
                // Refuses to delete during recording and pauses any playback before the dialog
                // opens.
                if (!stopPlaybackIfNeeded()) {
                    return;
                }

                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_first));
                    return;
                }
                // Skips showing a fragment dialog on an activity that is already closing.
                if (isFinishing()) {
                    return;
                }
                View contentView = DialogView.newInstance().getContentView(XiaoXueAudioRecordAct.this, getString(R.string.homework_delete_file), false);
                View headView = DialogView.newInstance().getHeaderView(XiaoXueAudioRecordAct.this, false, getString(R.string.common_tip_text), false, -1);
                View footerView = DialogView.newInstance().getFooterView(XiaoXueAudioRecordAct.this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
                CommonFragmentDialog.newInstance()
                        .setContentView(contentView)
                        .setHeadView(headView)
                        .setFooterView(footerView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View v) {
                                int viewId = v.getId();
                                if (viewId == R.id.cancel_btn) {
                                    dialog.dismiss();
                                } else if (viewId == R.id.neutral_btn) {
                                    dialog.dismiss();
                                } else if (viewId == R.id.confirm_btn) {
                                    File audioFile = new File(audioPath);
                                    // The file is already gone, so the screen is reset as if the
                                    // delete had worked.
                                    if (!audioFile.exists()) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.file_not_exit));
                                        resetAudioTime();
                                        audioPath = "";
                                        dialog.dismiss();
                                        return;
                                    }
                                    if (audioFile.delete()) {
                                        showToast(getString(R.string.file_delete_success), true);
                                        audioPath = "";
                                        resetAudioTime();
                                    } else {
                                        // audioPath is kept when delete() fails, so the user can
                                        // try again.
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.file_delete_failure));
                                    }
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .setOutCancel(true)
                        .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                        .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                        .show(getSupportFragmentManager());
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // The back key is handled here and not passed on, so the exit goes through
            // showExitDialog().
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startRecording() {
        // The presenter is started before audioPath is set, and that same path is later passed to
        // saveAudio().
        getPresenter().startRecording();
        state = 2;
        ivRecord.setImageResource(R.drawable.homework_btn_audio_record_pause_bg);
        audioPath = CameraFileUtils.getFilePath(mAppContext, "medias/audio/temp/");
    }

    @Override
    public void stopRecording() {
        // The timer is stopped before the state returns to idle, and then the presenter saves the
        // file at audioPath.
        getPresenter().stopProgressTimer();
        state = initialState;
        ivRecord.setImageResource(R.drawable.homework_btn_audio_record_begin_bg);
        getPresenter().saveAudio(audioPath);
    }

    @Override
    public void resetAudioTime() {
        audioTime = 0;
        tvAudioTime.setText(getString(R.string.homework_audio_start_time));
    }

    @Override
    public void showExitDialog() {
        // With no clip, or while finishing, the activity closes with no prompt; otherwise only the
        // confirm button closes it.
        if (!StringUtils.isEmpty(audioPath) && !isFinishing()) {
            View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_cancel_audio), false);
            View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
            View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
            CommonFragmentDialog.newInstance()
                    .setContentView(contentView)
                    .setHeadView(headView)
                    .setFooterView(footerView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            int viewId = v.getId();
                            if (viewId == R.id.cancel_btn) {
                                dialog.dismiss();
                            } else if (viewId == R.id.neutral_btn) {
                                dialog.dismiss();
                            } else if (viewId == R.id.confirm_btn) {
                                dialog.dismiss();
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setOutCancel(true)
                    .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                    .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    @Override
    public boolean stopPlaybackIfNeeded() {
        // Returns false only during recording. In every other state, any playback is paused and
        // the caller may continue.
        boolean canPass = true;
        if (state == 2) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_stop_audio_first));
            canPass = false;
        } else {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homework_icon_audio_play_bg, 0, 0);
            }
        }
        return canPass;
    }

    @Override
    public void updateRecordTime() {
        // Counts in 200 ms steps while within the limit. With limitTime 60 the cap is 60000, and
        // the counter goes 0, 200, ... 60000, so it can reach the limit exactly.
        if (audioTime <= limitTime * 1000) {
            if (state == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The UI work is posted to the main thread, and it reads audioTime when it
                        // runs, not when it is posted.
                        if (tvAudioTime != null) {
                            tvAudioTime.setText(DateUtils.formatDuration(audioTime));
                        }
                        if (audioTime == limitTime * 1000) {
                            stopRecording();
                        }
                    }
                });
            }
            // The counter grows on every call within the limit, whatever the state, until it
            // passes limitTime * 1000.
            audioTime += 200;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen is no longer visible; onDestroy releases the player
        // again.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    public AudioPresenter createPresenter() {
        // Falls back to AppConfig.SESSION_TIMEOUT_SECONDS when the caller gave no limit.
        limitTime = getIntent().getIntExtra(EXTRA_LIMIT_TIME, AppConfig.SESSION_TIMEOUT_SECONDS);
        return new AudioPresenter(this, this);
    }

    private void requestMicrophonePermission() {
        // Request code 16; the result comes back through onPermissionsGranted or
        // onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_microphone), 16, AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode,perms);
        // A denial shows a tip, unless a permission was permanently denied. Tapping record asks
        // again.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        //已获取权限，继续作业
        if(perms.size()==AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS.length){
            startRecording();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }
}
