/*
 * Shows a swipeable full-screen preview of image paths passed in the launching intent, with a
 * title giving position over total. createPresenter copies the intent extras into fields before
 * initView builds the pager, and the page listener keeps currentIndex in step with the visible
 * page. In edit mode a delete button removes the current image and broadcasts the removal, and
 * back or a page tap returns the remaining list through finishWithResult; in view-only mode the
 * screen just closes. A long press offers saving, after storage permission with request code 9 is
 * granted, or collecting through the presenter, whose callbacks report the outcome.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.common.presenter.PhotoCollectContract;
import com.elbevik.app.sst.module.common.presenter.PhotoCollectPresenter;
import com.elbevik.app.sst.module.common.view.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class SSTPhotoViewAct extends BaseAppMVPActivity<PhotoCollectPresenter> implements PhotoCollectContract.PhotoCollectView {
    /**
     * Intent keys shared by the start helpers and createPresenter; EXTRA_IMG_PATHS is also the
     * result key for the remaining list.
     */
    public static final String EXTRA_TARGET_ID = "extra.targetId";
    public static final String EXTRA_GROWING_CATEGORY = "extra.growingCategory";
    public static final String EXTRA_IS_SHOW_SET_COVER = "extra.isShowSetCover";
    public static final String EXTRA_IMG_PATHS = "extra.imgPaths";
    public static final String EXTRA_IS_VIEW = "extra.isView";
    /**
     * EXTRA_CURRENT_INDEX is the starting page read on launch, while the two EXTRA_CURRENT_IMAGE_*
     * keys are written only to the result, and only after a page tap.
     */
    public static final String EXTRA_CURRENT_INDEX = "extra.currentIndex";
    public static final String EXTRA_CURRENT_IMAGE_INDEX = "extra.current_image_index";
    public static final String EXTRA_CURRENT_IMAGE_PATH = "extra.current_image_path";
    ImageButton btnBack;
    Button btnRight;
    TextView tvTitle;
    HackyViewPager viewPager;
    private PhotoPagerAdapter photoAdapter;
    /**
     * Replaced by the intent's list in createPresenter and handed to the adapter in initView;
     * deletions remove from this list before the adapter is notified.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Index of the page on screen: seeded from EXTRA_CURRENT_INDEX, then updated by
     * onPageSelected, and used for the title, deletion and the image to save.
     */
    private int currentIndex;
    /**
     * Set only when the user taps a page, and returned with the result only when indexChanged is
     * true.
     */
    private int currentImageIndex;
    private String targetId;
    /**
     * Recomputed in initView: collecting is offered only when a target id is present and the
     * category is not -1, the value stored when no category was supplied.
     */
    private boolean canCollect = true;
    private int growingCategory;
    /**
     * When true the delete button is hidden and back closes without setting a result.
     */
    private boolean isView;
    private boolean showSetCover;
    private boolean indexChanged = false;
    /**
     * Filled in onPermissionsGranted just before the download so onSaveSuccess can show where the
     * file went.
     */
    private String savePath, fileName;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Delegates to createPresenter, which also fills the fields initView reads, so those
        // fields are only valid once this has been called.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sst_photo_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnRight = (Button) findViewById(R.id.btn_head_right);
        tvTitle = (TextView) findViewById(R.id.tv_head_center_title);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        // Example: targetId "42" with category -1 (start called with a null category) gives false,
        // so the long-press dialog lists only the save option.
        canCollect = !StringUtils.isEmpty(targetId) && growingCategory != -1;
        btnRight.setText("删除");
        if (isView) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
        }
        updateTitle();
        photoAdapter = new PhotoPagerAdapter(this, imgPaths, showSetCover);
        viewPager.setAdapter(photoAdapter);
        // Opens on the caller's page; the title above was already built from the same index.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // In edit mode back returns the possibly shortened list to the caller instead of just
        // closing.
        btnBack.setOnClickListener(v -> {
            if (isView) {
                finish();
            } else {
                finishWithResult();
            }
        });
        btnRight.setOnClickListener(v -> {
            // Avoids opening a confirmation dialog while the activity is already closing.
            if (isFinishing()) {
                return;
            }
            View contentView = new DialogView(this)
                    .getContentView(getString(R.string.common_sure_del_photo), false);
            View headerView = new DialogView(this).getHeaderView(false,
                    getString(R.string.common_tip_text), false, -1);
            View footerView = new DialogView(this).getFooterView(false,
                    AccountCache.isNewStyle(mAppContext),
                    false,
                    getString(R.string.common_cancel_text),
                    getString(R.string.common_sure_text), "");
            CommonFragmentDialog
                    .newInstance()
                    .setContentView(contentView)
                    .setHeadView(headerView)
                    .setFooterView(footerView)
                    .setOnClickListener((fragmentDialog, view) -> {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                fragmentDialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                fragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // The broadcast is sent before the removal so it carries the path
                                // and index of the image being deleted; swapping these lines would
                                // broadcast the next image instead.
                                sendDeleteBroadcast(imgPaths.get(currentIndex));
                                imgPaths.remove(currentIndex);
                                // Pages are cleared and the adapter notified so the pager redraws
                                // from the shortened list.
                                viewPager.removeAllViews();
                                photoAdapter.notifyDataSetChanged();
                                // Deleting the last remaining image ends the screen with an empty
                                // list; otherwise the title is refreshed. Example: three images,
                                // deleting page 2 leaves two and the title reads 2/2 because
                                // currentIndex is still 1.
                                if (imgPaths.size() == 0) {
                                    finishWithResult();
                                } else {
                                    updateTitle();
                                }
                                fragmentDialog.dismiss();
                                break;
                            default:
                                fragmentDialog.dismiss();
                                break;
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setOutCancel(true)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show(getSupportFragmentManager());
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentIndex in sync here is what makes delete, save and the title act
                // on the visible page.
                currentIndex = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        photoAdapter.setPhotoPagerListener(new PhotoPagerAdapter.PhotoPagerListener() {
            @Override
            public void onImageLoaded(String imgPath, ImageView imageView) {

            }

            @Override
            public void onItemSelected(int position, String path) {

            }

            @Override
            public void onItemLongClick(int position, String path) {
                // Passes the long-pressed path for collecting, while saving later uses
                // imgPaths.get(currentIndex) instead.
                showPhotoActionDialog(path, canCollect, targetId, growingCategory);
            }

            @Override
            public void onImageLoadFailed(String path) {
                showToast(R.drawable.bg_prompt_tip, "图片加载失败,请稍后再试");
            }

            @Override
            public void onItemClick(int position, String path) {
                // A tap picks this image: it is returned to the caller with its index, and the
                // screen closes.
                currentImageIndex = position;
                indexChanged = true;
                finishWithResult();
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        // Mirrors the header back button so both exits behave the same way.
        if (isView) {
            finish();
        } else {
            finishWithResult();
        }
    }

    private void updateTitle() {
        // Shows a one-based position, e.g. currentIndex 0 of 4 images reads 1/4.
        tvTitle.setText("图片预览" + (currentIndex + 1) + "/" + imgPaths.size());
    }

    private void finishWithResult() {
        // Stays empty if currentImageIndex no longer points into the list, for example after
        // deletions shrank it, because the lookup exception is caught and logged.
        String retPath = "";
        try {
            retPath = imgPaths.get(currentImageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // The remaining list is returned on every call; index and path are added only after a page
        // tap, so callers should check for their presence.
        intent.putStringArrayListExtra(EXTRA_IMG_PATHS, imgPaths);
        if (indexChanged) {
            intent.putExtra(EXTRA_CURRENT_IMAGE_INDEX, currentImageIndex);
            intent.putExtra(EXTRA_CURRENT_IMAGE_PATH, retPath);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPhotoActionDialog(String imgPath, boolean showCollect, String leaveId, int category) {
        List<DialogItemInfo> dataList = new ArrayList<DialogItemInfo>();
        // Position 0 is always save and position 1 exists only when collecting is allowed,
        // matching the cases in the item listener below.
        dataList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_save_photo), 0, 0));
        if (showCollect) {
            dataList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_collect_photo), 0, 0));
        }
        CommonFragmentDialog
                .newInstance()
                .setIsListHolder(true)
                .setData(dataList)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        switch (position) {
                            case 0:
                                // Saving goes through the storage permission; the download itself
                                // starts in onPermissionsGranted.
                                requestStoragePermission();
                                dialog.dismiss();
                                break;
                            case 1:
                                // Uses the path, target id and category captured when the dialog
                                // was built.
                                getPresenter().collectPhoto(leaveId, category, imgPath);
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Sends a delete-image broadcast with a flag, the removed path and currentIndex; it must be
     * called before the path is removed from imgPaths so both values refer to the same image.
     */
    private void sendDeleteBroadcast(String deleteImageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "delete");
        bundle.putString("deleteImageUrl", deleteImageUrl);
        bundle.putInt("deleteImageIndex", currentIndex);
        AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_DELETE_IMAGE,
                ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE, bundle);
    }

    public PhotoCollectPresenter createPresenter() {
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        growingCategory = getIntent().getIntExtra(EXTRA_GROWING_CATEGORY, -1);
        imgPaths = getIntent().getStringArrayListExtra(EXTRA_IMG_PATHS);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        isView = getIntent().getBooleanExtra(EXTRA_IS_VIEW, false);
        showSetCover = getIntent().getBooleanExtra(EXTRA_IS_SHOW_SET_COVER, false);

        return new PhotoCollectPresenter(this, mAppContext);
    }

    @Override
    public void onCollectSuccess() {
        showToast(getString(R.string.collect_success), true);
        RxBus.getInstance().post(5, true);
    }

    @Override
    public void onSaveSuccess() {
        // Relies on savePath and fileName set in onPermissionsGranted before the download began.
        Toast.makeText(mAppContext, "图片已保存到：" + savePath + "/" + fileName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOperationFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    /**
     * Launches without expecting a result, so the list built by finishWithResult is not delivered
     * back; a null category is stored as -1, which disables collecting.
     */
    public static void start(Activity activity,
                             String targetId,
                             PublishCategory category,
                             ArrayList<String> imgPaths,
                             int currentIndex,
                             boolean isView,
                             boolean showSetCover) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        if (category != null) {
            intent.putExtra(EXTRA_GROWING_CATEGORY, category.getValue());
        } else {
            intent.putExtra(EXTRA_GROWING_CATEGORY, -1);
        }
        intent.putExtra(EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_IS_VIEW, isView);
        intent.putExtra(EXTRA_IS_SHOW_SET_COVER, showSetCover);
        activity.startActivity(intent);
    }

    /**
     * Same as start but takes the category as a raw int, stored unchanged.
     */
    public static void startWithCategory(Activity activity,
                                         String targetId,
                                         int category,
                                         ArrayList<String> imgPaths,
                                         int currentIndex,
                                         boolean isView,
                                         boolean showSetCover) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_GROWING_CATEGORY, category);
        intent.putExtra(EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_IS_VIEW, isView);
        intent.putExtra(EXTRA_IS_SHOW_SET_COVER, showSetCover);
        activity.startActivity(intent);
    }

    /**
     * The only launcher that uses startActivityForResult, so it is the one that receives deletions
     * and the tapped image in edit mode.
     */
    public static void startForResult(Activity activity,
                                      String targetId,
                                      int category,
                                      ArrayList<String> imgPaths,
                                      int currentIndex,
                                      boolean isView,
                                      boolean showSetCover,
                                      int requestCode) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_GROWING_CATEGORY, category);
        intent.putExtra(EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_IS_VIEW, isView);
        intent.putExtra(EXTRA_IS_SHOW_SET_COVER, showSetCover);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Proceeds only for request code 9 and only when the granted list has as many entries as
        // the storage permission array, i.e. all of them were granted.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            String downPath = imgPaths.get(currentIndex);
            // HTTP URLs are rewritten by AppUtil.getImageForType with ImageShowType.BIG before
            // download; other paths are used as they are.
            if (StringUtils.isHttpUrl(downPath)) {
                downPath = AppUtil.getImageForType(downPath, ImageShowType.BIG);
            }
            savePath = AppConfig.getStorageDir(mAppContext, "ExampleCorp").getPath();
            // The file name is taken from the final download path, so it reflects the rewritten
            // URL when one was built.
            fileName = FileUtils.getFileName(downPath);
            getPresenter().downloadImage(downPath, savePath, fileName);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a plain denial; once any permission is permanently denied no new
        // request is made, which avoids a loop of prompts.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Request code 9 ties this request to the checks in both permission callbacks.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }
}
