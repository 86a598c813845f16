/*
 * Screen for writing a news item with a title, a body and up to nine attached images, then
 * publishing it through the presenter. The presenter is built in createPresenter from the cached
 * account values. Tapping the grid's add cell asks for camera and storage permission, and a full
 * grant opens the image selector with request code 4. onActivityResult then replaces
 * selectedImages and redraws the grid. Publishing checks the network and both text fields before
 * picking the image or text-only presenter call. onPublishSuccess and a confirmed exit both clear
 * the compress directory before finishing.
 */
package com.elbevik.app.sst.module.news.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.news.presenter.ActivitiesContract;
import com.elbevik.app.sst.module.news.presenter.ActivitiesPublishPresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能描述：发布新闻
 */
public class NewsPublishAct extends BaseAppMVPActivity<ActivitiesPublishPresenter> implements ActivitiesContract.View2 {

    private ImageButton backBtn;//返回
    private Button btnRight;//完成
    private TextView tvCenterTitle;
    private View layoutHead;
    private EditText etTitle;
    private EditText etContent;
    /**
     * Single list of attached images, read by the grid, the preview paths, the selector's default
     * selection and the publish call. A selector result replaces it whole, and grid deletions
     * shrink it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private GridImageEditView gvImages;

    /**
     * Filled in createPresenter and handed to the presenter's constructor; nothing else here reads
     * them afterwards.
     */
    private String authId;
    private String userName;
    private String schoolId;
    private String roleId;

    /**
     * Set only inside publish, from the two edit texts, just before validation.
     */
    private String title;
    private String content;

    @Override
    public ActivitiesPublishPresenter injectDependencies() {
        // Delegating here means the account fields are read at the moment the base class asks for
        // the presenter, not in initView.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_publish;
    }

    public ActivitiesPublishPresenter createPresenter() {
        authId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        roleId = AccountCache.getRole(mAppContext);
        return new ActivitiesPublishPresenter(this,mAppContext, authId, userName, schoolId, roleId, "0");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backBtn = (ImageButton) findViewById(R.id.ib_head_back);
        tvCenterTitle = (TextView) findViewById(R.id.tv_head_center_title);
        btnRight = (Button) findViewById(R.id.btn_head_right);
        gvImages = (GridImageEditView) findViewById(R.id.gv_images);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        layoutHead = findViewById(R.id.layout_head);
        tvCenterTitle.setText(getString(R.string.news_publish_news));
        btnRight.setText(getString(R.string.news_finished));
        btnRight.setVisibility(View.VISIBLE);

        // Must run after gvImages is bound. It draws the initially empty grid and installs the
        // add, preview and delete listener.
        refreshImageGrid();
    }

    @Override
    protected void initEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before any field validation, so offline users see the
                // network toast even when both fields are empty.
                if (hasNetwork()) {
                    publish();
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // System back is routed to the same dialog as the header back button, so the screen
        // finishes only through confirm or successful publish.
        confirmExit();
    }

    /**
     * 发表
     */
    private void publish() {
        title = etTitle.getText().toString();
        content = etContent.getText().toString();


        if (StringUtils.isEmpty(title)) {
            showToast(getString(R.string.news_warn_not_title));
            return;
        }

        if (StringUtils.isEmpty(content)) {
            showToast(getString(R.string.news_warn_not_content));
            return;
        }

        // With, for example, two selected images publishWithImages is used; with zero the plain
        // publish call is made. Both pass three empty strings for the remaining arguments.
        if (selectedImages.size() > 0) {
            getPresenter().publishWithImages(selectedImages, title, content, "", "", "");
        } else {
            getPresenter().publish(title, content, "", "", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 图片选择返回
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // The returned list replaces selectedImages rather than being appended,
                    // because the current list was passed to the selector as its default
                    // selection.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    refreshImageGrid();
                } else {
                    showToast(getString(R.string.cancel_select_photo));
                }
                break;
            // Any request code other than 4 shows the same cancel-selection toast.
            default:
                showToast(getString(R.string.cancel_select_photo));
                break;
        }
    }


    private void previewImage(int index) {
        // The viewer opens at the tapped position, using paths from getImagePaths so compressed
        // copies are shown when present.
        SSTPhotoViewAct.start(NewsPublishAct.this,
                "",
                null,
                getImagePaths(selectedImages),
                index,
                true,
                false);
    }

