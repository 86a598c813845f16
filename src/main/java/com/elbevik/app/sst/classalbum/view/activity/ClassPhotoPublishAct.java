/*
 * Screen for publishing chosen photos into a class album; its counter and image selector both use
 * a limit of nine. initPresenter fills the account, class and sync fields from intent extras and
 * cached account data, and initView relies on them when it picks how the album is found and shows
 * the photos passed in. The album picker, sync filter and image selector report back through
 * onActivityResult under request codes 96, 89 and 4. submit validates input and hands the photos
 * to the presenter, whose outcome arrives in onPublishResult. Temporary files recorded with
 * recordTempPaths are cleared on a publish result, on a confirmed exit and on destroy.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassAlbumUploadContract;
import com.elbevik.app.sst.classalbum.presenter.ClassAlbumUploadPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the photo-upload view so the presenter can report album lists, publish outcomes,
 * failures and description changes back to this screen.
 */
public class ClassPhotoPublishAct extends BaseAppMVPActivity<ClassAlbumUploadPresenter> implements ClassAlbumUploadContract.PhotoUploadView {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.layout_set_album)
    RelativeLayout layoutSetAlbum;
    @BindView(R.id.layout_sync)
    RelativeLayout layoutSync;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;
    @BindView(R.id.iv_album_cover)
    ImageView ivAlbumCover;
    @BindView(R.id.tv_sync_user)
    TextView tvSyncUser;
    /**
     * Scratch list rebuilt on each preview tap; it holds one display path per selected photo, in
     * the same order as selectedPhotos.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String fromPage;
    private String classCode;
    private String oldClassCode;
    private String schoolId;
    private String userId;
    private String ownerId;
    private int appType;
    private String userRole;
    /**
     * Current selection. It is replaced wholesale by the "selectedPath" extra on init and by the
     * image selector result, and it is edited in place by grid deletes.
     */
    private ArrayList<ImageItem> selectedPhotos = new ArrayList<>();

    /**
     * Set by RouterInjector.inject in initView; onClick checks it for null before opening the sync
     * filter.
     */
    @Autowired
    TrendsService trendsService;

    /**
     * Read in initPresenter; initPresenter and updateSyncText compare these states to 0, and
     * personalSpaceState to 1, to pick the sync text and growingShareWhere.
     */
    private int schoolSpaceState;
    private int classSpaceState;
    /**
     * The three flags start false and are only changed by the sync filter result (request 89),
     * which defaults each one to true when its extra is missing.
     */
    private boolean schoolCheck;//学校是否同步
    private boolean classCheck;//班级是否同步
    private boolean personalCheck;//个人是否同步
    private int parentSpaceState;
    private int personalSpaceState;
    private String sessionToken;

    /**
     * submit refuses to proceed while this is empty. It is set from the detail-page extra, from
     * the first loaded album or from the album picker result.
     */
    private String albumId;
    private String savedAlbumId;
    /**
     * Stays "0" in the code shown and is passed unchanged to publish.
     */
    private String shareType = "0";
    /**
     * Starts at "2". initPresenter and updateSyncText may overwrite it, and the sync filter result
     * replaces it with whatever string that screen returns.
     */
    private String growingShareWhere = "2";//1代表班级，2代表学校和班级
    /**
     * Passed to loadPhotos and never changed here.
     */
    private int listType = 1;

    private String description;


    @Override
    public ClassAlbumUploadPresenter injectDependencies() {
        return initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Clears the temporary files recorded by recordTempPaths whenever the screen is destroyed,
        // including after finish.
        getPresenter().clearTempFiles();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classalbum_act_class_photo_publish;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Router injection runs before the base setup, so trendsService is in place before any
        // click can reach onClick.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.classalbum_publish_title));
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The caller must pass "from". Both this method and onPublishResult call contains() on it,
        // so a missing extra would throw NullPointerException.
        fromPage = getIntent().getStringExtra("from");

        // From the fragment page, the album is loaded through the presenter using oldClassCode.
        // From the detail page, the album id, name and cover come straight from the intent. Any
        // other caller leaves albumId empty until an album is picked.
        if (fromPage.contains("ClassPhotoFragmentAct")) {
            getPresenter().loadPhotos(schoolId, userId, oldClassCode, listType);
        } else if (fromPage.contains("ClassPhotoDetailAct")) {
            albumId = getIntent().getStringExtra("albumId");
            tvAlbumName.setText(getIntent().getStringExtra("albumName"));

            ImageLoader.displayImage(mAppContext, getIntent().getStringExtra("coverUrl"), ivAlbumCover, GlideOptions.getBigCropOptions());
        }
        updateSyncText();

        // With true, the initial selection is read from the "selectedPath" extra, so that extra
        // must be present.
        refreshPhotos(true);

    }

    /**
     * Shows selectedPhotos in the grid and counter, and reinstalls the grid listener on every
     * call. With isInit, it first replaces the list with the intent extra and records its paths
     * with the presenter. For example, three photos show "照片(3/9)".
     */
    public void refreshPhotos(boolean isInit) {
        if (isInit) {
            selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectedPath");
            getPresenter().recordTempPaths(selectedPhotos);
        }

        tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
        gridView.setDataList(selectedPhotos);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Each tap rebuilds the path list, preferring the compressed path over the
                // original, so the tapped position points at the same photo in the viewer.
                imagePaths.clear();
                for (ImageItem item : selectedPhotos) {
                    if (!StringUtils.isEmpty(item.getCompressPath())) {
                        imagePaths.add(item.getCompressPath());
                    } else {
                        imagePaths.add(item.getPath());
                    }
                }
                SSTPhotoViewAct.start(ClassPhotoPublishAct.this, "", null, imagePaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are updated separately and must stay in step; otherwise
                // later positions would point at different photos.
                selectedPhotos.remove(position);
                gridView.removeIndexImage(position);
                tvNum.setText("照片(" + selectedPhotos.size() + "/9)");

            }
        });
    }


    /**
     * Example: schoolSpaceState 1, classSpaceState 0 and personalSpaceState 0 show the class-space
     * text and keep the "1" that initPresenter set. If neither state is 0, the text is blank and
     * growingShareWhere keeps its earlier value.
     */
    private void updateSyncText() {
        // 根据学校/班级空间的开放状态显示同步范围
        String syncText = "";
        if (schoolSpaceState == 0) {
            syncText = getString(R.string.common_school_and_class_space);
            growingShareWhere = "2";
        } else if (classSpaceState == 0) {
            syncText = getString(R.string.common_class_space);
            if (personalSpaceState == 1) {
                growingShareWhere = "1";
            }
        }

        tvSyncUser.setText(syncText);
    }


    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_set_album, R.id.layout_sync})
    public void onClick(View view) {
        // All four bound views route here; taps that FastClickUtils reports as too quick are
        // dropped.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final int resId = view.getId();
        if (resId == R.id.ib_head_back) {
            showExitDialog();
        } else if (resId == R.id.btn_head_right) {
            submit();
        } else if (resId == R.id.layout_set_album) {
            Intent selectIntent = new Intent(mAppContext, ClassPhotoSelectAlbumAct.class);
            selectIntent.putExtra("from", getClass().getSimpleName());
            selectIntent.putExtra("classCode", classCode);
            selectIntent.putExtra("oldClassCode", oldClassCode);
            // The result comes back under request code 96 and sets the album name, id and cover.
            startActivityForResult(selectIntent, 96);
        } else if (resId == R.id.layout_sync) {

            if (trendsService != null) {
                // The current flags and growingShareWhere seed the filter; its answer arrives
                // under request code 89.
                trendsService.openTrendsFilter(this, true, schoolCheck, classCheck, personalCheck, getClass().getSimpleName(), growingShareWhere, 89);
            }
        }
    }

    /**
     * Checks run in order: network, photo count, then album. Only the first failing check shows
     * its toast, and the upload starts only when all three pass.
     */
    protected void submit() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }

        if (selectedPhotos.size() == 0) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.classalbum_select_photo_tip));
            return;
        }
        if (StringUtils.isEmpty(albumId)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.classalbum_select_album_tip));
            return;
        }

        getPresenter().compressAndUpload(selectedPhotos, schoolId, userId);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 96) {
            ClassPhotoList selectData = (ClassPhotoList) data.getSerializableExtra("data");
            tvAlbumName.setText(selectData.getAlbumName());
            albumId = selectData.getAlbumId();
            ImageLoader.displayImage(mAppContext, selectData.getImgUrl(), ivAlbumCover, GlideOptions.getBigCropOptions());
        } else if (requestCode == 89) {
            growingShareWhere = data.getStringExtra("growingShareWhere");
            // Each missing flag defaults to true, unlike the false the fields start with.
            schoolCheck = data.getBooleanExtra("isSchoolCheck", true);
            classCheck = data.getBooleanExtra("isClassCheck", true);
            personalCheck = data.getBooleanExtra("isPersonalCheck", true);
            tvSyncUser.setText(data.getStringExtra("syncContent"));
        } else if (requestCode == 4) {
            // The selector's list replaces the current one instead of being merged with it. The
            // selector was seeded with the current list through "default_list2".
            selectedPhotos = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            getPresenter().recordTempPaths(selectedPhotos);
            refreshPhotos(false);
        }
    }

    @Override
    public void onPublishResult(int code) {
        getPresenter().clearTempFiles();
        if (code == 80) {
            showToast(getString(R.string.send_data_success), true);
            savedAlbumId = albumId;

            // 通过 RxBus 发送发布成功事件
            RxBus.getInstance().postWithCode(39, true);
            getPresenter().publish(personalCheck, shareType, growingShareWhere, schoolId,
                    userId, classCode, userRole, description, ownerId, savedAlbumId, appType, AccountCache.getFamilyStudentUserId(mAppContext), AccountCache.getRelationship(mAppContext));
        } else if (code == 136) {
            // For the detail page, the result carries the album id. When photos exist, it also
            // carries the first photo's compressed path as coverUrl, or its original path if no
            // compressed path is set.
            if (fromPage.contains("ClassPhotoDetailAct")) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("albumId", albumId);
                if (!StringUtils.isEmpty(selectedPhotos)) {
                    resultIntent.putExtra("coverUrl", StringUtils.isEmpty(selectedPhotos.get(0).getCompressPath()) ? selectedPhotos.get(0).getPath() : selectedPhotos.get(0).getCompressPath());
                }
                setResult(RESULT_OK, resultIntent);
            } else if (fromPage.contains("ClassPhotoFragmentAct")) {
                setResult(RESULT_OK, new Intent(mAppContext, ClassPhotoFragmentAct.class));
            }
            finish();
        }

    }

    @Override
    public void onAlbumsLoaded(List<ClassPhotoList> selectedPhotos) {
        if (!StringUtils.isEmpty(selectedPhotos) && selectedPhotos.size() > 0) {
            albumId = selectedPhotos.get(0).getAlbumId();
            tvAlbumName.setText(selectedPhotos.get(0).getAlbumName());
            ImageLoader.displayImage(mAppContext, selectedPhotos.get(0).getImgUrl(), ivAlbumCover, GlideOptions.getBigCropOptions());
        } else {
            tvAlbumName.setText(getString(R.string.classalbum_select_album_tip));
        }
    }

    @Override
    public void onPublishFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onDescriptionChanged(String description) {
        // Stores the description, then passes it with the current school, user and album ids to
        // the presenter's deleteMedia.
        this.description = description;
        getPresenter().deleteMedia(schoolId, userId, albumId, description);
    }

    @Override
    public boolean isViewFinishing() {
        return isFinishing();
    }

    /**
     * Intent class codes take priority; the cached codes are used only when an extra is empty.
     * growingShareWhere becomes "2" when the school space state is 0, otherwise "1" when the class
     * space state is 0, and otherwise keeps its default "2". initView, submit and publish all read
     * the fields set here.
     */
    public ClassAlbumUploadPresenter initPresenter() {
        classCode = getIntent().getStringExtra("classCode");
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountCache.getClassCode(mAppContext);
        }
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountCache.getOldClassCode(mAppContext);
        }
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        ownerId = AccountCache.getClassName(mAppContext);
        userRole = AccountCache.getTrueName(mAppContext);

        schoolSpaceState = AccountCache2.getSchoolSpaceState(mAppContext);
        classSpaceState = AccountCache2.getClassSpaceState(mAppContext);

        if (schoolSpaceState == 0) {
            growingShareWhere = "2";
        } else if (classSpaceState == 0) {
            growingShareWhere = "1";
        }

        personalSpaceState = AccountCache2.getPersonalSpaceState(mAppContext);
        parentSpaceState = AccountCache2.getParentSpaceState(mAppContext);

        appType = AccountCache.getUserAccountType(mAppContext);
        sessionToken = AccountCache.getFamilyStudentUserId(mAppContext);

        return new ClassAlbumUploadPresenter(this, mAppContext, appType, sessionToken);
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same confirm dialog as the header back button instead of closing
        // at once.
        showExitDialog();
    }

    private void showExitDialog() {
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        final int id = view.getId();
                        if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            // Confirming clears temporary files before finishing; cancelling only
                            // dismisses the dialog and keeps the current selection.
                            dialog.dismiss();
                            getPresenter().clearTempFiles();
                            finish();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    public void requestPhotoPermission() {
        // Request code 9 is the one matched in onPermissionsGranted.
        ensurePermissions(getString(R.string.permission_app_photo), 9, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);

        // Proceeds only when the granted list is as long as CAMERA_STORAGE_PERMISSIONS, so a
        // partial grant does nothing here.
        if (requestCode == 9
                && AppConstants.CAMERA_STORAGE_PERMISSIONS.length == list.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                return;
            }

            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);//是否显示拍摄图片
            intent.putExtra("edit_image", true);//是否可编辑图片
            intent.putExtra("select_show_original", false);//是否显示原图
            intent.putExtra("extra_enable_compress", false);//是否启用图片压缩
            // Matches the nine-photo limit shown in the counter.
            intent.putExtra("max_select_count", 9);//最大选择图片数量
            intent.putExtra("select_count_mode",
                    1);// 图片选择模式
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            // Passing the current selection lets the selector start with it, which matters because
            // its result replaces selectedPhotos.
            if (!StringUtils.isEmpty(selectedPhotos)) {
                intent.putExtra("default_list2", selectedPhotos);
            }
            startActivityForResult(intent, 4);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again unless some permission is permanently denied; in that case, nothing beyond
        // the base handling happens.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }

}
