/*
 * Hosts a short-video recorder: callers launch it for a result with a required target directory
 * and an optional maximum duration, processLogic configures the JCameraView from those extras, and
 * the view's callbacks drive the rest. When a recording finishes, ThumbnailTask saves the first
 * frame as a JPEG beside the video and reads the video's duration on a background thread. It then
 * passes both to returnResult, which sets RESULT_OK with the path, thumbnail and length and closes
 * with a slide-down animation. Camera errors and audio-permission refusals both re-request the
 * recording permissions; denied requests are either asked again or redirected to the app settings
 * dialog.
 */
package com.elbevik.app.library.video.activity;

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

import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.R;
import com.elbevik.app.library.video.camera.JCameraView;
import com.elbevik.app.library.video.camera.listener.ErrorListener;
import com.elbevik.app.library.video.camera.listener.JCameraListener;
import com.elbevik.app.library.video.camera.listener.LeftClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 短视频录制页面
 *
 */
public class ShortVideoRecorderAct extends BaseActivity {

    /**
     * Request code used for every permission request made through requestRecordPermissions.
     */
    protected static final int PERMISSION_REQUEST_CODE = 0x01;
    private static final String EXTRA_TARGET_DIR = "extra.media.targetDir";
    private static final String EXTRA_MAX_RECORD_TIME = "extra.media.maxRecordTime";

    /**
     * Passed to setMinRecordTime in processLogic; the value is in milliseconds.
     */
    private static final int MIN_RECORD_TIME = 3000;        // 最短录制时间，单位：毫秒

    private JCameraView cameraView;


    /**
     * Required extra; processLogic finishes the activity when it is null or empty.
     */
    private String targetDir;
    /**
     * Milliseconds; 11000 when the launcher did not supply EXTRA_MAX_RECORD_TIME.
     */
    private int maxRecordTime;

    // ------------------------------------------- intent启动  ---------------------------------------------

