/*
 * Lets the user crop one picture to a fixed 3:2 frame and hands the result back to the calling
 * screen. start launches the page with the input path. initView sets up the crop view, fixes the
 * output file, lays a touch-blocking mask over the photo area and asks for storage permission.
 * Once permission is granted the image is loaded, and the mask is lifted when loading completes.
 * The confirm button crops and saves a JPEG, wraps it in an ImageItem as the result and finishes,
 * while a load or crop failure finishes the page without a result.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 全家福设置封面
 */

public class YouErAllFamilySetCoverImageAct extends BaseAppActivity {
    /**
     * Key for the input image path. The result is returned under EXTRA_OUTPUT_PATH as a ImageItem,
     * not as a path string.
     */
    public static final String EXTRA_INPUT_PATH = "extra.inputPath";
    public static final String EXTRA_OUTPUT_PATH = "extra.outputPath";
    private ImageView headBack;
    private TextView headRight;
    private TextView headTitle;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private ProgressBar progressBar;

    /**
     * Path taken from the launching intent; it is both the image source in loadImage and the
     * original path of the returned ImageItem.
     */
    private String inputPath;
    private Uri sourceUri;
    private Uri outputUri;
    /**
     * Full-size view laid over the photo area; while clickable it swallows touches, so the image
     * can't be handled before it loads or while a crop is saving.
     */
    private View clickMask;

    /**
     * The caller gets a ImageItem back in onActivityResult under EXTRA_OUTPUT_PATH with RESULT_OK.
     * After a crop or load failure the page finishes without setting a result, so the caller sees
     * RESULT_CANCELED.
     */
    public static void start(Activity currentActivity, String inputPath, int requestCode) {
        Intent intent = new Intent(currentActivity, YouErAllFamilySetCoverImageAct.class);
        intent.putExtra(EXTRA_INPUT_PATH, inputPath);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_all_family_set_cover;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headBack = (ImageView) findViewById(R.id.ib_head_back);
        headRight = (TextView) findViewById(R.id.btn_head_right);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(getString(R.string.allfamily_set_cover));
        headRight.setText(getString(R.string.sure));

        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        cropView = (UCropView) findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        findViewById(R.id.ucrop_frame).setBackgroundColor(
                ContextCompat.getColor(YouErAllFamilySetCoverImageAct.this, R.color.ucrop_color_crop_background));
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());

        // Null when the caller passed no EXTRA_INPUT_PATH; loadImage then returns without loading
        // anything.
        inputPath = getIntent().getStringExtra(EXTRA_INPUT_PATH);

        cropImageView.setScaleEnabled(true);//允许缩放
        cropImageView.setRotateEnabled(false);//禁止旋转

        // A 3:2 ratio makes the crop frame 1.5 times as wide as it is tall, for example 1440 by
        // 960; the next two lines cap the saved image at 1440 pixels wide and 1920 high.
        cropImageView.setTargetAspectRatio(3f / 2f);
        cropImageView.setMaxResultImageSizeX(1440);
        cropImageView.setMaxResultImageSizeY(1920);
        // The file name is fixed, so each crop overwrites the previous cover file in this
        // directory.
        final String outputFilePath = com.elbevik.app.sst.common.AppConfig.getDirPath(this, "medias/image/compress/")
                + "all_family_cover_cropped.jpg";
        // Set before any load because loadImage only loads when outputUri is non-null, and it
        // passes this Uri to the crop view as the save target.
        outputUri = Uri.fromFile(new File(outputFilePath));
        cropImageView.setTransformImageListener(mImageListener);
        // Added before the permission request, so touches stay blocked until onLoadComplete or
        // onLoadFailure lifts the mask.
        addClickMask();

        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) return;
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) return;
                saveCroppedImage();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when this callback carries every storage permission requested under code 9;
        // for example, if PERMISSION_STORAGE held two entries and only one was granted, size 1 is
        // not 2 and nothing loads.
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            loadImage(inputPath);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again, unless a permission was permanently denied.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the page is stopped, animations are cancelled and the field is nulled;
        // saveCroppedImage checks for null, so a tap then does nothing until onRestart fetches the
        // view again from cropView.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
            cropImageView = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (cropView != null) {
            cropImageView = cropView.getCropImageView();
        }
    }

    private void requestStoragePermission() {
        // Code 9 is the value both permission callbacks check to tie their results to this
        // request.
        ensurePermissions(getString(R.string.allfamily_cover_crop_permission), 9, CommonConst.PERMISSION_STORAGE);
    }

    protected void saveCroppedImage() {
        // Runs only while the page is alive and every view exists; otherwise the tap is ignored
        // without a message.
        if (!isFinishing() && cropImageView != null && headRight != null && clickMask != null) {
            // Masking the photo and disabling the confirm button stop a second crop while one is
            // saving; neither is undone because both callbacks finish the page.
            clickMask.setClickable(true);
            headRight.setEnabled(false);
            showLoading(getString(R.string.image_saving), false);
            // Saves as JPEG at quality 90 to the output Uri handed over in loadImage; the callback
            // reports the saved file's Uri and size.
            cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                    hideLoading();
                    // The ImageItem keeps the original input path. The cropped file is carried as
                    // its compress path.
                    ImageItem mediaItem = new ImageItem(inputPath, inputPath, FileUtils.getFileName(resultUri.getLastPathSegment()),
                            DateUtils.now());
                    mediaItem.setCompressPath(resultUri.getPath());

                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_PATH, mediaItem));
                    finish();
                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.allfamily_cover_crop_error));
                    finish();
                }
            });
        }
    }

    /**
     * Receives the crop view's events; rotation and scale changes are not used here.
     */
    private TransformImageView.TransformImageListener mImageListener =
            new TransformImageView.TransformImageListener() {
                @Override
                public void onRotate(float currentAngle) {

                }

                @Override
                public void onScale(float currentScale) {

                }

                @Override
                public void onLoadComplete() {
                    cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
                    // Lifting the mask here is what lets the user zoom and pan the picture once it
                    // has loaded.
                    clickMask.setClickable(false);
                }

                @Override
                public void onLoadFailure(@NonNull Exception e) {
                    clickMask.setClickable(false);
                    // The stack trace goes only to the debug log; the user sees no message before
                    // the page closes.
                    Log.d(TAG, Log.getStackTraceString(e));
                    finish();
                }
            };

    private void loadImage(String inputPath) {
        // Returns without loading on an empty path or missing views; the mask then stays in place
        // and only the back button works.
        if (StringUtils.isEmpty(inputPath) || cropView == null || progressBar == null) {
            return;
        }
        sourceUri = Uri.parse(inputPath);
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        if (sourceUri != null && outputUri != null) {
            try {
                progressBar.setVisibility(View.GONE);
                // An exception thrown while setting the image shows a toast and leaves the page
                // open; failures reported later arrive through onLoadFailure instead.
                cropImageView.setImageUri(sourceUri, outputUri);
            } catch (Exception e) {
                showToast(getString(R.string.allfamily_cover_load_error));
            }
        }
    }

    private void addClickMask() {
        // The mask is created once but added to the layout on each call; it is only called from
        // initView.
        if (clickMask == null) {
            clickMask = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing it below the title bar keeps the back and confirm buttons tappable while the
            // photo area is blocked.
            params.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            clickMask.setLayoutParams(params);
            clickMask.setClickable(true);
        }

        ((RelativeLayout) findViewById(R.id.layout_photobox)).addView(clickMask);
    }
}