    @Override
    public void refreshImageGrid() {
        // Rebinds the whole list and re-registers the listener on every call: once from initView
        // and again after each selector result.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }

            @Override
            public void onAddClick() {
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int index) {
                // Both the backing list and the grid drop the same position, keeping their indexes
                // aligned for later preview and delete callbacks.
                selectedImages.remove(index);
                gvImages.removeIndexImage(index);
            }
        });
    }

    @Override
    public void onPublishSuccess() {
        // Compressed image copies are removed before finishing with RESULT_OK, so the caller can
        // tell a publish happened.
        AppUtil.clearCompressDir(mAppContext, null);
        setResult(RESULT_OK);
        finish();
    }

    //退出发布页
    private void confirmExit() {
        // Hides the keyboard first so it does not sit over the confirmation dialog.
        AppUtils.hideSoftInput(NewsPublishAct.this, etContent);
        showExitDialog();
    }


    /**
     * 显示是否放弃编辑dialog
     */
    private void showExitDialog() {
        final View contentView = new DialogView(NewsPublishAct.this).getContentView(
                "是否放弃编辑", false);
        View headView = new DialogView(NewsPublishAct.this).getHeaderView(false, "提示",
                false, -1);
        View footView = new DialogView(NewsPublishAct.this).getFooterView(false, false,
                false, "取消", "确定", "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int viewId = v.getId();
                        switch (viewId) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // Confirm discards the draft: it clears the compress directory as
                                // on success, then finishes without setting a result.
                                AppUtil.clearCompressDir(mAppContext, null);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Prefers each item's compressed path and falls back to the original when it is empty. For
     * example, compressPath "" with path "/a.jpg" yields "/a.jpg", and compressPath "/c.jpg"
     * yields "/c.jpg".
     */
    private ArrayList<String> getImagePaths(ArrayList<ImageItem> imageItems) {
        ArrayList<String> datas = new ArrayList<>();
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem item = imageItems.get(i);
            String path = item.getCompressPath();
            if (StringUtils.isEmpty(path)) {
                datas.add(item.getPath());
            } else {
                datas.add(path);
            }
        }
        return datas;
    }


    /**
     * Intent extra keys passed to SSTImageSelectorAct; each string must match the key the selector
     * reads.
     */
    private static final String KEY_SHOW_CAMERA = "show_camera";
    private static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    private static final String KEY_SELECT_COUNT_MODE = "select_count_mode";
    private static final String KEY_EDIT_IMAGE = "edit_image";
    private static final String KEY_DEFAULT_SELECT_LIST = "default_list2";
    private static final String KEY_EDIT_SHOW_CLIPE = "edit_show_clip";
    private static final String KEY_SELECT_SHOW_ORIGINAL = "select_show_original";
    private static final String KEY_IMAGE_ROOT_DIR = "extra.imageRootDir";
    private static final String KEY_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";
    private static final String KEY_IMAGE_COMPRESS_ENABLE = "extra_enable_compress";

    public void startImageSelector(Activity activity, boolean showCamera,
                                   int maxSelectCount, int selectCountMode, boolean editImage,
                                   boolean showOriginal, ArrayList<ImageItem> defaultSelects, boolean clipShow, final int requestCode) {
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        intent.putExtra(KEY_SHOW_CAMERA, showCamera);
        intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(KEY_SELECT_COUNT_MODE, selectCountMode);
        intent.putExtra(KEY_EDIT_IMAGE, editImage);
        // Root and compress directories are fixed relative paths, and compression is switched off
        // through KEY_IMAGE_COMPRESS_ENABLE.
        intent.putExtra(KEY_IMAGE_ROOT_DIR, "medias/image/");
        intent.putExtra(KEY_EDIT_SHOW_CLIPE, clipShow);
        intent.putExtra(KEY_SELECT_SHOW_ORIGINAL, showOriginal);
        intent.putExtra(KEY_IMAGE_COMPRESS_ENABLE, false);
        // The default selection is sent only when the list is non-empty, so the selector opens
        // with the current picks already chosen.
        if (!StringUtils.isEmpty(defaultSelects)) {
            intent.putExtra(KEY_DEFAULT_SELECT_LIST, defaultSelects);
        }
        intent.putExtra(KEY_IMAGE_COMPRESS_DIR, "medias/image/compress/");
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the screen is destroyed.
        selectedImages.clear();
    }


    private void requestPhotoPermission() {
        // Requests the camera and storage group with request code 9 and a photo rationale string.
        // The result arrives in onPermissionsGranted or onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_photo), 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // SD card availability is checked only after the grant; when it is missing a tip is shown
        // and the selector is not opened.
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        // Opens the selector only when the granted list is as long as the full requested set, so a
        // partial grant does nothing here. The arguments show the camera, allow at most 9 images
        // in mode 1 with editing and originals on, pass the current selections, hide clipping and
        // use result code 4 to match onActivityResult.
        if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            startImageSelector(NewsPublishAct.this,
                    true, 9, 1, true,
                    true,
                    selectedImages, false, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // After a denial the request is repeated unless some permission is permanently denied, so
        // a plain denial leads straight to another request.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }


}
