/*
 * Shows a list of image paths in a swipeable pager with a position counter in the title, and
 * offers a long-press menu to save, collect or delete the shown image. createPresenter copies the
 * launch extras into fields. initView and initEvent then build the pager and its listeners from
 * those fields. Saving first requests storage permission under code 9, and the grant callback asks
 * the presenter to download the file; collecting asks the presenter to send an invite; deleting
 * posts a bundle on RxBus and shrinks the list in place. Outside view-only mode, leaving returns
 * the current path list as the activity result, plus the cover index and path once set-cover was
 * tapped.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.constants.ScaleLevel;
import com.elbevik.app.sst.common.contact.ContactInviteContract;
import com.elbevik.app.sst.common.contact.ContactInvitePresenter;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.view.adapter.PhotoPagerAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContactInviteContract.View2 so the presenter can report invite and download outcomes
 * back to this screen.
 */
public class SSTPhotoViewAct extends BaseAppMVPActivity implements ContactInviteContract.View2 {

    /**
     * Extra keys written by the static start methods and read in createPresenter; a missing
     * growing category becomes -1, which hides the collect action.
     */
    public static final String EXTRA_TARGET_ID = "extra.targetId";
    public static final String EXTRA_GROWING_CATEGORY = "extra.growingCategory";
    public static final String EXTRA_IS_SHOW_SET_COVER = "extra.isShowSetCover";

    ImageButton ibHeadBack;
    Button btnHeadRight;
    TextView tvHeadCenterTitle;
    HackyViewPager viewPager;

    private PhotoPagerAdapter adapter;
    /**
     * The same key is reused in finishWithResult to hand the path list back to the caller.
     */
    public static final String EXTRA_IMG_PATHS = "extra.imgPaths";
    public static final String EXTRA_IS_VIEW = "extra.isView";
    public static final String EXTRA_CURRENT_INDEX = "extra.currentIndex";
    /**
     * Replaced by the intent's list in createPresenter, then given to PhotoPagerAdapter in
     * initView and shrunk in place when an image is deleted.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    private boolean isView;
    private boolean isShowSetCover;
    /**
     * Zero-based index of the visible page; kept current by onPageSelected and read by the title,
     * delete and save paths.
     */
    private int currentIndex;
    /**
     * Set in onPermissionsGranted just before the download starts, and read back by
     * onDownloadSuccess to tell the user where the file went.
     */
    private String savedDirPath;
    private String savedFileName;
    public static final String EXTRA_CURRENT_IMAGE_INDEX = "extra.current_image_index";
    public static final String EXTRA_CURRENT_IMAGE_PATH = "extra.current_image_path";
    /**
     * Only meaningful while hasResultIndex is true, which happens only after a set-cover tap.
     */
    private int resultIndex;

