/*
 * Records a short video into a caller-given directory and returns its path, thumbnail path and
 * duration as the activity result. A caller launches it through one of the static start helpers,
 * and initView reads the intent extras. The first shoot tap asks for permissions. Once they are
 * granted, startRecording creates the target file, starts the camera capture and starts a
 * countdown that drives recordedTime and the on-screen timer. A second tap stops the capture.
 * onVideoTaken then hands the file to VideoInfoTask, which builds the thumbnail and metadata off
 * the main thread and calls returnResult.
 */
package com.elbevik.app.library.video.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.widget.SimpleCountDownTimer;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.video.widget.ShootButton;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.VideoCodec;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @desc 录制短视频
 */
public class CameraRecorderAct extends BaseActivity {

    protected static final int REQUEST_CODE_PERMISSION = 1;

    private static final String EXTRA_TARGET_DIR = "extra.media.targetDir";
    private static final String EXTRA_MAX_RECORD_TIME = "extra.media.maxRecordTime";

    /**
     * Shortest clip in milliseconds that the stop tap accepts; while recordedTime is below it, a
     * stop tap only shows a toast and recording goes on.
     */
    private static final long MIN_RECORD_DURATION = 3000;
    /**
     * Fallback cap of 180000 ms, three minutes, used only when the intent has no max-time extra;
     * both start helpers always put one.
     */
    private static final long DEFAULT_MAX_RECORD_TIME = 3 * 60 * 1000;

    /**
     * Results come back to the caller's onActivityResult under requestCode. The slide-up animation
     * pairs with the slide-down in exitRecorder.
     */
    public static void start(Activity activity, int requestCode, long maxRecordTime, String targetPath) {
        Intent intent = new Intent(activity, CameraRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetPath);
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxRecordTime);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    public static void start(Fragment fragment, int requestCode, long maxRecordTime, String targetPath) {
        Intent intent = new Intent(fragment.getActivity(), CameraRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetPath);
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxRecordTime);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    /**
     * Directory that recorded files and their thumbnails are written into; the screen cannot run
     * without it.
     */
    private String targetDir;

    private long maxRecordTime;
    /**
     * Milliseconds elapsed in the current countdown, written only by the timer's onTick and read
     * by the stop tap.
     */
    private long recordedTime;

    /**
     * Set to the new file when recording starts, then replaced by the file the camera reports. A
     * non-null value tells onBackPressed that a recording may need discarding.
     */
    private File videoFile;

    private CameraView cameraView;
    private ShootButton shootButton;
    private TextView timerText;
    private ImageView backButton;
    private ImageView flashButton;
    private ImageView switchButton;

    /**
     * Countdown for the current recording; null when none is running.
     */
    private SimpleCountDownTimer timer;