    //默认录制时长
    public static void start(Activity activity, int requestCode, String targetDir) {
        // EXTRA_MAX_RECORD_TIME is left unset, so processLogic falls back to 11000 ms; the caller
        // receives the recording in onActivityResult under requestCode.
        Intent intent = new Intent(activity, ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    //指定录制时长
    public static void startWithMaxTime(Activity activity, int requestCode, int maxTime, String targetDir) {
        Intent intent = new Intent(activity, ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        // maxTime is read as milliseconds and forwarded to cameraView.setDuration.
        intent.putExtra(EXTRA_MAX_RECORD_TIME, maxTime);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    //默认录制时长
    public static void start(Fragment fragment, int requestCode, String targetDir) {
        // The result goes back to the fragment, but getActivity is used for both the Intent and
        // the animation, so the fragment must be attached to an activity.
        Intent intent = new Intent(fragment.getActivity(), ShortVideoRecorderAct.class);
        intent.putExtra(EXTRA_TARGET_DIR, targetDir);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.video_recorder_translate_up, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_act_short_video_recorder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        cameraView = (JCameraView) findViewById(R.id.camera_view);
    }

    @Override
    public void initEvent() {

        cameraView.setErrorLisenter(new ErrorListener() {

            @Override
            public void onCameraError() {
                // post queues the work on the view's UI thread, so the toast and the permission
                // prompt run there whatever thread reported the error.
                cameraView.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("相机初始化错误，请尝试关闭相机或应用后重启！");
                        requestRecordPermissions(PermissionConstants.RECORD_VIDEO_PERMISSIONS);
                    }
                });
            }

            @Override
            public void onAudioPermissionDenied() {
                showToast("请设置录音权限");
                requestRecordPermissions(PermissionConstants.RECORD_VIDEO_PERMISSIONS);
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {

            }

            @Override
            public void onVideoRecorded(String url, Bitmap firstFrame) {
                // The task is executed with no arguments; it works only from the url and first
                // frame captured in its constructor.
                new ThumbnailTask(ShortVideoRecorderAct.this, url, firstFrame).execute();
            }
        });
        cameraView.setLeftClickListener(new LeftClickListener() {

            @Override
            public void onClick() {
                // Closing here never calls setResult, so the caller sees RESULT_CANCELED.
                closeRecorder();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Extras are read here rather than in initView, so a missing directory ends the screen
        // before the camera is configured.
        targetDir = getIntent().getStringExtra(EXTRA_TARGET_DIR);
        if (TextUtils.isEmpty(targetDir)) {
            showToast("参数[" + EXTRA_TARGET_DIR + "]必传");
            finish();
            return;
        }
        maxRecordTime = getIntent().getIntExtra(EXTRA_MAX_RECORD_TIME, 11000);

        cameraView.setSaveVideoPath(targetDir);
        cameraView.setFeatures(258);
        cameraView.setTip("长按拍摄");
        cameraView.setMediaQuality(2000000);
        cameraView.setMinRecordTime(MIN_RECORD_TIME);
        cameraView.setDuration(maxRecordTime);

        // Below Android 6.0 there are no runtime permissions, so the audio check always runs; from
        // 6.0 on, it runs only while RECORD_AUDIO is not yet granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CameraFileUtils.checkRecordAudio();
        } else if (!EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
            CameraFileUtils.checkRecordAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.setupWindow(this);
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

        // Drops the view reference once the activity is destroyed.
        if (cameraView != null) {
            cameraView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeRecorder();
    }

    // ---------------------------------------------- 权限  --------------------------------------------------------

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A null or empty list does nothing.
        if (perms != null && perms.size() > 0) {
            // If any permission was denied with "don't ask again", only the settings dialog can
            // grant it; otherwise the same permissions are requested again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                showAppSettingsDialog(getString(R.string.permission_not_ask_again), requestCode);
            } else {
                // Joins the names with commas and splits them back, e.g. [CAMERA, RECORD_AUDIO]
                // becomes "CAMERA,RECORD_AUDIO" and then the array {CAMERA, RECORD_AUDIO}.
                StringBuilder permNames = new StringBuilder();
                for (String str : perms) {
                    permNames.append(str);
                    if (perms.indexOf(str) != perms.size() - 1) {
                        permNames.append(",");
                    }
                }
                requestRecordPermissions(permNames.toString().split(","));
            }

        }
    }

    // ---------------------------------------------- 录制  --------------------------------------------------------
    private void returnResult(String videoFilePath, String thumbnailPath, int videoDuration) {
        // The caller reads these three keys; the length is in milliseconds and is 0 when it could
        // not be read.
        Intent i = new Intent();
        i.putExtra("record_video_path", videoFilePath);
        i.putExtra("record_video_thumbnail", thumbnailPath);
        i.putExtra("record_video_length", videoDuration);
        setResult(Activity.RESULT_OK, i);
        closeRecorder();
    }

    //关闭录像
    private void closeRecorder() {
        finish();
        // Exit animation is applied after finish so the recorder slides down instead of using the
        // default transition.
        overridePendingTransition(0, R.anim.translate_down);
    }

    private void requestRecordPermissions(String[] perms) {
        performCodeWithPermission("录制视频需要摄像头，声音，SD卡权限",
                PERMISSION_REQUEST_CODE, perms);
    }

    // ---------------------------------------------- 录制完成后生成缩略图和时长  ------------------------------------------------

    static class ThumbnailTask extends AsyncTask<Bitmap, Object, Object[]> {

        /**
         * Held weakly so a running task does not keep a closed recorder alive; deliverResult
         * checks that it still exists.
         */
        private WeakReference<ShortVideoRecorderAct> activityRef;
        private String videoPath;
        private Bitmap thumbnailBitmap;

        public ThumbnailTask(ShortVideoRecorderAct activity, String videoPath, Bitmap firstFrame) {
            activityRef = new WeakReference<ShortVideoRecorderAct>(activity);
            this.videoPath = videoPath;
            this.thumbnailBitmap = firstFrame;
        }

        @Override
        protected Object[] doInBackground(Bitmap... params) {
            // The varargs are ignored; the work uses the fields set in the constructor.
            return extractThumbnailAndDuration(params);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            deliverResult(result);
        }

        /**
         * 生成视频封面，并获取时长
         */
        protected Object[] extractThumbnailAndDuration(Bitmap... params) {
            // Array layout that deliverResult depends on: index 0 is the thumbnail path String,
            // index 1 is the duration in ms boxed as an Integer.
            return new Object[]{saveThumbnail(videoPath, thumbnailBitmap), getVideoDuration(videoPath)};
        }

        /**
         * 保存封面图片（保存到视频目录下,文件名一致,扩展名为"jpg"）
         */
        private String saveThumbnail(String videoPath, Bitmap bitmap) {
            // Example: "/dir/abc.mp4" gives the thumbnail "/dir/abc.jpg" in the same directory.
            File fileThumbnail = new File(videoPath.replace(".mp4", ".jpg"));
            try {
                ImageUtils.saveBitmap(fileThumbnail.getPath(), bitmap, 100);
            } catch (Exception e) {
                // A failed save is only logged, and the path is still returned even if no file was
                // written.
                e.printStackTrace();
            }
            return fileThumbnail.getPath();
        }

        /**
         * 获取视频时长
         */
        private int getVideoDuration(String videoPath) {
            // Stays 0 when opening, reading or parsing the metadata fails.
            int duration = 0;
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);
                String s = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
                // extractMetadata returns the duration as a string of milliseconds, e.g. "4520"
                // gives 4520; a null or non-numeric value throws and is caught below.
                duration = Integer.parseInt(s);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (mmr != null) {
                    try {
                        // Released in finally so the retriever is freed on both success and
                        // failure.
                        mmr.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return duration;
        }

        protected void deliverResult(Object[] result) {
            ShortVideoRecorderAct activity = activityRef.get();
            // Skips delivery when the activity was collected or is already finishing, for example
            // after the user closed the recorder while the task ran.
            if (activity != null && !activity.isFinishing()) {
                activity.returnResult(videoPath, (String) result[0], StringUtils.toInt(result[1]));
            }
        }

    }
}
