/*
 * Shows image paths, local or remote, in a swipeable pager that starts at a given index, with a
 * position title, and offers to save the shown image. A long press opens a bottom dialog; choosing
 * save asks for storage permission. Only when every storage permission is granted is the path at
 * currentIndex downloaded into an app folder and announced to the media scanner. Page changes keep
 * currentIndex in step, so the image saved is the one on screen when permission arrives.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.ImagePagerAdapter;
import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.download.DownloadManager;
import com.elbevik.app.library.support.PermissionConstants;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片预览器
 */
public class PhotoViewAct extends BaseActivity {

    public static final String EXTRA_IMG_PATHS = "extra.imgPaths";
    public static final String EXTRA_CURRENT_INDEX = "extra.currentIndex";

    ImageView backView;
    TextView okButton;
    TextView titleView;
    HackyViewPager viewPager;

    private ImagePagerAdapter adapter;
    /**
     * Ties the storage permission request to the grant and deny callbacks, which both check it.
     */
    static final int REQUEST_CODE_STORAGE = 1;
    /**
     * Created once in showSaveDialog, reused on later long presses, and dismissed in onDestroy.
     */
    private AlertDialog saveDialog;

    private ArrayList<String> imagePaths = new ArrayList<>();

    /*图片当前索引*/
    private int currentIndex;
    /*保存路径*/
    private String savePath;
    /*文件名*/
    private String fileName;

    /**
     *启动器
     *
     * @param act android.app.Activity
     * @param imgPaths 图片数据
     * @param currentIndex 查看大图时的当前索引
     */
    public static void start(Activity act, ArrayList<String> imgPaths, int currentIndex) {
        // Opens the viewer with the path list and starting page; no result is returned to the
        // caller.
        Intent intent = new Intent(act, PhotoViewAct.class);
        intent.putExtra(EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_photo_view;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);

        // The intent's list replaces the empty default; the same list backs both the title count
        // and the adapter.
        imagePaths = getIntent().getStringArrayListExtra(EXTRA_IMG_PATHS);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);

        // The done button is hidden because this screen only views and saves.
        okButton.setVisibility(View.GONE);
        updateTitle();

        adapter = new ImagePagerAdapter(this, imagePaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Besides the title, currentIndex selects which path onPermissionsGranted saves.
                PhotoViewAct.this.currentIndex = arg0;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        adapter.setOnImageActionListener(new ImagePagerAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(int position, String imagePath) {}

            @Override
            public void onCoverClick(int position, String imagePath) {}

            @Override
            public void onItemLongClick(int postion, String imagePath) {
                // A long press on any page opens the save dialog; the path is read from
                // currentIndex later, at grant time.
                showSaveDialog();
            }

            @Override
            public void onImageLoaded(String imagePath, ImageView imageView) {}

            @Override
            public void onLoadError(String imagePath) {
                showToast("图片加载失败,请稍后再试");
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }

    private void updateTitle() {
       // E.g. index 0 with 4 paths gives the label followed by 1/4.
       titleView.setText("图片预览" + (currentIndex + 1) + "/" + imagePaths.size());
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Saves only when the grant covers as many permissions as STORAGE_PERMISSIONS lists, i.e.
        // all of them. The file goes into the DemoPhotos app folder under a name taken from the
        // URL.
        if(requestCode == REQUEST_CODE_STORAGE && PermissionConstants.STORAGE_PERMISSIONS.length == perms.size()) {
            String url = imagePaths.get(currentIndex);
            savePath = PermissionConstants.getAppFolder(mAppContext, "DemoPhotos").getPath();
            fileName = FileUtils.getFileName(url);
            saveImage(url, savePath, fileName);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial leads straight back into the request. A permanent denial is not asked again, as the system would refuse at once.
        if(requestCode == REQUEST_CODE_STORAGE && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Passes the rationale string and REQUEST_CODE_STORAGE to the base activity's permission
        // helper.
        performCodeWithPermission(getString(R.string.permission_app_storage), REQUEST_CODE_STORAGE, PermissionConstants.STORAGE_PERMISSIONS);
    }

    private void showSaveDialog() {
        // The dialog is built on the first long press only; its view and listeners are kept for
        // later shows.
        if(saveDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            View layout = View.inflate(this, R.layout.dialog_save_photo_bottom, null);
            TextView save = (TextView) layout.findViewById(R.id.tv_save_photo);
            TextView cancel = (TextView) layout.findViewById(R.id.tv_save_cancel);

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the permission request and closes the dialog; the save itself happens
                    // in onPermissionsGranted.
                    requestStoragePermission();
                    saveDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                }
            });

            builder.setView(layout);
            saveDialog = builder.create();

            // Drops the title bar before the dialog is first shown, and anchors the window to the
            // bottom of the screen.
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = saveDialog.getWindow();
            if(window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }

        saveDialog.show();
    }

    private void saveImage(String url, final String savePath, final String fileName) {
        // Downloads url into savePath/fileName; each callback only reports the outcome.
        DownloadManager.getInstance().download(TAG, url, savePath, fileName, null, new DownloadCallback() {
            @Override
            public void onDownloadComplete() {
                File file = new File(savePath, fileName);
                // The media scanner broadcast makes the new file visible to gallery apps, and the
                // toast shows its full path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                showToast("图片已保存到：" + file.getAbsolutePath());
            }
            @Override
            public void onProgress(long current, long total) { }
            @Override
            public void onError(int id, String msg, String body) {
                showToast("图片保存失败！");
            }
        });
    }
}