    @Override
    protected int getLayoutResId() {
        return R.layout.video_act_camera_recorder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        targetDir = getIntent().getStringExtra(EXTRA_TARGET_DIR);
        // Without a target directory the activity finishes before any view is bound. cameraView
        // then stays null, which is why onDestroy checks it.
        if (TextUtils.isEmpty(targetDir)) {
            showToast("参数[extra.media.targetDir]必传");
            finish();
            return;
        }
        maxRecordTime = getIntent().getLongExtra(EXTRA_MAX_RECORD_TIME, DEFAULT_MAX_RECORD_TIME);
        cameraView = (CameraView) findViewById(R.id.camera);
        shootButton = (ShootButton) findViewById(R.id.sb_recorder_shoot);
        timerText = (TextView) findViewById(R.id.tv_recorder_timer);
        backButton = (ImageView) findViewById(R.id.iv_recorder_back);
        flashButton = (ImageView) findViewById(R.id.iv_recorder_flash);
        switchButton = (ImageView) findViewById(R.id.iv_recorder_switch);

        cameraView.setLifecycleOwner(this);
        cameraView.setSessionType(SessionType.VIDEO);
        // Shows the full time with zero progress before recording: (max - max) * 100 / max = 0.
        updateTimer(maxRecordTime, true);

        // Android 6.0 before
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CameraFileUtils.checkRecordAudio();
        }
        // Android 6.0 later 检查麦克风权限
        else if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            CameraFileUtils.checkRecordAudio();
        }
    }

    @Override
    protected void initEvent() {
        // Of these callbacks, only an error or a finished video does work here. A finished video
        // starts the metadata step that ends in returnResult.
        cameraView.addCameraListener(new CameraListener() {

            @Override
            public void onCameraOpened(CameraOptions result) {
                super.onCameraOpened(result);
            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                showToast("相机初始化错误，请尝试关闭相机或应用后重启！");
            }

            @Override
            public void onVideoTaken(File video) {
                // The camera's reported file replaces the one set in startRecording; the thumbnail
                // path is derived from its name.
                CameraRecorderAct.this.videoFile = video;
                new VideoInfoTask(CameraRecorderAct.this, videoFile.getAbsolutePath()).execute();
            }
        });
        shootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Center mode 0 means idle and 1 means recording. The first tap only asks for
                    // permissions, and capture begins in onPermissionsGranted.
                    if (shootButton.getCenterMode() == 0) {
                        requestPermission();
                        shootButton.setCenterMode(1);
                    } else {
                        // For example, a stop at 2500 ms is refused. A stop at 3100 ms ends the
                        // countdown, stops the capture and returns the button to idle.
                        if (recordedTime < MIN_RECORD_DURATION) {
                            showToast("视频录制时间太短！");
                        } else {
                            stopTimer();
                            cameraView.stopCapturingVideo();
                            shootButton.setCenterMode(0);
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    onBackPressed();
                }
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    toggleFlash();
                }
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    cameraView.toggleFacing();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.setupWindow(this);
        cameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume opens it again.
        cameraView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera view is null when initView finished early for a missing target directory.
        if (cameraView != null) {
            cameraView.destroy();
        }
        stopTimer();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once if nothing was recorded or the camera is not running; otherwise the user
        // must confirm, because leaving discards the file.
        if (videoFile == null || !cameraView.isStarted()) { // 尚未开始录制直接返回
            exitRecorder();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A refusal triggers another request, so the screen keeps asking until permission is
        // granted or the screen is closed. A permanent denial is not asked again, as the system would refuse at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        startRecording();
    }

    /**
     * Cancels any countdown before finishing so no tick touches views afterwards. The slide-down
     * animation mirrors the opening one.
     */
    private void exitRecorder() {
        stopTimer();
        finish();
        overridePendingTransition(0, R.anim.translate_down);
    }

    /**
     * A failed delete is ignored, so an unfinished file can stay in the target directory.
     */
    private void deleteVideoFile() {
        if (videoFile != null && videoFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            videoFile.delete();
        }
    }

    /**
     * A grant lands in onPermissionsGranted, which starts recording. A refusal lands in
     * onPermissionsDenied, which may ask again.
     */
    private void requestPermission() {
        performCodeWithPermission("录制视频需要摄像头，声音，SD卡权限", 1, PermissionConstants.RECORD_VIDEO_PERMISSIONS);
    }

    private void startRecording() {
        // The name joins a yyyyMMddHHmmss stamp with the epoch milliseconds and ends in .mp4.
        // VideoInfoTask relies on that ending when it derives the thumbnail name.
        String fileName = String.format("video_%s_%d.mp4", DateUtils.formatNow("yyyyMMddHHmmss"), System.currentTimeMillis());
        videoFile = new File(targetDir, fileName);
        // If the file cannot be created, recording is not started: no capture and no countdown.
        if (!videoFile.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("未授予SDcard 权限或磁盘错误");
                return;
            }
        }
        cameraView.setVideoCodec(VideoCodec.H_264);
        // The camera's own limit matches the countdown length; 180000 ms fits easily in an int.
        cameraView.setVideoMaxDuration((int) maxRecordTime);
        cameraView.setVideoBitRate(com.otaliastudios.cameraview.k.a(345600));
        cameraView.startCapturingVideo(videoFile);
        // Cancelling first keeps only one countdown running even if recording starts twice.
        stopTimer();
        startTimer();
    }

    private void startTimer() {
        // Ticks every 100 ms over the whole allowed recording time.
        timer = new SimpleCountDownTimer(maxRecordTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With a 180000 ms limit and 176900 ms left, recordedTime is 3100, so a stop tap
                // is accepted.
                recordedTime = maxRecordTime - millisUntilFinished;
                updateTimer(millisUntilFinished, true);
            }

            @Override
            public void onFinish() {
                // Pins the display at zero and full progress. Capture itself ends through the
                // camera's max-duration setting.
                updateTimer(0, true);
            }
        };
        timer.start();
    }

    /**
     * Clearing the field makes repeated calls from stop taps, exit and onDestroy harmless.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void updateTimer(long millisUntilFinished, boolean visible) {
        if (millisUntilFinished % 2 == 0) {
            timerText.setVisibility(visible ? View.VISIBLE : View.GONE);
            timerText.setText(DateUtils.formatDuration(millisUntilFinished));
        }
        // Progress is a percentage of the limit. With 180000 ms and 45000 left, it is (180000 -
        // 45000) * 100 / 180000 = 75.
        shootButton.setProgress((maxRecordTime - millisUntilFinished) * 100.0f / maxRecordTime);
    }

    private void toggleFlash() {
        // Any mode other than OFF switches to OFF. The icon is set to the opposite of the new
        // flash state.
        if (cameraView.getFlash() == Flash.OFF) {
            cameraView.setFlash(Flash.ON);
            flashButton.setImageResource(R.drawable.video_ic_flash_off);
        } else {
            cameraView.setFlash(Flash.OFF);
            flashButton.setImageResource(R.drawable.video_ic_flash_on);
        }
    }

    private void showExitDialog() {
        // The dialog cannot be dismissed by back or an outside tap; the user must pick one of its
        // two buttons.
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage(R.string.record_camera_exit_dialog_message)
                .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming stops the camera, deletes the recorded file and leaves
                        // without setting a result.
                        if (cameraView.isStarted()) {
                            cameraView.stop();
                        }
                        deleteVideoFile();
                        exitRecorder();
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    /**
     * On failure the screen stays open with a toast. On success the path, thumbnail path and
     * duration in milliseconds go back under fixed extra keys.
     */
    private void returnResult(VideoInfo videoInfo) {
        if (videoInfo == null) {
            showToast("视频信息获取失败");
        } else {
            Intent data = new Intent();
            data.putExtra("record_video_path", videoInfo.getPath());
            data.putExtra("record_video_thumbnail", videoInfo.getThumbPath());   //视频封面图地址
            data.putExtra("record_video_length", videoInfo.getDuration());
            setResult(RESULT_OK, data);
            exitRecorder();
        }
    }

    /**
     * Reads metadata and saves a thumbnail off the main thread, then delivers the result on the
     * main thread.
     */
    static class VideoInfoTask extends AsyncTask<Void, Integer, VideoInfo> {

        /**
         * Weak so a pending task does not keep a closed activity in memory.
         */
        private WeakReference<CameraRecorderAct> activityWeakReference;
        private String videoPath;

        public VideoInfoTask(CameraRecorderAct activity, String videoPath) {
            activityWeakReference = new WeakReference<>(activity);
            this.videoPath = videoPath;
        }

        /**
         * Returns null when anything fails before the VideoInfo is built. That includes a missing
         * duration, since parsing null throws NumberFormatException, an IllegalArgumentException.
         * The retriever is released in every case.
         */
        public VideoInfo extractVideoInfo(String videoPath, String thumbPath) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            VideoInfo videoInfo = null;
            try {
                retriever.setDataSource(videoPath);
                Bitmap bitmap = retriever.getFrameAtTime();
                int time = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // The thumbnail is written as a JPEG-named file before the info object exists, so
                // a later failure can leave an image without a result.
                ImageUtils.saveBitmap(thumbPath, bitmap, 100);
                videoInfo = new VideoInfo();
                videoInfo.setPath(videoPath);
                videoInfo.setThumbPath(thumbPath);
                videoInfo.setDuration(time);
                videoInfo.setSelect(false);
                videoInfo.setSize(FileUtils.getFileSize(videoPath));
            } catch (IllegalArgumentException ex) {
                // invalid data source, return what was read so far
            } catch (RuntimeException ex) {
                // something went wrong, return what was read so far
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    // ignore failures at this stage
                }
            }
            return videoInfo;
        }

        @Override
        protected VideoInfo doInBackground(Void... voids) {
            return extractInBackground(voids);
        }

        protected VideoInfo extractInBackground(Void... params) {
            // For example, video_x_1.mp4 gives video_x_1.jpg in the same directory.
            String videoThumbPath = videoPath.replace(".mp4", ".jpg");
            return extractVideoInfo(videoPath, videoThumbPath);
        }

        @Override
        protected void onPostExecute(VideoInfo videoInfo) {
            onExtracted(videoInfo);
        }

        protected void onExtracted(VideoInfo videoInfo) {
            CameraRecorderAct activity = activityWeakReference.get();
            // Drops the result if the activity was collected or is finishing, so no result is set
            // on a closing screen.
            if (activity != null && !activity.isFinishing()) {
                activity.returnResult(videoInfo);
            }
        }
    }
}
