/*
 * Runs a screen that records one audio clip, plays it back, deletes it, and returns its path and
 * length to the caller. Clicks drive a small state machine in recordState (1 idle, 2 recording, 3
 * playback started) that the record, play, delete and complete handlers all read and update.
 * Recording starts only after the permissions in CommonConst.PERMISSION_AUDIO_STORAGE are granted.
 * The presenter does the recording and saving, and it calls updateRecordTime to advance the clock.
 * Complete and delete first call canProceed, which refuses while recording and stops any playback;
 * leaving while a clip exists asks for confirmation.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.audio.listener.AudioErrorHandler;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.module.homework.presenter.AudioRecordContract;
import com.elbevik.app.sst.module.homework.presenter.AudioRecordPresenter;

import java.io.File;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueAudioRecordAct
    extends BaseAppMVPActivity
    implements AudioRecordContract.View2 {

  /**
   * Intent key for the recording limit in seconds, written by launch and read in createPresenter.
   */
  private final static String EXTRA_LIMIT_TIME = "limittime";
  /**
   * Limit in seconds used when the caller passes none: 10 * 60 = 600 s, which updateRecordTime
   * compares as 600 * 1000 = 600000 ms.
   */
  public static int DEFAULT_LIMIT_TIME = 10 * 60;
  public static int WARNING_TIME = 60;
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
  TextView ivPlay;
  @BindView(R.id.tv_mission_audio_time)
  TextView tvAudioTime;
  @BindView(R.id.tv_mission_delete)
  TextView tvDelete;
  private AudioPlayer player;
  /**
   * Path of the current clip, set when recording starts and cleared to empty after a delete; empty
   * means no clip, which gates play, delete, complete and the exit dialog.
   */
  private String audioPath;
  /**
   * Limit in seconds, set from the intent when the presenter is created.
   */
  private int limitTime;
  private final int initialState = 1;
  /**
   * 1 means idle or playback stopped or finished, 2 means recording, 3 means playback has started
   * and is either playing or paused.
   */
  private int recordState = initialState;
  /**
   * Recorded time in milliseconds, advanced by 200 on each updateRecordTime call and returned to
   * the caller as audioTime.
   */
  private int elapsedTime = 0;

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    // Creating the presenter also reads limitTime from the intent, so the limit is in place before
    // the first clock tick.
    return createPresenter();
  }

  public static void launch(Activity act, int limitTime) {
    Intent intent = new Intent(act, XiaoXueAudioRecordAct.class);
    intent.putExtra(EXTRA_LIMIT_TIME, limitTime);
    // The caller's onActivityResult gets request code 8, with audioPath and audioTime on success.
    act.startActivityForResult(intent, 8);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_audio_record;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    headRight.setText(getString(R.string.complete_text));
    headRight.setVisibility(View.VISIBLE);
    // When playback completes, the play icon and state 1 come back, so the next play click starts
    // the file with play() rather than toggling a finished player.
    player = new AudioPlayer(new AudioErrorHandler(this) {
      @Override
      public void onCompletion(MediaPlayer mp) {
        if (ivPlay != null) {
          ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audio_play_bg, 0, 0);
        }
        recordState = initialState;
      }
    });
    resetTime();
  }

  @Override
  protected void initEvent() {
    headBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
          return;
        }
        confirmExit();
      }
    });
    headRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
          return;
        }
        // With no clip yet, only a tip is shown.
        if (StringUtils.isEmpty(audioPath)) {
          showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_first));
        } else {
          // canProceed blocks finishing while recording and stops any playback first.
          if (canProceed()) {
            Intent intent = new Intent();
            intent.putExtra("audioPath", audioPath);
            // The length goes back in milliseconds, not seconds.
            intent.putExtra("audioTime", elapsedTime);
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
        }
      }
    });
    ivRecord.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
          return;
        }
        // When idle, the clock is cleared and permission is requested; recording actually begins
        // in onPermissionsGranted, not here.
        if (recordState == initialState) {
          resetTime();
          requestRecordPermission();
        } else if (recordState == 3) {
          player.stop();
          ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audio_play_bg, 0, 0);
          resetTime();
          requestRecordPermission();
        } else {
          // In state 2, the click stops the recording and saves it.
          stopRecording();
        }
      }
    });
    ivPlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
          return;
        }
        if (StringUtils.isEmpty(audioPath)) {
          showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_first));
        } else {
          // If the clip is playing, the click pauses it; state stays 3, so the next click resumes
          // through togglePlayPause.
          if (player.isPlaying()) {
            player.togglePlayPause();
            ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audio_play_bg, 0, 0);
          } else {
            // Playback is refused while recording.
            if (recordState == 2) {
              showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_stop_audio_first));
            } else {
              if (recordState == 3) {
                player.togglePlayPause();
              } else {
                // Otherwise playback starts fresh from the file, and state 3 marks that the player
                // now holds this clip.
                player.play(audioPath);
                recordState = 3;
              }
              ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audio_pause_bg, 0, 0);
            }
          }
        }
      }
    });
    tvDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
          return;
        }
        // canProceed runs before the path check, so a running recording blocks the delete dialog.
        if (!canProceed()) {
          return;
        }

        if (StringUtils.isEmpty(audioPath)) {
          showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_first));
        } else {
          // No dialog is shown once the activity is finishing.
          if (isFinishing()) {
            return;
          }
          final View mContentView = new DialogView(XiaoXueAudioRecordAct.this)
              .getContentView(getString(R.string.homework_delete_file), false);
          final View headView = new DialogView(XiaoXueAudioRecordAct.this)
              .getHeaderView(false, getString(R.string.common_tip_text), false, -1);
          final View footerView = new DialogView(XiaoXueAudioRecordAct.this)
              .getFooterView(false, false, false,
                  XiaoXueAudioRecordAct.this.getString(R.string.common_cancel_text),
                  XiaoXueAudioRecordAct.this.getString(R.string.common_sure_text), "");
          CommonFragmentDialog.newInstance()
              .setContentView(mContentView)
              .setHeadView(headView)
              .setFooterView(footerView)
              .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                @Override
                public void onClick(BaseFragmentDialog fragment, View view) {
                  switch (view.getId()) {
                    case R.id.cancel_btn:
                      fragment.dismiss();
                      break;
                    case R.id.neutral_btn:
                      fragment.dismiss();
                      break;
                    case R.id.confirm_btn:
                      File file = new File(audioPath);
                      // A missing file counts as already gone: path and clock are cleared just as
                      // on a successful delete.
                      if (!file.exists()) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.file_not_exit));
                        resetTime();
                        audioPath = "";
                        fragment.dismiss();
                        break;
                      }
                      // If the delete fails, the path and clock are kept, so the clip can still be
                      // played or submitted.
                      if (file.delete()) {
                        showToast(getString(R.string.file_delete_success), true);
                        audioPath = "";
                        resetTime();
                      } else {
                        showToast(R.drawable.bg_prompt_tip,
                            getString(R.string.file_delete_failure));
                      }
                      fragment.dismiss();
                      break;
                    default:
                      fragment.dismiss();
                      break;
                  }
                }
              })
              .setGravity(Gravity.BOTTOM)
              .setOutCancel(true)
              .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
              .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
              .show(getSupportFragmentManager());
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    confirmExit();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is handled here and not passed to super.onKeyDown; confirmExit decides whether
    // to leave.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmExit();
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void startRecording() {
    ((AudioRecordPresenter) getPresenter()).startRecording();
    // The state flips to recording right after the presenter starts, and the save path is fetched
    // here; stopRecording hands the same path to saveAudio.
    recordState = 2;
    ivRecord.setImageResource(R.drawable.btn_audio_record_pause_bg);
    audioPath = FileUtil.getSavePath(mAppContext, "medias/audio/");
  }

  @Override
  public void stopRecording() {
    ((AudioRecordPresenter) getPresenter()).stopRecording();
    // Going back to state 1 before saving lets play, delete and complete work on the saved clip.
    recordState = initialState;
    ivRecord.setImageResource(R.drawable.btn_audio_record_begin_bg);
    ((AudioRecordPresenter) getPresenter()).saveAudio(audioPath);
  }

  @Override
  public void resetTime() {
    elapsedTime = 0;
    tvAudioTime.setText(getString(R.string.homework_audio_start_time));
  }

  @Override
  public void confirmExit() {
    // With no clip, there is nothing to lose, so the activity leaves without asking.
    if (StringUtils.isEmpty(audioPath)) {
      finish();
    } else {
      // If the activity is already finishing, the dialog is skipped.
      if (isFinishing()) {
        finish();
        return;
      }
      final View mContentView = new DialogView(this)
          .getContentView(getString(R.string.homework_cancel_audio), false);
      final View headView = new DialogView(this)
          .getHeaderView(false, getString(R.string.common_tip_text), false, -1);
      final View footerView = new DialogView(this)
          .getFooterView(false, false, false, getString(R.string.common_cancel_text),
              getString(R.string.common_sure_text), "");
      CommonFragmentDialog.newInstance()
          .setContentView(mContentView)
          .setHeadView(headView)
          .setFooterView(footerView)
          .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog fragment, View view) {
              switch (view.getId()) {
                case R.id.cancel_btn:
                  fragment.dismiss();
                  break;
                case R.id.neutral_btn:
                  fragment.dismiss();
                  break;
                case R.id.confirm_btn:
                  // Confirming leaves without setResult, so the caller gets the default canceled
                  // result and no path.
                  fragment.dismiss();
                  finish();
                  break;
                default:
                  fragment.dismiss();
                  break;
              }
            }
          })
          .setGravity(Gravity.BOTTOM)
          .setOutCancel(true)
          .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
          .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
          .show(getSupportFragmentManager());
    }
  }

  @Override
  public boolean canProceed() {
    // While recording, the caller must stop first.
    if (recordState == 2) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_stop_audio_first));
      return false;
    } else {
      // Only active playback is stopped; a paused clip in state 3 is left as it is.
      if (player.isPlaying()) {
        player.stop();
        recordState = initialState;
        ivPlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_audio_play_bg, 0, 0);
      }
      return true;
    }
  }

  @Override
  public void updateRecordTime() {
    // With limitTime 600, ticks run until elapsedTime reaches 600000. That call posts the stop and
    // moves the clock to 600200, and later calls do nothing.
    if (elapsedTime <= (limitTime * 1000)) {
      if (recordState == 2) {
        // runOnUiThread keeps the label update and the stop on the UI thread, whatever thread
        // calls this.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (tvAudioTime != null) {
              tvAudioTime.setText(DateUtils.formatDuration(elapsedTime));
            }
            // Equality is reachable because the clock starts at 0 and moves in steps of 200, and
            // every limit * 1000 is a multiple of 200.
            if (elapsedTime == (limitTime * 1000)) {
              stopRecording();
            }
          }
        });
      }
      // The clock advances here even when the state is not recording, as long as it is within the
      // limit.
      elapsedTime = elapsedTime + 200;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (player != null) {
      // The player is released when the activity stops and again in onDestroy.
      player.release();
    }
  }

  public AudioRecordPresenter createPresenter() {
    limitTime =
        getIntent().getIntExtra(EXTRA_LIMIT_TIME, DEFAULT_LIMIT_TIME);
    return new AudioRecordPresenter(this, this);
  }

  private void requestRecordPermission() {
    // Request code 16; the outcome arrives in onPermissionsGranted or onPermissionsDenied.
    ensurePermissions(getString(R.string.permission_app_microphone), 16,
        CommonConst.PERMISSION_AUDIO_STORAGE);
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // 权限未同意,提示
    super.onPermissionsDenied(requestCode, perms);
    // A denial shows a tip, unless a permission was permanently denied. Tapping record asks again.
    if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // 授权申请结果回调
    super.onPermissionsGranted(requestCode, perms);
    // Recording starts only when the granted list is as long as the requested array: if the array
    // had two entries and one was granted, 1 differs from 2 and nothing starts.
    if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
      startRecording();
    }
  }

  @Override
  protected void onDestroy() {
    // The loading indicator is hidden before the base class tears down.
    hideLoading();
    super.onDestroy();
    if (player != null) {
      player.release();
    }
  }
}
