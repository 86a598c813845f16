/*
 * Lets the user rotate and optionally crop one picture, then hands it back to the caller as an
 * ImageItem. Startup parses the intent, configures the uCrop overlay and asks for storage
 * permission. Once every storage permission is granted, the picture is compressed into the
 * configured directory, or used as is if compression fails, and loaded into the crop view. Saving
 * crops over that working file, falls back to a background recompression if cropping fails, and
 * both routes end in returnResult. A full-size mask view blocks touches while the picture is
 * loading or being cropped.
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
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.model.ImageSelectConfig;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class ImageGroupSelectorEditAct extends BaseActivity {

    public static final int REQUEST_CODE = 100;
    public static final String RESULT_KEY = "extra.result";

    private static final String CONFIG_KEY = "extra.config";
    public static final String PATH_KEY = "extra.path";
    public static final String ROOT_DIR_KEY = "extra.imageRootDir";
    public static final String COMPRESS_DIR_KEY = "extra.imageCompressDir";
    public static final String ENABLE_CLIP_KEY = "extra.enable.clip";
    public static final String ENABLE_DRAG_KEY = "extra.enable.drag";
    public static final String ASPECT_X_KEY = "extra.aspect.x";
    public static final String ASPECT_Y_KEY = "extra.aspect.y";

    private ImageSelectConfig config;

    public static final int MAX_RESULT_WIDTH = 1440;
    public static final int MAX_RESULT_HEIGHT = 1920;
    static final int REQUEST_STORAGE_PERMISSION = 2;

    private ImageView backView;

    private TextView leftRotateView;
    private TextView rightRotateView;
    private TextView titleView;
    private TextView okButton;
    private ProgressBar progressBar;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private View maskView;

    private String sourcePath;
    private String outputPath;
    private String compressDir;
    private LoadingHelper asyncRunner;

    /**
     * The picked picture comes back to the caller's onActivityResult under RESULT_KEY, with the
     * given requestCode, as an ImageItem.
     */
    public static void start(Activity act, ImageSelectConfig config, String path, int requestCode){
        Intent intent = new Intent(act, ImageGroupSelectorEditAct.class);
        intent.putExtra(PATH_KEY, path);
        intent.putExtra(CONFIG_KEY, config);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 修改主题
        int themeId = PermissionConstants.getPreferences(this).getInt("theme.style", 0);
        if (themeId > 0) {
            setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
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
        backView = (ImageView)findViewById(R.id.back_view);
        okButton = (TextView)findViewById(R.id.btn_ok);
        titleView = (TextView)findViewById(R.id.head_bar_title_view);
        okButton.setText(getString(R.string.common_use));
        progressBar = (ProgressBar)findViewById(R.id.bottom_progressbar);

        leftRotateView = (TextView)findViewById(R.id.photosedit_left_rotate);
        rightRotateView = (TextView)findViewById(R.id.photosedit_right_rotate);

        cropView = (UCropView)findViewById(R.id.ucrop);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.image_edit_title));

        // The crop frame's background is the uCrop library's own background colour, so the area
        // around the image matches the library's default look.
        findViewById(R.id.ucrop_frame).setBackgroundColor(ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_crop_background));

        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Rotation gestures are switched off, so the picture turns only through the two rotate
        // buttons, in 90 degree steps.
        cropImageView.setRotateEnabled(false);
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        cropImageView.setTransformImageListener(imageListener);

        initMaskView();
    }

    @Override
    protected void initEvent() {
        // Each listener here acts only when FastClickUtils.isFastClick() returns false.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!FastClickUtils.isFastClick()){
                    finish();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!FastClickUtils.isFastClick()){
                    startSave();
                }
            }
        });

        leftRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!FastClickUtils.isFastClick()){
                    rotate(-90);
                }
            }
        });

        rightRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!FastClickUtils.isFastClick()){
                    rotate(90);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        asyncRunner = new LoadingHelper();
        // The crop options must be applied before the permission request, because a grant can lead
        // straight into loadImage and then into the crop view.
        if(!parseIntent(getIntent())){
            finish();
        }else{
            applyCropOptions();
            checkStoragePermission(REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After onDestroy this reference is null, so the check keeps a later onStop from failing.
        if(cropImageView != null){
            // Clean up the animations
            cropImageView.cancelAllAnimations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean up
        cropView = null;
        cropImageView = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The image is loaded only when this callback grants as many permissions as
        // STORAGE_PERMISSIONS holds, which means all of them at once.
        if(requestCode == REQUEST_STORAGE_PERMISSION
                && perms.size() == PermissionConstants.STORAGE_PERMISSIONS.length){
            loadImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial asks again with the same rationale, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkStoragePermission(requestCode);
        }
    }

    /**
     * 解析参数
     */
    private boolean parseIntent(Intent intent){
        sourcePath = intent.getStringExtra(PATH_KEY);
        config = (ImageSelectConfig)intent.getSerializableExtra(CONFIG_KEY);
        // An empty root directory ends the activity, because processLogic finishes when this
        // returns false.
        if(TextUtils.isEmpty(config.getImageRootDir())){
            showToast("参数[imageRootDir]错误");
            return false;
        }
        // The compressed copy goes to the compress directory when one is set, and otherwise to the
        // root directory. For example, a root of "a/" with an empty compress dir writes into "a/".
        if(TextUtils.isEmpty(config.getImageCompressDir())){
            compressDir = config.getImageRootDir();
        }else{
            compressDir = config.getImageCompressDir();
        }
        return true;
    }

    /**
     * 检查权限
     */
    private void checkStoragePermission(int requestCode){
        switch (requestCode){
            case REQUEST_STORAGE_PERMISSION:
                // 请求读写权限
                performCodeWithPermission("应用将要访问你存储设备上的照片", requestCode, PermissionConstants.STORAGE_PERMISSIONS);
                break;
        }
    }

    private void loadImage(){
        List<String> files = new ArrayList<>();
        files.add(sourcePath);
        // Only the source path is passed in, so a successful run returns at most one file, and
        // only its first entry is used.
        ImageCompressor.with(mAppContext, PermissionConstants.getDirPath(mAppContext, compressDir))
                .load(files)
                .launch(new ImageCompressor.CompressListener() {
                    @Override
                    public void onSuccess(List<File> files) {
                        // If the bar is gone or the list is empty, nothing is loaded and the mask
                        // stays clickable.
                        if(progressBar!= null && files!=null && files.size()>0){
                            outputPath = files.get(0).getPath();
                            progressBar.setVisibility(View.GONE);
                            loadCropImage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the crop view still gets the original picture, because
                        // outputPath is set to sourcePath first.
                        fallbackToSource();
                        loadCropImage();
                    }
                });
    }

    private void fallbackToSource(){
        // The fallback only takes place while progressBar is non-null.
        if(progressBar!= null){
            hideLoading();
            outputPath = sourcePath;
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadCropImage(){
        Uri inputUri = null;
        try {
            // If outputPath is null, new File throws, inputUri stays null and the else branch
            // below ends the activity.
            inputUri = Uri.fromFile(new File(outputPath));
        } catch (Exception error) {
            Log.d(TAG, Log.getStackTraceString(error));
        }

        if (inputUri != null && cropImageView != null) {
            try {
                // The input and output URIs are the same, so the cropped picture is written over
                // outputPath: the compressed copy, or the source after a fallback.
                cropImageView.setImageUri(inputUri, inputUri);
            } catch (Exception e) {
                showError(e);
                finish();
            }
        } else {
            showError(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    /**
     * 保存
     */
    private void startSave(){
        // The button is disabled first so that a second save cannot start a second crop.
        okButton.setEnabled(false);
        showLoading(getString(R.string.image_saving), false);
        cropAndSave();
    }

    private TransformImageView.TransformImageListener imageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            // Releasing the mask lets touches reach the crop view only once the picture is shown.
            maskView.setClickable(false);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            showError(e);
            finish();
        }

        @Override
        public void onRotate(float v) {

        }

        @Override
        public void onScale(float v) {

        }
    };

    protected void cropAndSave(){
        // The mask blocks further gestures while uCrop reads the current crop state and saves it.
        maskView.setClickable(true);
        // The picture is saved as JPEG at quality 100 to the output URI given in loadCropImage,
        // and its size is capped by the maximum result dimensions set in applyCropOptions.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int width, int height) {
                hideLoading();
                returnResult();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                hideLoading();
                showError(t);
                // A failed crop still produces a result: the working file is recompressed in the
                // background and then returned.
                compressAndSave();
            }
        });
    }

    /**
     * 压缩保存
     */
    private void compressAndSave(){
        asyncRunner.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return runTask();
            }

            @Override
            protected void onPostExecute(Object result) {
                onResult((Boolean) result);
            }

            // After onDestroy cropView is null, so a task that runs late returns false without
            // touching the file.
            protected synchronized Boolean runTask() {
                if(cropView == null){
                    return false;
                }
                try {
                    ImageUtils.compress(outputPath, ImageUtils.getTempPath(outputPath), 100);
                } catch (Exception e) {
                    showError(e);
                    return false;
                }
                return true;
            }

            protected void onResult(Boolean flag) {

                // The media scan broadcast makes the rewritten file at outputPath show up to other
                // apps.
                ImageGroupSelectorEditAct.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ outputPath)));
                okButton.setEnabled(true);
                hideLoading();
                returnResult();
            }
        });
    }

    private void returnResult(){
        // Both path arguments carry the original source, the size comes from the working file, and
        // that working file is attached as the compress path.
        ImageItem imageItem = new ImageItem(sourcePath, sourcePath, FileUtils.getFileSize(outputPath), DateUtils.now());
        imageItem.setCompressPath(outputPath);
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, imageItem);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void showError(Throwable e) {
        // Clearing the mask after any error lets the user act again, for example by retrying save
        // or rotating.
        maskView.setClickable(false);
        Log.d(TAG, Log.getStackTraceString(e));
    }

    private void applyCropOptions() {
        cropImageView.setScaleEnabled(false);

        overlayView.setFreestyleCropEnabled(config.isEnableDrag());
        // A dimmed colour of 0 turns off dimming outside the frame when clipping is off, so the
        // overlay then shows neither frame, grid nor shade.
        overlayView.setDimmedColor(config.isEnableClip() ? ContextCompat.getColor(mAppContext, R.color.ucrop_color_default_dimmed) : 0);
        overlayView.setCircleDimmedLayer(false);
        overlayView.setShowCropFrame(config.isEnableClip());
        overlayView.setCropFrameColor(ContextCompat.getColor(mAppContext, R.color.ucrop_color_default_crop_frame));
        overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        overlayView.setShowCropGrid(config.isEnableClip());
        overlayView.setCropGridRowCount(2);
        overlayView.setCropGridColumnCount(2);
        overlayView.setCropGridColor(ContextCompat.getColor(mAppContext, R.color.ucrop_color_default_crop_grid));
        overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));

        // Both parts must be positive for a fixed ratio. For example, X=2 and Y=1 give 2.
        // Otherwise 0 is passed, which leaves the ratio to the crop view.
        if (config.getAspectRatioX() > 0 && config.getAspectRatioY() > 0) {
            cropImageView.setTargetAspectRatio(config.getAspectRatioX() / config.getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        cropImageView.setMaxResultImageSizeX(MAX_RESULT_WIDTH);
        cropImageView.setMaxResultImageSizeY(MAX_RESULT_HEIGHT);
    }

    private void rotate(int startAngle) {
        // Turning by ±90 can push the image out of the crop frame, so setImageToWrapCropBounds
        // scales and moves it back to cover the frame.
        cropImageView.postRotate(startAngle);
        cropImageView.setImageToWrapCropBounds();
    }

    private void initMaskView() {
        // The mask is built once, fills the box below the title bar and starts clickable, so it
        // blocks touches until loading finishes.
        if(maskView == null) {
            maskView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            maskView.setLayoutParams(lp);
            maskView.setClickable(true);
        }
        RelativeLayout layoutPhotoBox = (RelativeLayout)findViewById(R.id.layout_photobox);
        layoutPhotoBox.addView(maskView);
    }
}
