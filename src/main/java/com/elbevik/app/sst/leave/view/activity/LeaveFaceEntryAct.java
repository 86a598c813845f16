/*
 * Runs a face photo capture screen that hands the saved image path back to the caller. Two camera
 * instances, front and back, share one CameraView and a switcher. Each carries a face detector
 * whose results enable the shutter only while a face is seen. A shutter press takes a picture and
 * turns it into a scaled bitmap. The bitmap is saved upright on a LoadingHelper task, then shown
 * in ivFace through Glide, and the buttons swap to delete and confirm. Delete restarts the preview
 * and queues temporary files for removal. Confirm finishes with RESULT_OK and the path under
 * resultPath.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.image.SizeTransformers;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.FotoapparatSwitcher;
import io.fotoapparat.facedetector.Rectangle;
import io.fotoapparat.facedetector.processor.FaceDetectorProcessor;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.selector.LensPositionSelectors;
import io.fotoapparat.photo.BitmapPhoto;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class LeaveFaceEntryAct extends BaseAppActivity {

    /**
     * Extra key under which confirmResult puts the absolute path of the saved photo.
     */
    public final static String resultPath = "result.path";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_switch)
    ImageView ivSwitchCameraButton;
    @BindView(R.id.tv_find_face)
    TextView tvFindFaceTip;
    @BindView(R.id.camera_view)
    CameraView cameraView;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.iv_shutter)
    ImageView ivShutter;
    @BindView(R.id.iv_delete)
    View ivDelete;
    @BindView(R.id.iv_sure)
    View ivSure;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.view_bottom)
    View viewBottom;

    /**
     * Both instances render into the same cameraView, and the switcher decides which one is
     * started.
     */
    private Fotoapparat frontFotoapparat;
    private Fotoapparat backFotoapparat;
    private FotoapparatSwitcher switcher;
    /**
     * Target of the latest capture; confirmResult returns it only once the file exists on disk.
     */
    private File photoFile;
    private boolean hasCameraPermission;
    /**
     * Paths written by captures and not yet handed to TempFileCleaner; emptied on each reset.
     */
    private HashSet<String> tempPaths = new HashSet<>();

    /**
     * True from a shutter press until resetCapture. While set, face results keep the shutter
     * disabled and the tip hidden, and back discards the shot.
     */
    private boolean capturing = false;

    public static void startForResult(Activity from, int requestCode) {
        Intent starter = new Intent(from, LeaveFaceEntryAct.class);
        from.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_face_entry;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Read once here. After this, only the permission callbacks change the flag, and onStart
        // and onStop check it.
        hasCameraPermission = pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, AppConstants.CAMERA_STORAGE_PERMISSIONS);

        frontFotoapparat = createFotoapparat(LensPosition.FRONT);
        backFotoapparat = createFotoapparat(LensPosition.BACK);

        // Starts on the front camera when the device has one, otherwise on the back.
        switcher = FotoapparatSwitcher.withDefault(frontFotoapparat.isAvailable() ? frontFotoapparat : backFotoapparat);

        if (hasCameraPermission) {
            cameraView.setVisibility(View.VISIBLE);
        } else {
            // Code 2 is the one onPermissionsGranted checks before starting the camera and making
            // cameraView visible.
            requestCameraPermission(2);
        }

        ivSwitchCameraButton.setVisibility(isBothCamerasAvailable() ? View.VISIBLE : View.GONE);

        // The shutter starts disabled; only a face detection result through updateFaceTip can
        // enable it.
        updateButtons(false);
        setShutterEnabled(false);
        ivFace.setImageResource(R.drawable.leave_face);

        // Must follow setImageResource above, since it sizes the cover views from that drawable's
        // intrinsic size.
        adjustCoverViews();
    }

    @OnClick({R.id.iv_back, R.id.iv_shutter, R.id.iv_switch, R.id.iv_delete, R.id.iv_sure})
    public void onClick(View view) {
        // Drops the tap when FastClickUtils reports a rapid repeat.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.iv_shutter) {
            takePicture();

        } else if (vId == R.id.iv_switch) {
            switchCamera();

        } else if (vId == R.id.iv_back) {
            finish();

        } else if (vId == R.id.iv_delete) {
            resetCapture();

        } else if (vId == R.id.iv_sure) {
            confirmResult();
        }
    }

    @Override
    public void onBackPressed() {
        // During a capture, back discards the shot and returns to the preview instead of leaving.
        if (capturing) {
            resetCapture();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (hasCameraPermission) {
                // Also reached from resetCapture, which uses it to restart the preview after a
                // capture.
                switcher.start();
                updateButtons(false);
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (hasCameraPermission) {
                switcher.stop();
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again with the same request code, unless a permission was permanently denied. The
        // flag is cleared so onStart and onStop leave the camera alone.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestCameraPermission(requestCode);
        }
        hasCameraPermission = false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only when the granted list has as many entries as CAMERA_STORAGE_PERMISSIONS, that
        // is, when everything was granted in this callback.
        if (2 == requestCode
                && AppConstants.CAMERA_STORAGE_PERMISSIONS.length == perms.size()) {
            hasCameraPermission = true;

            // onStart skipped the start while permission was missing, so the preview begins here
            // on the grant.
            switcher.start();
            cameraView.setVisibility(View.VISIBLE);
        }
    }

    private void requestCameraPermission(int requestCode) {
        ensurePermissions(
                getString(R.string.permission_app_photo),
                requestCode,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    private void confirmResult() {
        // A tap before the file exists is ignored and the screen stays open. Confirming does not
        // queue the returned file for deletion.
        if (photoFile != null && photoFile.exists()) {
            Intent data = new Intent();
            data.putExtra(resultPath, photoFile.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Returns to live preview with the placeholder face, queues the recorded temp paths for
     * deletion and restores the shutter-side buttons. It does nothing once the activity is
     * finishing.
     */
    private void resetCapture() {
        try {
            if (!isFinishing()) {
                hideLoading();

                onStart();
                capturing = false;
                cameraView.setVisibility(View.VISIBLE);
                ivFace.setImageResource(R.drawable.leave_face);

                deleteTempFiles();

                updateButtons(false);
            }

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void takePicture() {
        if (!isFinishing()) {
            try {
                // A failure to show the dialog is only logged, so the capture still goes ahead.
                showLoading("正在拍照，请不要随意挪动哦!", false);

            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }

            // With the preview hidden and capturing set, later face results keep the shutter off,
            // so a second shot cannot start before a reset.
            cameraView.setVisibility(View.GONE);
            tvFindFaceTip.setVisibility(View.GONE);

            capturing = true;

            try {
                // Resolves to whichever of the two instances the switcher holds, falling back to
                // back for anything but front.
                Fotoapparat currentCamera = switcher.getCurrentFotoapparat() == frontFotoapparat ? frontFotoapparat : backFotoapparat;
                PhotoResult photoResult = currentCamera.takePicture();

                // One file per capture, named by System.currentTimeMillis(). It is recorded in
                // tempPaths before anything is written, so a reset also queues a half-written
                // file.
                photoFile = new File(PermissionConstants.getDirPath(this, "medias/image/temp/") + System.currentTimeMillis() + ".jpg");
                addTempPaths(photoFile.getAbsolutePath(), photoFile.getAbsolutePath());

                // The bitmap arrives asynchronously, and PhotoSaveCallback carries the flow on
                // while holding only a weak reference to this activity.
                photoResult.toBitmap(SizeTransformers.scaleTo(800, 1280)).whenDone(new PhotoSaveCallback(this, photoFile.getAbsolutePath()));

            } catch (Exception e) {
                // Any Exception, or any Error below, returns the screen to preview through
                // resetCapture.
                Log.e(TAG, Log.getStackTraceString(e));
                resetCapture();

            } catch (Error e) {
                Log.e(TAG, "@@@-->" + Log.getStackTraceString(e));
                resetCapture();
            }
        }
    }

    private boolean isBothCamerasAvailable() {
        // Decides whether the switch button is shown, both at start and after each reset.
        return frontFotoapparat.isAvailable() && backFotoapparat.isAvailable();
    }

    private Fotoapparat createFotoapparat(LensPosition position) {
        // Each instance gets its own face detector listener that reports back weakly. Logs go both
        // to logcat and to a file.
        Fotoapparat fotoapparat = Fotoapparat.with(this)
                .into(cameraView)
                .lensPosition(LensPositionSelectors.lensPosition(position))
                .frameProcessor(
                        FaceDetectorProcessor.with(this)
                                .listener(new FaceDetectionListener(this))
                                .build()
                )
                .logger(Loggers.loggers(
                        Loggers.logcat(),
                        Loggers.fileLogger(this)
                ))
                .build();

        return fotoapparat;
    }

    private void switchCamera() {
        // Toggles between the two instances: front goes to back, and anything else goes to front.
        if (switcher.getCurrentFotoapparat() == frontFotoapparat) {
            switcher.switchTo(backFotoapparat);
        } else {
            switcher.switchTo(frontFotoapparat);
        }
    }

    private void loadFaceImage() {
        if (!isFinishing()) {
            // Clears the placeholder before Glide loads the saved file.
            ivFace.setImageResource(0);

            ImageLoader.displayImage(mAppContext, photoFile.getAbsolutePath(), ivFace, GlideOptions.getSmallCenterOptions(), new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Success and failure both end the loading state and show delete and confirm.
                    // Returning false leaves target handling to Glide.
                    onFaceImageLoaded();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    onFaceImageLoaded();
                    return false;
                }
            });
        }
    }

    private void onFaceImageLoaded() {
        hideLoading();
        updateButtons(true);
    }

    /**
     * true shows delete and confirm and hides back, shutter and switch. false does the reverse,
     * with switch shown only when both cameras exist.
     */
    private void updateButtons(boolean captured) {
        if (!isFinishing()) {
            if (captured) {
                ivDelete.setVisibility(View.VISIBLE);
                ivSure.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                ivShutter.setVisibility(View.GONE);
                ivSwitchCameraButton.setVisibility(View.GONE);

            } else {
                ivBack.setVisibility(View.VISIBLE);
                ivShutter.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                ivSure.setVisibility(View.GONE);
                ivSwitchCameraButton.setVisibility(isBothCamerasAvailable() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Called for each detector result. While not capturing, the tip shows when no face is found
     * and the shutter is enabled exactly when one is. During a capture, both stay off.
     */
    private void updateFaceTip(boolean detected) {
        if (!isFinishing()) {
            Log.d(TAG, "Detected faces: " + detected);

            if (!isFinishing()) {
                if (!capturing) {
                    tvFindFaceTip.setText(getString(R.string.account_face_entry_not_find_face));

                    tvFindFaceTip.setVisibility(detected ? View.GONE : View.VISIBLE);
                    setShutterEnabled(detected);

                } else {
                    tvFindFaceTip.setVisibility(View.GONE);
                    setShutterEnabled(false);
                }
            }
        }
    }

    private void setShutterEnabled(boolean enabled) {
        ivShutter.setClickable(enabled);
        ivShutter.setEnabled(enabled);
    }

    /**
     * The weak reference keeps the detector from holding the activity. Results that arrive after
     * it is gone are dropped.
     */
    static class FaceDetectionListener implements FaceDetectorProcessor.OnFacesDetectedListener {

        WeakReference<LeaveFaceEntryAct> activityRef;

        public FaceDetectionListener(LeaveFaceEntryAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFacesDetected(List<Rectangle> list) {
            LeaveFaceEntryAct activity = activityRef.get();
            if (activity != null) {
                Log.d("&&&", "Detected faces: " + list.size());
                activity.updateFaceTip(list != null && list.size() > 0);
            }
        }
    }

    /**
     * Carries a capture on once the bitmap is ready: it saves off the main thread, then asks the
     * activity to display the file.
     */
    static class PhotoSaveCallback implements PendingResult.Callback<BitmapPhoto> {

        WeakReference<LeaveFaceEntryAct> activityRef;
        String filePath;
        LoadingHelper saveTask;

        public PhotoSaveCallback(LeaveFaceEntryAct activity, String photoPath) {
            activityRef = new WeakReference<>(activity);
            this.filePath = photoPath;
            saveTask = new LoadingHelper();
        }

        @Override
        public void onResult(BitmapPhoto result) {
            saveBitmap(result);
        }

        public void saveBitmap(final BitmapPhoto photo) {

            // Read once before the task runs. If the activity is already gone, the save still
            // happens but nothing is displayed.
            final LeaveFaceEntryAct activity = this.activityRef.get();

            saveTask.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return saveInBackground();
                }

                @Override
                protected void onPostExecute(Object obj) {
                    onSaved((Boolean) obj);
                }

                // Always returns null, and failures are only logged. onSaved ignores the value, so
                // the image load runs whether or not the write succeeded.
                protected Boolean saveInBackground() {

                    try {

                        Log.d("@@", "@@-->file: " + filePath);

                        // Undo the reported camera rotation before saving.
                        Bitmap fixedBitmap = ImageUtils.rotateBitmap(photo.bitmap, -(photo.rotationDegrees));
                        // For example, a photo reported at 90 degrees is turned by -90 before
                        // being written to filePath at quality 95.
                        ImageUtils.saveBitmap(filePath, fixedBitmap, 95);

                    } catch (Exception e) {
                        Log.d("", Log.getStackTraceString(e));
                    }

                    return null;
                }

                protected void onSaved(Boolean result) {
                    super.onPostExecute(result);

                    if (activity != null) {
                        activity.loadFaceImage();
                    }
                }
            });
        }
    }

    /**
     * Both arguments go into one set, so equal values, as takePicture passes, leave a single
     * entry.
     */
    public void addTempPaths(String id, String url) {
        tempPaths.add(id);
        tempPaths.add(url);
    }

    /**
     * In this class it is called from resetCapture, after a delete tap or back during a capture.
     */
    public void deleteTempFiles() {
        TempFileCleaner.addDeleteTempJob(mAppContext, tempPaths);
        tempPaths.clear();
    }

    /**
     * Sizes the four cover views around the centred face outline. Left and right get half the
     * spare width at the image height. Top and bottom get the full screen width by half the spare
     * height. For example, a 1080x1920 screen and a 720x1280 drawable give 180 for each side and
     * 320 for top and bottom. A direction with no spare room keeps its layout size.
     */
    private void adjustCoverViews() {
        try {
            int imageWidth = ivFace.getDrawable().getIntrinsicWidth();
            int imageHeight = ivFace.getDrawable().getIntrinsicHeight();
            int screenWidth = AppUtils.getScreenWidth(mAppContext);
            int screenHeight = AppUtils.getScreenHeight(mAppContext);

            int surplusW = (screenWidth - imageWidth) / 2;
            int surplusH = (screenHeight - imageHeight) / 2;

            if (surplusW > 0) {
                LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(surplusW, imageHeight);
                viewLeft.setLayoutParams(vParams);
                viewRight.setLayoutParams(vParams);
            }

            if (surplusH > 0) {
                LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(screenWidth, surplusH);
                viewTop.setLayoutParams(hParams);
                viewBottom.setLayoutParams(hParams);
            }

        } catch (Exception e) {
            // Any failure leaves the cover views at their layout sizes.
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
