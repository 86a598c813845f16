/*
 * Runs an image edit screen: the caller's ImageItem is compressed into a working file, shown in a
 * uCrop view for rotation and optional cropping, then saved and sent back with its compress path
 * set. The start method packs the options into the intent, processLogic reads them and configures
 * the overlay, then asks for storage permission. Only a full grant starts compression, and the
 * compressed file (or a plain copy if compression fails) becomes outputPath. outputPath is the
 * shared state that loading, cropping and the fallback re-save all read and write, because the
 * crop view is given that file as both input and output.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 确认图片编辑界面
 */

public class ImageSelectorEditAct extends BaseActivity {

    /**
     * Used both for the crop output and for the fallback re-save; the first compression pass uses
     * 97 instead.
     */
    public static final int JPEG_QUALITY = 100;
    /**
     * Caps the cropped result at 1440 by 1920 pixels; both values are handed to the crop view in
     * configureCropView.
     */
    public static final int MAX_RESULT_WIDTH = 1440;
    public static final int MAX_RESULT_HEIGHT = 1920;
    static final int STORAGE_PERMISSION_REQUEST = 2;
    public static final String EXTRA_IMAGE = "extra.image";
    public static final String EXTRA_PATH = "extra.path";
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";
    public static final String EXTRA_ENABLE_CLIP = "extra.enable.clip";
    public static final String EXTRA_ENABLE_DRAG = "extra.enable.drag";
    public static final String EXTRA_ASPECT_X = "extra.aspect.x";
    public static final String EXTRA_ASPECT_Y = "extra.aspect.y";
    private ImageView backView;
    private TextView leftRotateView;
    private TextView rightRotateView;
    private TextView titleView;
    private TextView okButton;

    /**
     * Created in processLogic and used only by the background re-save after a failed crop.
     */
    private LoadingHelper taskManager;
    private ProgressBar progressBar;
    private UCropView cropView;

    /**
     * Taken from cropView; onDestroy nulls it, which loadCropImage checks before setting a URI.
     */
    private GestureCropImageView cropImageView;
    /**
     * Transparent full-size view that swallows touches on the photo area while it is clickable:
     * set in addClickBlocker, cleared on load or error, set again while a crop is saved.
     */
    private View clickBlocker;
    private OverlayView overlayView;

    private ImageItem imageItem;

    /**
     * Path of the working image: filled by compression or by the copy fallback, then used as crop
     * input and output and returned in the ImageItem.
     */
    private String outputPath;
    private String compressDir;

    private boolean enableClip;
    private boolean enableDrag;
    private float aspectX;
    private float aspectY;

