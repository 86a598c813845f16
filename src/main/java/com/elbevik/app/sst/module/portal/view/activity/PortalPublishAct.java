/*
 * Lets the user write a post with a title, body text and optional images, then hands it to
 * PublishPresenter for publishing. createPresenter reads the account values from AccountCache and
 * the "DataId" and "ModuleType" extras, and builds the presenter from them. The header's right
 * button runs submit, which checks the two fields. It then either uploads the selected images and
 * publishes, or publishes with an empty image argument. Adding images first requests camera and
 * storage permissions, then opens the image selector with request code 4. The selector's result
 * replaces selectedImages and rebuilds the grid. A confirmed exit and a successful submit both
 * clear the compression directory before finishing.
 */
package com.elbevik.app.sst.module.portal.view.activity;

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
import com.elbevik.app.sst.module.portal.presenter.PublishContract;
import com.elbevik.app.sst.module.portal.presenter.PublishPresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class PortalPublishAct extends BaseAppMVPActivity implements PublishContract.View2 {

    private ImageButton backButton;
    private TextView titleView;
    private Button rightButton;
    private GridImageEditView imageGrid;
    private EditText titleEdit;
    private EditText contentEdit;

    private String userId;
    private String orgId;
    private String schoolId;
    private String userName;
    private String dataId, moduleType;
    private String titleText, contentText;

    /**
     * Stays null until the selector returns a result. The grid, the preview, submit, the selector
     * and onDestroy all read this one list, so they stay in step.
     */
    private ArrayList<ImageItem> selectedImages;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        rightButton.setText(getString(R.string.news_finished));
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.common_btn_text_publish));
        imageGrid = (GridImageEditView) findViewById(R.id.gv_images);

        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);

        // At this point selectedImages is still null, so the grid gets no images. The call also
        // installs the grid's click listener.
        initImageGrid();
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickUtils reports as fast clicks are dropped. Without a network,
                // the tap only shows a toast and submit never runs.
                if (!FastClickUtils.isFastClick()) {
                    if (hasNetwork()) {
                        submit();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Reached through injectDependencies. It also fills the account and extra fields, so they are
     * set only once the presenter is requested. getStringExtra yields null for a missing extra, so
     * dataId and moduleType may be null.
     */
    public PublishPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        orgId = AccountCache.getClassCode(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        return new PublishPresenter(this, mAppContext, userId, orgId, schoolId, userName, dataId, moduleType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 4 matches the request code that onPermissionsGranted gives startImageSelector.
            // The returned list replaces the old selection outright. A cancel or null data only
            // shows a toast and keeps the previous selection.
            case 4: {
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    initImageGrid();
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The title is checked before the content, and the method stops at the first empty one.
        // For example, title "Trip" with empty content shows the content warning and sends
        // nothing.
        titleText = titleEdit.getText().toString();
        contentText = contentEdit.getText().toString();
        //标题
        if (StringUtils.isEmpty(titleText)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.portal_warn_set_title));
            return;
        }
        //正文
        if (StringUtils.isEmpty(contentText)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.portal_warn_set_content));
            return;
        }
        ((PublishPresenter) getPresenter()).setContent(titleText, contentText);
        // A null list and an empty list both lead to the direct publish, with "" as the image
        // argument.
        if (selectedImages != null && selectedImages.size() > 0) {
            ((PublishPresenter) getPresenter()).uploadImagesAndPublish(selectedImages, titleText, contentText);
        } else {
            ((PublishPresenter) getPresenter()).publish(titleText, contentText, "");
        }
    }

    @Override
    public void initImageGrid() {
        // Each call replaces both the data and the listener, so re-running it after a new
        // selection is enough to refresh the grid.
        imageGrid.setDataList(selectedImages);
        imageGrid.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The paths come from getImagePaths in list order, so the tapped position opens
                // the matching image.
                SSTPhotoViewAct.start(PortalPublishAct.this, "", null,
                        getImagePaths(selectedImages), position, true, false);
            }

            @Override
            public void onAddClick() {
                // The keyboard is hidden before the permission request, which may lead to the
                // selector opening.
                AppUtils.hideSoftInput(PortalPublishAct.this, imageGrid);
                // 获取拍照存储权限
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // The same index is removed from the list and from the grid, which keeps the
                // positions used by onItemClick aligned.
                selectedImages.remove(position);
                imageGrid.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSubmitSuccess(String data) {
        // The returned data is ignored. RESULT_OK tells the caller that the post went through, and
        // the compressed files are removed before closing.
        showToast(getString(R.string.submit_data_success), true);
        setResult(RESULT_OK);
        AppUtil.clearCompressDir(mAppContext, null);
        finish();
    }

    /**
     * Returns one path per item in the same order, using the compressed path when it is non-empty
     * and the original path otherwise. For example, items (compress "", path "/a.jpg") and
     * (compress "/c/b.jpg") give ["/a.jpg", "/c/b.jpg"].
     */
    private ArrayList<String> getImagePaths(ArrayList<ImageItem> selectedImageList) {
        ArrayList<String> paths = new ArrayList<>();
        for (int index = 0; index < selectedImageList.size(); index++) {
            ImageItem mediaItem = selectedImageList.get(index);
            String url = mediaItem.getCompressPath();
            if (!StringUtils.isEmpty(url)) {
                paths.add(url);
            } else {
                paths.add(mediaItem.getPath());
            }
        }
        return paths;
    }

    /**
     * Cancel only dismisses the dialog. Confirm also clears the compressed images and finishes
     * without setting a result. Other view ids do nothing.
     */
    private void showExitDialog() {
        View contentView = new DialogView(this).getContentView("是否放弃编辑", false);
        View headView = new DialogView(this).getHeaderView(false,
                "提示", false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, false,
                "取消", "确定", "");
        CommonFragmentDialog.newInstance().
                setContentView(contentView).
                setHeadView(headView).
                setFooterView(footerView).
                setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn: {
                                baseFragmentDialog.dismiss();

                            }
                            break;
                            case R.id.confirm_btn: {
                                baseFragmentDialog.dismiss();
                                AppUtil.clearCompressDir(mAppContext, null);
                                finish();
                            }
                            break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Passes the options as extras to SSTImageSelectorAct. The result comes back to
     * onActivityResult under requestCode.
     */
    public void startImageSelector(Activity context, boolean showCamera, int maxSelectCount, int selectMode,
                                   boolean editImage, boolean showOriginal, ArrayList<ImageItem> selectedList,
                                   boolean extraEditShowClip, int requestCode) {
        Intent intent = new Intent(context, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("select_count_mode", selectMode);
        intent.putExtra("edit_image", editImage);
        intent.putExtra("extra.imageRootDir", "medias/image/");
        intent.putExtra("edit_show_clip", extraEditShowClip);
        intent.putExtra("select_show_original", showOriginal);
        intent.putExtra("extra_enable_compress", false);
        // The previous selection is sent as "default_list2" only when StringUtils.isEmpty reports
        // the list non-empty, so a null or empty list adds no extra.
        if (!StringUtils.isEmpty(selectedList)) {
            intent.putExtra("default_list2", selectedList);
        }
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because selectedImages is still null when no images were ever
        // picked.
        if (selectedImages != null) {
            selectedImages.clear();
        }
    }

    /**
     * 请求读取空间权限
     */
    private void requestPhotoPermission() {
        // Asks for every permission in CommonConst.PERMISSION_CAMERA_STORAGE with request code 9.
        // The grant and deny handlers below do not check that code.
        performCodeWithPermission(getString(R.string.permission_app_photo), 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // An unavailable SD card stops the flow with a toast, even when the permissions were
        // granted.
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        // The selector opens only when the granted count equals the requested count. For example,
        // 1 granted out of 2 requested opens nothing here. The selector is set up with the camera
        // shown, at most 9 images, mode 1, editing and the original option on, clipping off, and
        // request code 4.
        if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            startImageSelector(this, true, 9, 1, true, true,
                    selectedImages, false, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The permissions are asked for again unless EasyPermissions reports one as permanently
        // denied. In that case nothing further happens here.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
