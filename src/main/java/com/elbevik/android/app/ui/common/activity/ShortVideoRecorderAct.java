/*
 * Records a short video with a camera view and returns the file path, a saved first-frame
 * thumbnail and the duration to the caller. One of the static starters opens it for a result with
 * a target folder and an optional time limit. onCreate turns that folder into a new per-recording
 * subfolder, configures the camera and checks audio permission when needed. When the camera
 * reports a finished recording, a background task writes the thumbnail and reads the duration,
 * then hands both to the activity on the UI thread, which sets RESULT_OK and exits with a
 * slide-down animation. Camera and audio errors lead to a toast and a renewed permission request.
 */
package com.elbevik.android.app.ui.common.activity;

import com.elbevik.app.library.support.util.StringUtils;

import com.elbevik.app.library.support.util.AppUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elbevik.android.app.constant.AppConstants;
import com.elbevik.android.common.media.AudioRecorder;
import com.elbevik.android.common.media.video.camera.JCameraView;
import com.elbevik.android.common.media.video.camera.listener.ClickListener;
import com.elbevik.android.common.media.video.camera.listener.ErrorListener;
import com.elbevik.android.common.media.video.camera.listener.JCameraListener;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.framework.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ShortVideoRecorderAct extends BaseRecordActivity {

    /**
     * android.content.Intent.putExtra(String name, String value)
     * <br/>必须传入参数key=extra.media.targetDir，value=缓存目录
     * <br/>可选参数key=extra.media.maxRecordTime，value=允许录制的最长时间，毫秒为单位
     */
    private static final String EXTRA_TARGET_DIR = "extra.media.targetDir";
    /**
     * Recording limit in milliseconds. When the extra is absent, onCreate uses 11 * 1000, which is
     * 11000 ms.
     */
    private static final String EXTRA_MAX_RECORD_TIME = "extra.media.maxRecordTime";
    /**
     * Shortest allowed recording, in milliseconds, passed to the camera view: 3000 ms, three
     * seconds.
     */
    private static final int MIN_RECORD_TIME = 3000;

    private JCameraView cameraView;
    private String targetDir;
    private int maxRecordTime;

    /**
     * Each starter slides the recorder up from the bottom, matching the slide-down exit in
     * exitActivity.
     */
    public static void start(Activity activity, int requestCode, String targetDir) {
        Intent intent = new Intent(activity, ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.media_recorder_translate_up, 0);
    }

    public static void startWithMaxTime(Activity activity, int requestCode, int maxRecordTime, String targetDir) {
        Intent intent = new Intent(activity, ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxRecordTime);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.media_recorder_translate_up, 0);
    }

    /**
     * The request goes through the fragment, so the result arrives in the fragment's
     * onActivityResult; the animation still needs the host activity.
     */
    public static void startFromFragment(Fragment fragment, int requestCode, String targetDir) {
        Intent intent = new Intent(fragment.getActivity(), ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.media_recorder_translate_up, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_act_short_video_recorder);

        targetDir = getIntent().getStringExtra(EXTRA_TARGET_DIR);
        // Without a target folder there is nowhere to save, so the activity finishes before the
        // camera is set up.
        if (TextUtils.isEmpty(targetDir)) {
            showToast("参数[extra.media.targetDir]必传");
            finish();
            return;
        } else {
            // Each session gets its own folder named by the current time in milliseconds. No
            // separator is inserted first, so the value passed must already end with one; for
            // example, "videos/" becomes "videos/<millis>/".
            targetDir = targetDir + System.currentTimeMillis() + File.separator;
        }
        maxRecordTime = getIntent().getIntExtra(EXTRA_MAX_RECORD_TIME, 11 * 1000);

        initCamera();
        initCameraListeners();
        // Below Android 6.0 the audio check always runs; from 6.0 on it runs only when
        // RECORD_AUDIO has not been granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new AudioRecorder().checkPermission();
        } else {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                new AudioRecorder().checkPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.checkNetwork(this);
        // The camera view is resumed and paused together with the activity lifecycle.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back sets no result, so the caller sees RESULT_CANCELED, and uses the same
        // exit animation.
        exitActivity();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    /**
     * 6.0复写以下方法，需要重新申请权限的再次申请，否则不申请
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A null or empty list is ignored. If any permission was denied with do-not-ask-again,
        // only the system settings can restore it, so that dialog is shown; otherwise the denied
        // permissions are requested again.
        if (perms != null && perms.size() > 0) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showAppSettingsDialog(getString(R.string.permission_not_ask_again), requestCode);
            } else {
                // The names are joined with commas and split back into an array. For example,
                // [CAMERA, RECORD_AUDIO] becomes "CAMERA,RECORD_AUDIO" and then the same
                // two-element array.
                StringBuilder stringBuilder = new StringBuilder();
                for (String perm : perms) {
                    stringBuilder.append(perm);
                    if (perms.indexOf(perm) != perms.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                requestRecordPermissions(stringBuilder.toString().split(","));
            }
        }
    }

    private void initCamera() {
        cameraView = (JCameraView) findViewById(R.id.camera_view);
        cameraView.setSaveVideoPath(targetDir);//缓存视频目录
        cameraView.setFeatures(258);
        cameraView.setTip("长按拍摄");//设置提示文字
        cameraView.setMediaQuality(2 * 1000 * 1000);//设置视频质量
        cameraView.setMinRecordTime(MIN_RECORD_TIME);//设置最短录取时间
        // maxRecordTime, taken from the intent or the 11000 ms default, caps the recording length.
        cameraView.setDuration(maxRecordTime);//设置视频时间
    }

    private void initCameraListeners() {
        //错误监听
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {//打开Camera错误
                // post queues the toast and the permission request on the UI thread through the
                // view's message queue.
                cameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("相机初始化错误，请尝试关闭相机或应用后重启！");
                        requestRecordPermissions(AppConstants.PERMISSIONS_RECORD_VIDEO);
                    }
                });
            }

            @Override
            public void onAudioPermissionError() {//没有录音权限
                showToast("请设置录音权限");
                requestRecordPermissions(AppConstants.PERMISSIONS_RECORD_VIDEO);
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void onCaptureSuccess(Bitmap bitmap) {

            }

            @Override
            public void onRecordSuccess(String url, Bitmap firstFrame) {
                // Saving the bitmap and reading metadata are disk work, so they run in
                // ThumbnailTask off the UI thread. execute passes no arguments, so the task works
                // from the values given to its constructor.
                new ThumbnailTask(ShortVideoRecorderAct.this, url, firstFrame).execute();
            }
        });
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // The camera view's left button leaves without setting a result.
                exitActivity();
            }
        });

    }

    /**
     * Holds the activity through a WeakReference so a pending task does not keep a destroyed
     * activity in memory.
     */
    static class ThumbnailTask extends AsyncTask<Bitmap, Object, Object[]> {

        private WeakReference<ShortVideoRecorderAct> activityRef;
        private String videoPath;
        private Bitmap thumbnailBitmap;

        public ThumbnailTask(ShortVideoRecorderAct activity, String videoPath, Bitmap thumbnailBitmap) {
            activityRef = new WeakReference<>(activity);
            this.videoPath = videoPath;
            this.thumbnailBitmap = thumbnailBitmap;
        }

        @Override
        protected Object[] doInBackground(Bitmap... bitmaps) {
            // The bitmaps varargs array is empty here; the path and frame come from the fields set
            // in the constructor.
            return extractThumbnailAndDuration(bitmaps);
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            notifyResult(objects);
        }

        private String saveThumbnail(String videoPath, Bitmap thumbnailBitmap) {
            // The thumbnail sits beside the video with the extension swapped, saved at quality
            // 100; for example, dir/clip.mp4 gives dir/clip.jpg.
            File thumbnail = new File(videoPath.replace(".mp4", ".jpg"));
            try {
                BitmapUtil.saveBitmap(thumbnail.getPath(), thumbnailBitmap, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The path is returned whether or not the save succeeded.
            return thumbnail.getPath();
        }

        private int readVideoDuration(String videoPath) {
            // Any failure leaves the result at 0 ms, including a missing duration value that makes
            // parseInt throw.
            int duration = 0;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//ms
                duration = Integer.parseInt(durationStr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The retriever is released in finally, so it is freed on both success and
                // failure.
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return duration;
        }

        protected Object[] extractThumbnailAndDuration(Bitmap... params) {
            // Index 0 holds the thumbnail path as a String and index 1 the duration in ms as an
            // Integer; notifyResult reads them back in this order.
            return new Object[]{saveThumbnail(videoPath, thumbnailBitmap), readVideoDuration(videoPath)};
        }

        protected void notifyResult(Object[] result) {
            ShortVideoRecorderAct activity = activityRef.get();
            // onPostExecute runs on the UI thread. If the activity has been collected or is
            // finishing, the result is dropped.
            if (activity != null && !activity.isFinishing()) {
                activity.returnResult(
                    videoPath,
                    (String) result[0],
                    StringUtils.toInt(result[1]));
            }
        }
    }

    private void returnResult(String videoPath, String thumbnailPath, int duration) {
        Intent intent = new Intent();
        // The caller reads these three keys. The length is the duration in milliseconds, or 0 when
        // it could not be read.
        intent.putExtra("record_video_path", videoPath);
        intent.putExtra("record_video_thumbnail", thumbnailPath);
        intent.putExtra("record_video_length", duration);
        setResult(RESULT_OK, intent);
        exitActivity();
    }

    private void showToast(String message) {
        ToastUtils.show(this, message, false);
    }

    private void exitActivity() {
        finish();
        // Runs after finish, so the closing screen slides down with no enter animation for the
        // screen beneath.
        overridePendingTransition(0, R.anim.translate_down);
    }

    private void requestRecordPermissions(String[] perms) {
        // Every re-request from this screen uses request code 1 and a rationale covering camera,
        // microphone and storage.
        checkAndRequestPermissions("录制视频需要摄像头，声音，SD卡权限", 1, perms);
    }
}