    /**
     * Bridges the crop view's load events to the screen: a successful load fades the view in and
     * unblocks touches, a failed load logs and closes.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onLoadComplete() {
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            clickBlocker.setClickable(false);
        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // Clears the click blocker and logs before the screen closes, so nothing returns a
            // result.
            ImageSelectorEditAct.this.onCropError(e);
            ImageSelectorEditAct.this.finish();
        }
    };


    /**
     * Opens the editor for a result; imageCompressDir must be non-empty, otherwise
     * readIntentExtras rejects it and the screen closes at once.
     */
    public static void start(Activity activity,
                             String imageCompressDir,
                             ImageItem imageItem,
                             boolean enableClip,
                             boolean enableDrag,
                             float aspectX,
                             float aspectY,
                             int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorEditAct.class);
        intent.putExtra(EXTRA_IMAGE, imageItem);
        intent.putExtra(EXTRA_IMAGE_COMPRESS_DIR, imageCompressDir);
        intent.putExtra(EXTRA_ENABLE_CLIP, enableClip);
        intent.putExtra(EXTRA_ENABLE_DRAG, enableDrag);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored theme id above zero replaces the default theme; it is applied before
        // super.onCreate so the views are inflated with it.
        int themeStyle = PermissionConstants.getPreferences(this).getInt("theme.style", 0);
        if (themeStyle > 0) {
            this.setTheme(themeStyle);
        }
        super.onCreate(savedInstanceState);
        // 以下代码放到onCreate中
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_image_selector_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton.setText(getString(R.string.common_use));
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        leftRotateView = (TextView) findViewById(R.id.photosedit_left_rotate);
        rightRotateView = (TextView) findViewById(R.id.photosedit_right_rotate);
        cropView = (UCropView) findViewById(R.id.ucrop);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.image_edit_title));

        findViewById(R.id.ucrop_frame)
                .setBackgroundColor(ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_crop_background));
        // Overlay and image view come from the same UCropView, so the frame and grid drawn by the
        // overlay track the image view's crop bounds.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Gesture rotation is turned off; the image turns only in 90-degree steps through the
        // rotate buttons.
        cropImageView.setRotateEnabled(false);
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        cropImageView.setTransformImageListener(transformListener);
        // Added last so it sits above the photo box and blocks touches until the image has loaded.
        addClickBlocker();
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every button here ignores a click while FastClickUtils.isFastClick() returns
                // true, so a double tap cannot start two saves or two rotations.
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    saveCrop();
                }
            }
        });

        leftRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    rotate(-90);
                }
            }
        });
        rightRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    rotate(90);
                }
            }
        });

    }

    @Override
    protected void processLogic() {
        // Created before the extras are checked; if they are rejected the screen finishes without
        // asking for permission.
        taskManager = new LoadingHelper();
        if (!readIntentExtras(getIntent())) {
            finish();
        } else {
            configureCropView();
            // Compression starts only from the grant callback, so no image appears until storage
            // access is granted.
            requestStoragePermission(STORAGE_PERMISSION_REQUEST);
        }
    }

    /**
     * 当Activity predestroyed,必须cancel任何动画
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling these lets later callbacks detect a destroyed screen: saveImage returns false
        // when cropView is null.
        cropView = null;
        cropImageView = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST:
                // Compares counts: if two storage permissions are requested and only one is
                // granted, 1 differs from 2 and compression does not start.
                if (perms.size() == PermissionConstants.STORAGE_PERMISSIONS.length) {
                    compressOriginal();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again, so the screen waits until access is granted or the user leaves.
        // A permanent denial is not asked again, as the system would refuse at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission(requestCode);
        }
    }

    private boolean readIntentExtras(Intent intent) {
        // Only compressDir is checked; clip and drag default to false and both aspect values to 0
        // when absent.
        imageItem = (ImageItem) intent.getSerializableExtra(EXTRA_IMAGE);
        compressDir = intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
        if (TextUtils.isEmpty(compressDir)) {
            showToast("参数[imageCompressDir]错误");
            return false;
        } else {
            enableClip = intent.getBooleanExtra(EXTRA_ENABLE_CLIP, false);
            enableDrag = intent.getBooleanExtra(EXTRA_ENABLE_DRAG, false);
            aspectX = intent.getFloatExtra(EXTRA_ASPECT_X, 0.0f);
            aspectY = intent.getFloatExtra(EXTRA_ASPECT_Y, 0.0f);
            return true;
        }
    }

    private void requestStoragePermission(int requestCode) {
        // Only STORAGE_PERMISSION_REQUEST leads to a request; any other code is ignored, including
        // one passed back from onPermissionsDenied.
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST:
                performCodeWithPermission("应用将要访问你存储设备上的照片", requestCode, PermissionConstants.STORAGE_PERMISSIONS);
                break;
        }
    }

    private void compressOriginal() {
        // The compressor takes a list, so the single original path is wrapped and only the first
        // returned file is used.
        ArrayList<String> list = new ArrayList<>();
        list.add(imageItem.getOriginalPath());
        ImageCompressor compressor = ImageCompressor.with(mAppContext, PermissionConstants.getDirPath(mAppContext, compressDir)).load(list);
        compressor.quality(97);
        compressor.launch(new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(List<File> files) {
                // A success with a null or empty file list changes nothing: the progress bar stays
                // visible and no image is loaded.
                if (null != progressBar && files != null && files.size() > 0) {
                    outputPath = files.get(0).getPath();
                    progressBar.setVisibility(View.GONE);
                    loadCropImage();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On compression failure the original is copied unchanged into the compress
                // directory so the crop view still has a working file.
                fallbackToCopy();
                loadCropImage();
            }
        });
    }

    private void fallbackToCopy() {
        if (progressBar != null) {
            hideLoading();
            String fileName = FileUtils.getFileName(imageItem.getOriginalPath());
            // The directory path and the original file name are joined directly, so the copy keeps
            // the original name.
            outputPath = PermissionConstants.getDirPath(mAppContext, compressDir) + fileName;
            FileUtils.copyFile(imageItem.getOriginalPath(), outputPath);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadCropImage() {
        Uri imageUri = null;
        try {
            // If outputPath is still null, new File throws NullPointerException, which is caught
            // here; imageUri then stays null and the else branch closes the screen.
            imageItem.setCompressPath(outputPath);
            imageUri = Uri.fromFile(new File(outputPath));
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (imageUri != null && cropImageView != null) {
            try {
                // Input and output URI are the same, so a later crop overwrites the working file
                // in place and outputPath needs no update.
                cropImageView.setImageUri(imageUri, imageUri);
            } catch (Exception e) {
                onCropError(e);
                finish();
            }
        } else {
            onCropError(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    private void saveCrop() {
        // Disabled for the whole save so the button cannot queue a second crop; it is re-enabled
        // only on the fallback path.
        okButton.setEnabled(false);
        showLoading(getString(R.string.image_saving), false);
        cropAndSave();
    }

    protected void cropAndSave() {
        // Blocks touches on the image while uCrop crops and writes, so the crop rectangle cannot
        // change mid-save.
        clickBlocker.setClickable(true);
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, new com.yalantis.ucrop.callback.BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                hideLoading();
                returnResult();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                hideLoading();
                onCropError(t);
                // A failed crop still yields a result: the uncropped working file is re-encoded in
                // the background and then returned.
                saveInBackground();
            }
        });
    }

    private void saveInBackground() {
        taskManager.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return saveImage();
            }

            @Override
            protected void onPostExecute(Object result) {
                onSaved((Boolean) result);
            }

            // Decodes the working file and writes it back as JPEG at quality 100; a missing
            // cropView means the screen is gone, so nothing is written.
            protected synchronized Boolean saveImage() {
                if (cropView == null) {
                    return false;
                }
                try {
                    ImageUtils.saveBitmap(outputPath, ImageUtils.decodeBitmap(outputPath), JPEG_QUALITY);
                } catch (Exception e) {
                    onCropError(e);
                    return false;
                }
                return true;
            }

            protected void onSaved(Boolean result) {
                // Asks the media scanner to index the rewritten file so gallery apps see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outputPath)));
                okButton.setEnabled(true);
                hideLoading();
                returnResult();

            }
        });
    }


    private void returnResult() {
        // Sets the path again because both the crop path and the fallback path end here; the
        // caller reads the ImageItem from EXTRA_IMAGE.
        imageItem.setCompressPath(outputPath);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE, imageItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onCropError(@NonNull Throwable e) {
        // Re-enables touches so the user can retry or leave after a failed load or crop.
        clickBlocker.setClickable(false);
        Log.d(TAG, Log.getStackTraceString(e));
    }

    private void configureCropView() {
        cropImageView.setScaleEnabled(false);
        overlayView.setFreestyleCropEnabled(enableDrag);
        // A dimmed colour of 0 is fully transparent, so with clipping off the area outside the
        // crop frame is not darkened.
        overlayView.setDimmedColor(!enableClip ? 0 : ContextCompat.getColor(mAppContext, R.color.ucrop_color_default_dimmed));
        overlayView.setCircleDimmedLayer(false);
        overlayView.setShowCropFrame(enableClip);
        overlayView.setCropFrameColor(ContextCompat.getColor(mAppContext, R.color.ucrop_color_default_crop_frame));
        overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        overlayView.setShowCropGrid(enableClip);
        // Two rows and two columns of grid lines, shown only when clipping is enabled.
        overlayView.setCropGridRowCount(2);
        overlayView.setCropGridColumnCount(2);
        overlayView.setCropGridColor(ContextCompat.getColor(mAppContext, R.color.ucrop_color_default_crop_grid));
        overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));

        // The ratio is x over y: 3 and 4 give 0.75. If either value is zero or negative, as with
        // the defaults, 0 is passed instead.
        if (aspectX > 0 && aspectY > 0) {
            cropImageView.setTargetAspectRatio(aspectX / aspectY);
        } else {
            cropImageView.setTargetAspectRatio(0);
        }
        cropImageView.setMaxResultImageSizeX(MAX_RESULT_WIDTH);
        cropImageView.setMaxResultImageSizeY(MAX_RESULT_HEIGHT);
    }

    private void rotate(int angle) {
        cropImageView.postRotate(angle);
        // After a turn the image may no longer cover the crop area; this moves or scales it back
        // to fill the crop bounds.
        cropImageView.setImageToWrapCropBounds();
    }

    private void addClickBlocker() {
        // Reuses an existing blocker rather than creating a second one, but still adds it to the
        // photo box.
        if (clickBlocker == null) {
            clickBlocker = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Placed below the bar layout so the back, rotate and OK controls in the bar stay
            // clickable while the photo area is blocked.
            params.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            clickBlocker.setLayoutParams(params);
            clickBlocker.setClickable(true);
        }
        ((RelativeLayout) findViewById(R.id.layout_photobox)).addView(clickBlocker);
    }
}