    private String targetId;
    private int growingCategory;
    private boolean isCollectable = true;
    private boolean hasResultIndex = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // createPresenter also fills the launch fields from the intent, which initView and the
        // listeners read.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sst_photo_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        tvHeadCenterTitle = (TextView) findViewById(R.id.tv_head_center_title);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        // Collecting needs both a non-empty target id and a category other than -1; for example,
        // start with a null RecordType writes -1, so the collect item never appears.
        isCollectable = !StringUtils.isEmpty(targetId) && growingCategory != -1;
        // The title is 1-based: with currentIndex 2 and five paths it ends in "3/5".
        updateTitle();
        adapter = new PhotoPagerAdapter(this, imgPaths, isShowSetCover);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Mirrors onBackPressed: view-only mode just closes, while edit mode returns the list
        // through finishWithResult.
        ibHeadBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isView) {
                    finish();
                } else {
                    finishWithResult();
                }
            }
        });

        btnHeadRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {

                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeping currentIndex in step with the visible page makes delete and save act on
                // the image the user is looking at.
                currentIndex = position;
                updateTitle();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        adapter.setOnPhotoActionListener(new PhotoPagerAdapter.PhotoActionListener() {

            @Override
            public void onPhotoClick(int position, String photoPath) {
            }

            @Override
            public void onImageLoaded(String filePath, ImageView imageView) {
            }

            @Override
            public void onPhotoLongClick(int position, String photoPath) {
                // The long-press menu gets the collect flag and target values computed at setup,
                // not re-read per click.
                showPhotoMenu(photoPath, isCollectable, targetId, growingCategory);
            }

            @Override
            public void onLoadError(String filePath) {
                showToast(R.drawable.bg_prompt_tip, "图片加载失败,请稍后再试");
            }

            @Override
            public void onSetCoverClick(int position, String photoPath) {
                // Setting the flag makes finishWithResult add the chosen index and its path to the
                // result.
                resultIndex = position;
                hasResultIndex = true;
                finishWithResult();
            }
        });

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        if (isView) {
            finish();
        } else {
            finishWithResult();
        }
    }

    /**
     * Recomputed after every page change and every delete, so the count reflects the current list
     * size.
     */
    private void updateTitle() {
        tvHeadCenterTitle.setText("图片预览" + (currentIndex + 1) + "/" + imgPaths.size());
    }

    /**
     * The try around get leaves imgPath at its initial value when resultIndex is outside the list,
     * for example after the last image was deleted.
     */
    private void finishWithResult() {
        String imgPath = "";
        try {
            imgPath = imgPaths.get(resultIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // The list is returned on every exit through here, so the caller sees deletions even when
        // no cover was chosen.
        intent.putStringArrayListExtra(EXTRA_IMG_PATHS, imgPaths);
        if (hasResultIndex) {
            intent.putExtra(EXTRA_CURRENT_IMAGE_INDEX, resultIndex);
            intent.putExtra(EXTRA_CURRENT_IMAGE_PATH, imgPath);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Save is always offered, collect only when collectable, and delete only outside view-only
     * mode. Clicks are matched by item text rather than position, because the position of each
     * item changes with which optional items are present.
     */
    private void showPhotoMenu(final String imagePath, boolean collectable,
                               final String targetId,
                               final int growingCategory) {
        List<DialogItemInfo> stringList = new ArrayList<>();
        stringList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_save_photo), 0, 0));
        if (collectable) {
            stringList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_collect_photo), 0, 0));
        }
        if (!isView) {
            stringList.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.common_delete_text), 0, 0));
        }

        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(stringList)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object t, BaseFragmentDialog dialog) {
                        // If the clicked item is not a DialogItemInfo, text stays null and the
                        // menu stays open.
                        String text = null;
                        try {
                            text = ((DialogItemInfo) t).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (text != null) {
                            if (getString(R.string.common_save_photo).equals(text)) {
                                // Save does not download here: it asks for storage permission, and
                                // the download starts in onPermissionsGranted.
                                requestStoragePermission();
                                dialog.dismiss();
                            } else if (getString(R.string.common_collect_photo).equals(text)) {
                                ((ContactInvitePresenter) getPresenter()).sendInvite(targetId, growingCategory, imagePath);
                                dialog.dismiss();
                            } else if (getString(R.string.common_delete_text).equals(text)) {
                                // Delete opens a confirmation dialog; nothing is removed until it
                                // is confirmed there.
                                showDeleteConfirm();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Only the footer's cancel button closes the menu through this listener.
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Posts under RxBus code 55 a bundle with a delete flag, the image path and its index.
     * showDeleteConfirm calls this before removing the path, so both values describe the image
     * while it is still in the list.
     */
    private void broadcastDelete(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "delete");
        bundle.putString("deleteImageUrl", imagePath);
        bundle.putInt("deleteImageIndex", currentIndex);
        RxBus.getInstance().postWithCode(55, bundle);
    }

    public ContactInvitePresenter createPresenter() {
        // Defaults: category -1, start index 0, edit mode and no set-cover button when the extras
        // are absent.
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        growingCategory = getIntent().getIntExtra(EXTRA_GROWING_CATEGORY, -1);
        imgPaths = getIntent().getStringArrayListExtra(SSTPhotoViewAct.EXTRA_IMG_PATHS);
        currentIndex = getIntent().getIntExtra(SSTPhotoViewAct.EXTRA_CURRENT_INDEX, 0);
        isView = getIntent().getBooleanExtra(SSTPhotoViewAct.EXTRA_IS_VIEW, false);
        isShowSetCover = getIntent().getBooleanExtra(SSTPhotoViewAct.EXTRA_IS_SHOW_SET_COVER, false);
        // The presenter is built after the fields are read, so later presenter calls use the
        // target id and category from this intent.
        return new ContactInvitePresenter(this, mAppContext);
    }

    @Override
    public void onInviteSuccess() {
        showToast(getString(R.string.collect_success), true);
        // After the success toast, posts true under RxBus code 5.
        RxBus.getInstance().postWithCode(5, true);
    }

    @Override
    public void onDownloadSuccess() {
        // The path shown is the directory and file name that onPermissionsGranted stored for this
        // download.
        Toast.makeText(mAppContext, "图片已保存到：" + savedDirPath + "/" + savedFileName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDownloadError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    /**
     * Converts the RecordType to its value, or -1 when it is null. It launches with startActivity,
     * so no request code is attached.
     */
    public static void start(Activity activity, String targetId, RecordType category, ArrayList<String> imgPaths, int currentIndex, boolean isView, boolean isShowSetCover) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        if (category != null) {
            intent.putExtra(EXTRA_GROWING_CATEGORY, category.getValue());
        } else {
            intent.putExtra(EXTRA_GROWING_CATEGORY, -1);
        }
        intent.putExtra(SSTPhotoViewAct.EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(SSTPhotoViewAct.EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IS_VIEW, isView);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IS_SHOW_SET_COVER, isShowSetCover);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller passes the category as a raw int, so -1 must be passed
     * explicitly to disable collecting.
     */
    public static void startWithCategory(Activity activity, String targetId, int category, ArrayList<String> imgPaths, int currentIndex, boolean isView, boolean isShowSetCover) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_GROWING_CATEGORY, category);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(SSTPhotoViewAct.EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IS_VIEW, isView);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IS_SHOW_SET_COVER, isShowSetCover);
        activity.startActivity(intent);
    }

    /**
     * The only launcher that passes a request code, so only here does the caller receive the list
     * and cover result built by finishWithResult.
     */
    public static void startForResult(Activity activity, String targetId,
                                      int category, ArrayList<String> imgPaths,
                                      int currentIndex, boolean isView,
                                      boolean isShowSetCover, int requestCode) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_GROWING_CATEGORY, category);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IMG_PATHS, imgPaths);
        intent.putExtra(SSTPhotoViewAct.EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IS_VIEW, isView);
        intent.putExtra(SSTPhotoViewAct.EXTRA_IS_SHOW_SET_COVER, isShowSetCover);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showDeleteConfirm() {
        // No confirmation dialog is built once the activity is finishing.
        if (isFinishing())
            return;
        // 自定义对话框
        View contentViewConfirm = DialogView.newInstance().getContentView(this, getString(R.string.common_sure_del_photo), false);
        View headViewConfirm = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footerViewConfirm = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance().setContentView(contentViewConfirm)
                .setHeadView(headViewConfirm)
                .setFooterView(footerViewConfirm)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int i = view.getId();
                        if (i == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (i == R.id.neutral_btn) {
                            dialog.dismiss();
                        } else if (i == R.id.confirm_btn) {
                            // Order matters: the broadcast reads the path at currentIndex before
                            // it is removed. Clearing the pager's views and notifying the adapter
                            // then rebuilds the pages from the shorter list. An emptied list ends
                            // the screen with the empty list as result; otherwise the title count
                            // is refreshed.
                            broadcastDelete(imgPaths.get(currentIndex));
                            imgPaths.remove(currentIndex);
                            viewPager.removeAllViews();
                            adapter.notifyDataSetChanged();
                            if (imgPaths.size() == 0) {
                                finishWithResult();
                            } else {
                                updateTitle();
                            }
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
                .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only on request code 9, and only when the granted list is as long as the full
        // storage permission set.
        if (requestCode == 9) {
            if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
                String url = imgPaths.get(currentIndex);
                if (StringUtils.isHttpUrl(url)) {
                    // Web URLs are resized to the BIG scale first, so the file name below is taken
                    // from the resized URL.
                    url = CommonHelper.resizeImageUrl(url, ScaleLevel.BIG);
                }
                savedDirPath = AppConfig.getDirPath(mAppContext, "ExampleGallery");
                savedFileName = FileUtils.getFileName(url);
                ((ContactInvitePresenter) getPresenter()).downloadFile(url, savedDirPath, savedFileName);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 9) {
            // A denial cancels the save and tells the user it did not happen.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
        }
    }

    private void requestStoragePermission() {
        // Request code 9 ties this request to the grant and deny handlers above.
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }
}
