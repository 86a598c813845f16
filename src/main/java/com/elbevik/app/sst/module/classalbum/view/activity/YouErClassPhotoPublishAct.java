/*
 * Lets the user pick up to nine photos, choose a class album and a sync scope, and then hand the
 * photos to ClassPhotoPublishPresenter for upload. createPresenter reads the class codes, user
 * identity and sync levels from the intent or from AccountCache, and initView then uses those
 * fields to preselect an album and draw the photo grid. Child screens report back through
 * onActivityResult under request codes 96 (album), 89 (sync scope) and 4 (image selector). Each of
 * these overwrites shared fields that submitPublish and the presenter callbacks read later. The
 * presenter answers through onAlbumListLoaded, onDescriptionInput, onPublishResult and
 * onPublishFailed; on result 136 the screen sets a result for the caller named in "from" and
 * finishes.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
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

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPublishContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPublishPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 班级相册照片发布
 */
public class YouErClassPhotoPublishAct extends BaseAppMVPActivity implements ClassPhotoPublishContract.View2 {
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
     * Taken from the "classCode" extra, or from AccountCache when empty; it goes to the album
     * picker and to syncToGrowPath, while oldClassCode is what loadAlbumList receives.
     */
    private String classCode; // 班级Code（新）
    private String oldClassCode; // 班级Code（旧）

    /**
     * Value of the "from" extra; initView and onPublishResult branch on whether it contains
     * "ClassPhotoFragmentAct" or "ClassPhotoDetailAct".
     */
    private String sourceFrom; // 来源
    /**
     * Rebuilt from selectedPhotos on each grid item tap.
     */
    private ArrayList<String> photoPaths = new ArrayList<>(); // 用于传送的图片集合
    /**
     * Replaced as a whole by the "selectedPath" extra or by the selector result, never merged.
     */
    private ArrayList<ImageItem> selectedPhotos = new ArrayList<>(); // 已选择或已编辑的图片集合
    private String description;// 描述

    // 用户信息
    private String userId, schoolId, clientId, userName;

    private int roleType;
    private String accountId;// 账号id
    /**
     * schoolSyncLevel and classSyncLevel decide shareWhere, zoneSyncLevel also feeds
     * updateSyncText, and all four are handed to the sync screen.
     */
    private int schoolSyncLevel, classSyncLevel, zoneSyncLevel, zoneClassSyncLevel;// 同步范围设置

    /**
     * Never changed here; passed unchanged to syncToGrowPath.
     */
    private String sendType = "0";
    /**
     * Written by createPresenter, updateSyncText and the sync screen result; it stays "2" if none
     * of them change it.
     */
    private String shareWhere = "2";
    /**
     * Constant page number for loadAlbumList.
     */
    private int pageType = 1;

    /**
     * Stay false until the sync screen returns a result.
     */
    private boolean schoolChecked, classChecked, personalChecked;
    /**
     * Snapshot of albumId taken when publishing succeeds, passed to syncToGrowPath.
     */
    private String sentAlbumId;
    /**
     * Must be non-empty before submitPublish will upload anything.
     */
    private String albumId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter also fills the account and sync fields that initView reads next.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.class_photo_publish_title));
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);

        sourceFrom = getIntent().getStringExtra("from");
        // From the fragment screen, the album is filled in later by onAlbumListLoaded; from the
        // detail screen, its id, name and cover come from the extras. userId, schoolId and
        // oldClassCode are assigned only in createPresenter.
        if (sourceFrom.contains("ClassPhotoFragmentAct")) {
            ((ClassPhotoPublishPresenter) getPresenter()).loadAlbumList(userId, schoolId, oldClassCode, pageType);
        } else if (sourceFrom.contains("ClassPhotoDetailAct")) {
            albumId = getIntent().getStringExtra("albumId");
            tvAlbumName.setText(getIntent().getStringExtra("albumName"));
            ImageLoader.displayImage(mAppContext, getIntent().getStringExtra("coverUrl"), ivAlbumCover, ImageGlideOptionsUtil.optImageSmall());
        }

        updateSyncText();// 同步范围文本信息
        // Passing true makes refreshPhotoGrid load the initial selection from the "selectedPath"
        // extra.
        refreshPhotoGrid(true);
    }

    /**
     * With itemChange false, the list that onActivityResult just stored is shown as is. The click
     * listener is set again on every call.
     */
    public void refreshPhotoGrid(boolean itemChange) {
        if (itemChange) {
            selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectedPath");
        }

        // The count is shown against the same limit of 9 given to the selector as
        // max_select_count; for example, 3 photos display as "照片(3/9)".
        tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
        gridView.setDataList(selectedPhotos);

        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!FastClickUtils.isFastClick()) {
                    // Cleared first so that repeated taps do not append the paths a second time.
                    photoPaths.clear();
                    for (ImageItem mediaItem : selectedPhotos) {
                        // 优先使用压缩图
                        if (!StringUtils.isEmpty(mediaItem.getCompressPath())) {
                            photoPaths.add(mediaItem.getCompressPath());
                        } else {
                            photoPaths.add(mediaItem.getPath());
                        }
                    }
                    // 展示（浏览）图片
                    SSTPhotoViewAct.start(YouErClassPhotoPublishAct.this, "", null, photoPaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    pickPhotos();// 选择图片
                }
            }

            @Override
            public void onItemDelete(int position) {
                // 移除图片并且重置选择索引
                selectedPhotos.remove(position);
                // The same index is removed from the grid, so its positions keep matching
                // selectedPhotos.
                gridView.removeIndexImage(position);
                // 更新图片选择数量
                tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
            }
        });
    }

    /**
     * Example: schoolSyncLevel 1, classSyncLevel 0 and zoneSyncLevel 0 give the class-space text
     * and leave shareWhere as createPresenter set it ("1"). When both levels are non-zero, the
     * text is empty.
     */
    private void updateSyncText() {
        String syncText = "";
        if (schoolSyncLevel == 0) {
            syncText = getString(R.string.common_school_and_class_space);
            shareWhere = "2";
        } else if (classSyncLevel == 0) {
            syncText = getString(R.string.common_class_space);
            if (zoneSyncLevel == 1) {
                shareWhere = "1";
            }
        }
        tvSyncUser.setText(syncText);
    }

    @OnClick({R.id.layout_set_album, R.id.layout_sync, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Ignores a tap that follows another too quickly.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                submitPublish();
                break;
            case R.id.layout_set_album:
                Intent intent = new Intent(mAppContext, YouErClassPhotoSelectAlbumAct.class);
                intent.putExtra("from", this.getClass().getSimpleName());
                intent.putExtra("classCode", classCode);
                intent.putExtra("oldClassCode", oldClassCode);
                // Answered under request code 96 with a ClassPhotoList in the "data" extra.
                startActivityForResult(intent, 96);
                break;
            case R.id.layout_sync:
                Intent intentSync = new Intent(mAppContext, GrowPathSyncAct.class);
                intentSync.putExtra("isPersonal", true);
                intentSync.putExtra("isAppClientTeacher", true);
                intentSync.putExtra("SSTJsqxdtfx", schoolSyncLevel);
                intentSync.putExtra("SSTJsbjdtfx", classSyncLevel);
                intentSync.putExtra("SSTJzqxdtfx", zoneSyncLevel);
                intentSync.putExtra("SSTJzbjdtfx", zoneClassSyncLevel);
                intentSync.putExtra("isSchoolCheck", schoolChecked);
                intentSync.putExtra("isClassCheck", classChecked);
                intentSync.putExtra("isPersonalCheck", personalChecked);
                intentSync.putExtra("from", this.getClass().getSimpleName());
                intentSync.putExtra("share", shareWhere);
                // The sync screen receives the current levels and check states and answers under
                // request code 89.
                startActivityForResult(intentSync, 89);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (network, at least one photo, album chosen), and each failure shows its
     * own toast. The upload result comes back through the presenter callbacks.
     */
    protected void submitPublish() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else {
            if (selectedPhotos.size() == 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.class_photo_select_photo_tip));
            } else if (StringUtils.isEmpty(albumId)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.class_photo_select_album_tip));
            } else {
                ((ClassPhotoPublishPresenter) getPresenter()).uploadPhotos(selectedPhotos, userId, schoolId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored and the previous values kept.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 96) {
                ClassPhotoList photoList = (ClassPhotoList) data.getSerializableExtra("data");
                tvAlbumName.setText(photoList.getAlbumName());
                albumId = photoList.getAlbumId();
                ImageLoader.displayImage(mAppContext, photoList.getImgUrl(), ivAlbumCover, ImageGlideOptionsUtil.optImageSmall());
            } else if (requestCode == 89) {
                shareWhere = data.getStringExtra("growingShareWhere");
                // Each flag defaults to true when the sync screen omits it.
                schoolChecked = data.getBooleanExtra("isSchoolCheck", true);
                classChecked = data.getBooleanExtra("isClassCheck", true);
                personalChecked = data.getBooleanExtra("isPersonalCheck", true);
                tvSyncUser.setText(data.getStringExtra("syncContent"));
            } else if (requestCode == 4) {
                // Replaces the whole list; refreshPhotoGrid(false) keeps the launch extra from
                // overwriting it.
                selectedPhotos = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                refreshPhotoGrid(false);
            }
        }
    }

    @Override
    public void onPublishResult(int result) {
        // On 80 the screen stays open: it shows a success toast, posts code 32 on RxBus and asks
        // the presenter to sync to the grow path. On 136 it returns to the caller.
        if (result == 80) {
            showToast(getString(R.string.send_data_success), true);
            sentAlbumId = albumId;
            RxBus.getInstance().postWithCode(32, true);

            ((ClassPhotoPublishPresenter) getPresenter()).syncToGrowPath(personalChecked, sendType,
                    shareWhere, userId, schoolId, classCode, userName, description, clientId,
                    sentAlbumId, roleType, AccountCache.getUserId(mAppContext),
                    AccountCache.getAccountName(mAppContext));
        } else if (result == 136) {
            if (sourceFrom.contains("ClassPhotoDetailAct")) { // ClassPhotoDetailAct -> ClassPhotoPublishAct
                Intent intent = new Intent(mAppContext, ClassPhotoDetailAct.class);
                intent.putExtra("albumId", albumId);
                // Cover is the first selected photo, using its compressed path when one exists.
                intent.putExtra("coverUrl",
                        StringUtils.isEmpty(selectedPhotos.get(0).getCompressPath()) ?
                                selectedPhotos.get(0).getPath() : selectedPhotos.get(0).getCompressPath());
                setResult(RESULT_OK, intent);
            } else if (sourceFrom.contains("ClassPhotoFragmentAct")) { // ClassPhotoFragmentAct -> ClassPhotoPublishAct
                Intent intent = new Intent(mAppContext, YouErClassPhotoFragmentAct.class);
                setResult(RESULT_OK, intent);
            }
            // Compressed copies are cleared before closing, as the exit dialog also does. If
            // "from" matches neither branch, no result is set.
            AppUtil.clearCompressDir(mAppContext, null);
            finish();
        }
    }

    @Override
    public void onAlbumListLoaded(List<ClassPhotoList> list) {
        // The first album becomes the default. Otherwise only a prompt is shown and albumId keeps
        // its current value.
        if (!StringUtils.isEmpty(list) && list.size() > 0) {
            albumId = list.get(0).getAlbumId();
            tvAlbumName.setText(list.get(0).getAlbumName());
            ImageLoader.displayImage(mAppContext, list.get(0).getImgUrl(), ivAlbumCover, ImageGlideOptionsUtil.optImageSmall());
        } else {
            tvAlbumName.setText("请选择您要发布的相册");
        }
    }

    @Override
    public void onPublishFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onDescriptionInput(String description) {
        // Uses whatever albumId holds at this moment.
        this.description = description;// 更新内容描述
        ((ClassPhotoPublishPresenter) getPresenter()).addPhotosToAlbum(userId, schoolId, albumId, description);
    }

    /**
     * Intent extras come first, with AccountCache as the fallback when they are empty. For
     * shareWhere, schoolSyncLevel 0 gives "2", schoolSyncLevel 1 with classSyncLevel 0 gives "1",
     * and two non-zero levels keep the default "2". accountId comes from the same source as
     * userId.
     */
    public ClassPhotoPublishPresenter createPresenter() {
        // MVP Model 参数配置
        classCode = getIntent().getStringExtra("classCode");
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountCache.getClassCode(mAppContext); // 切换到new信息
        }
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountCache.getOldClassCode(mAppContext); // 切换到old信息
        }
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        clientId = AccountCache.getClientId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);

        schoolSyncLevel = AccountCache.getSchoolSyncLevel(mAppContext);
        classSyncLevel = AccountCache.getClassSyncLevel(mAppContext);
        if (schoolSyncLevel == 0) {
            shareWhere = "2";
        } else if (classSyncLevel == 0) {
            shareWhere = "1";
        }
        zoneSyncLevel = AccountCache.getZoneSyncLevel(mAppContext);
        zoneClassSyncLevel = AccountCache.getZoneClassSyncLevel(mAppContext);

        roleType = AccountCache.getIdentity(mAppContext);
        accountId = AccountCache.getUserId(mAppContext);// 账号id
        return new ClassPhotoPublishPresenter(this, mAppContext, roleType, accountId);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * 退出提示
     */
    private void showExitDialog() {
        View header = new DialogView(this)
                .getHeaderView(false, getString(R.string.prompt), false, -1);
        View v = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View footer = new DialogView(this)
                .getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(v).setHeadView(header).setFooterView(footer)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // Cancel only dismisses the dialog; confirm also clears compressed images
                        // and finishes. Back therefore never closes the screen without this
                        // confirmation.
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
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
     * 申请相机和存储权限，获得后启动图片选择组件
     */
    public void pickPhotos() {
        // Request code 9 is the one onPermissionsGranted checks for.
        ensurePermissions(getString(R.string.permission_app_photo),
                9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);
        // The selector opens only when the granted list is as long as the requested permission
        // array.
        if (requestCode == 9
                && CommonConst.PERMISSION_CAMERA_STORAGE.length == list.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            } else {
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 选择是否编辑
                intent.putExtra("edit_image", true);
                // 选择是否原图
                intent.putExtra("select_show_original", false);
                // 选择是否开启压缩
                intent.putExtra("extra_enable_compress", false);
                // 选择最大图片限制值
                intent.putExtra("max_select_count", 9);
                // 选择图片限制模式
                intent.putExtra("select_count_mode", 1);
                // 选择图片根目录
                intent.putExtra("extra.imageRootDir", "medias/image/");
                // 选择图片压缩根目录
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                // The current selection is handed to the selector as "default_list2" when
                // non-empty, and its answer arrives under request code 4.
                if (!StringUtils.isEmpty(selectedPhotos)) {
                    intent.putExtra("default_list2", selectedPhotos);
                }
                // 带返回
                startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        // Asks again unless a permission was permanently denied, in which case nothing more
        // happens.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            pickPhotos();
        }
    }
}
