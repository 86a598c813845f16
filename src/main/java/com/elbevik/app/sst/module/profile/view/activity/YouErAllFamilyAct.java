/*
 * Shows one account's family photos in a three-column grid under a full-width cover header. When
 * the shown account is the current user and not a family account type, it also lets that user
 * upload photos and choose a cover. The presenter holds the photo list and the URL list, and this
 * view reads and changes both directly. Request codes chain the flows: upload button to permission
 * request 9, then the image selector (4), then uploadImages(131); a grid tap opens the viewer
 * (17), then the cover setter (35), then uploadImages(130). On leaving, the locally kept photo
 * count and cover URL are returned as the result.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.image.ActivityCollector;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.profile.presenter.YouErAllFamilyContract;
import com.elbevik.app.sst.module.profile.presenter.YouErAllFamilyPresenter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.YouErAllFamilyAdpter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErAllFamilyAct extends BaseAppMVPActivity<YouErAllFamilyPresenter> implements YouErAllFamilyContract.View2, OnRefreshListener, OnLoadMoreListener {

    /**
     * Keys of the result intent built in finishWithResult: the photo count goes under
     * FAMILY_PHOTOES_EXTRA and the cover URL under COVER_PHOTO_EXTRA.
     */
    public static final String FAMILY_PHOTOES_EXTRA = "family_photoes";
    public static final String COVER_PHOTO_EXTRA = "cover_photo";
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Read from the "currentUser" extra in createPresenter; its photo count and cover are changed
     * locally as photos are added, deleted or set as cover, and then returned on exit.
     */
    private AccountDetail accountDetail;
    private YouErAllFamilyAdpter adapter;
    /**
     * Images waiting for upload, shared by the batch upload (request 4) and the single cover image
     * (request 35); cleared after loads, cover display, upload errors and destroy.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImageView coverImage;
    /**
     * canViewOnly is (!isMember || director) and canEditCover is (isMember && !director), so
     * exactly one of the two is true once initView has run.
     */
    private boolean canViewOnly;
    private boolean isMember;
    private boolean canEditCover;
    /**
     * Index returned by the photo viewer, -1 until then; onCoverSelected uses it to find the photo
     * id in the presenter's photo list.
     */
    private int coverPhotoIndex = -1;

    @Override
    public YouErAllFamilyPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The account goes under "currentUser", the key createPresenter reads; the caller's
     * requestCode receives the count and cover from finishWithResult.
     */
    public static void launch(Activity activity, AccountDetail accountDetail, int requestCode) {
        Intent intent = new Intent(activity, YouErAllFamilyAct.class);
        intent.putExtra("currentUser", accountDetail);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    /**
     * Sets accountDetail as a side effect; initView relies on this having run first, because it
     * checks accountDetail for null.
     */
    public YouErAllFamilyPresenter createPresenter() {
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("currentUser");
        return new YouErAllFamilyPresenter(this, mAppContext, accountDetail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.allfamily_text));
        // Every later step dereferences accountDetail, so without an account the screen closes at
        // once.
        if (accountDetail == null) {
            finish();
            return;
        }
        boolean isGroupDirector = UserRuleLogic.isFamilyAccount(accountDetail.getUserAccountType());
        isMember = AccountCache.isCurrentUser(mAppContext, accountDetail.getUserId());
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_upload));
        // Only a member who is not a family account type sees the upload button; this overrides
        // the VISIBLE set two lines above.
        headRight.setVisibility(isMember && !isGroupDirector ? View.VISIBLE : View.GONE);

        // Three columns with 3 dp spacing; the same column count is passed to the spacing
        // decoration.
        GridLayoutManager mManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dp2px(this, 3.0F), false, "YouErAllFamilyAct"));
        adapter = new YouErAllFamilyAdpter(this);
        recyclerView.setAdapter(adapter);

        // The header holds the cover image and sits in front of the photos, so the item listener
        // subtracts one from the adapter position to get the photo index.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_include_youer_all_family_header, null, false);
        adapter.setHeaderView(headView);
        coverImage = (ImageView) headView.findViewById(R.id.iv_top);
        // The cover fills the screen width at 0.67 of that height; for example, 1080 px gives
        // (int) 723.6 = 723 px.
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        lp.width = AppUtils.getScreenWidth(this);
        lp.height = (int) (AppUtils.getScreenWidth(this) * 0.67);

        canViewOnly = !isMember || isGroupDirector;  // 所有的家园照片浏览器
        canEditCover = isMember && !isGroupDirector;  //设置 封面

        // AppUtil.autoRefreshUI on the refresh layout is also how uploads, deletions and cover
        // changes trigger a reload later.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setOnItemListener(new YouErAllFamilyAdpter.OnItemListener() {
            @Override
            public void onItemListener(int position, String url) {
                // Opens the viewer on the presenter's URL list with the two permission flags;
                // request 17 brings its result back to handleImageResult.
                SSTPhotoViewAct.startForResult(YouErAllFamilyAct.this, null, 0, getPresenter().getPhotoUrls(), position - 1
                        , canViewOnly, canEditCover, 17);
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Repeated clicks that come too fast are dropped, so one tap cannot open two selectors or
        // finish twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finishWithResult();
                break;
            case R.id.btn_head_right:  // 上传
                // The button is already hidden for non-members; this check keeps the permission
                // request for members only.
                if (isMember) {
                    requestPhotoPermission();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // This local list shadows the field; its items are copied into the field, and
                    // the field is what gets passed to the presenter as upload type 131.
                    ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data
                            .getSerializableExtra("select_result2");
                    if (!StringUtils.isEmpty(selectedImages)) {
                        this.selectedImages.clear();
                        this.selectedImages.addAll(selectedImages);
                        getPresenter().uploadImages(131, this.selectedImages);

                    }

                } else {
                    // Any non-OK result, or OK with no data, counts as a cancelled selection.
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;
            case 35: // 设置所有家园的 封面
                // The cover setter returns one ImageItem under "extra.outputPath"; it is uploaded
                // alone as type 130.
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages.clear();
                    ImageItem selectMedia = (ImageItem) data.getSerializableExtra("extra.outputPath");
                    if (selectMedia != null) {
                        selectedImages.add(selectMedia);
                        getPresenter().uploadImages(130, selectedImages);
                    }
                }
                break;
            case 17:// 家园照片浏览
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleImageResult(data);
                }
                break;
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, the spinner is stopped and an error is shown; its retry button restarts a
        // refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
        } else {
            // A refresh passes false and load-more passes true, both with the presenter's current
            // photo list.
            getPresenter().loadPhotos(false, getPresenter().getPhotoList());
        }

    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
        } else {
            getPresenter().loadPhotos(true, getPresenter().getPhotoList());
        }

    }

    @Override
    public void onPhotoDeleted() {
        // The count is lowered by one locally before reloading, so the count returned on exit
        // matches the deletion.
        accountDetail.setUserFamilyPhotoCount(accountDetail.getUserFamilyPhotoCount() - 1);
        if (mRefreshLayout != null) {
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void showCoverImage() {
        selectedImages.clear();
        // Shows the account's cover URL with the default family cover options, then reloads the
        // grid.
        ImageLoader.displayImage(mAppContext, accountDetail.getUserFamilyPhotoCover(), coverImage, ImageGlideOptionsUtil.optDefaultFamilyCoverImage());
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onPhotoListLoaded(List<UserPhoto> photoList) {
        selectedImages.clear();
        showToast(getString(R.string.send_data_success), true);

        // Results are ignored for non-members; new photos are put in front, and the URL list is
        // rebuilt from the whole photo list so both lists keep the same order, e.g. 2 new and 5
        // old give 7 URLs with the new ones first.
        if (photoList != null && photoList.size() > 0 && isMember) {
            getPresenter().getPhotoList().addAll(0, photoList);
            getPresenter().getPhotoUrls().clear();
            for (UserPhoto photo : getPresenter().getPhotoList()) {
                getPresenter().getPhotoUrls().add(photo.getPhotoUrl());
            }
            // The count grows by the number of photos added in this batch.
            accountDetail.setUserFamilyPhotoCount(accountDetail.getUserFamilyPhotoCount() + photoList.size());
            adapter.addDatas(getPresenter().getPhotoUrls());
        }
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onCoverSelected(String coverPath) {

        // The new cover path is stored locally first; the server update needs the id of the photo
        // picked in the viewer, and without one only a log line is written.
        accountDetail.setUserFamilyPhotoCover(coverPath);
        String coverId = "";
        if (coverPhotoIndex > -1) {
            UserPhoto photo = getPresenter().getPhotoList().get(coverPhotoIndex);
            if (photo != null) {
                coverId = photo.getId();
            }
        }

        if (!TextUtils.isEmpty(coverId)) {
            getPresenter().updateCover(coverId, accountDetail.getUserFamilyPhotoCover());
        } else {
            Log.d(TAG, "cover is null");
        }
    }

    @Override
    public void removePhoto(String photoId) {
        getPresenter().deletePhoto(photoId);
    }

    @Override
    public void onCoverUrlChanged(String coverUrl) {
        // Unlike showCoverImage, this only redraws the cover and does not reload the grid.
        accountDetail.setUserFamilyPhotoCover(coverUrl);
        ImageLoader.displayImage(mAppContext, accountDetail.getUserFamilyPhotoCover(), coverImage, ImageGlideOptionsUtil.optDefaultFamilyCoverImage());
    }

    @Override
    public void refreshPhotos() {
        // Pushes the URL list to the adapter, switches between content and empty state, then
        // redraws.
        adapter.addDatas(getPresenter().getPhotoUrls());
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }

    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        // With no data, the cover header shows the empty-state drawable as its background.
        if (!isActivityFinishing() && coverImage != null) {
            coverImage.setBackgroundResource(R.drawable.family_state_empt);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        if (!isActivityFinishing() && mProgressLayout != null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onOperationError(int errCode) {
        // -100 is a failed delete and -99 a failed cover update; -98 and -97 also clear the
        // pending images; other codes are ignored.
        switch (errCode) {
            case -100:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
                break;
            case -98:
                selectedImages.clear();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
                break;
            case -97:
                selectedImages.clear();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.allfamily_upload_cover_success));
                break;
            case -99:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.allfamily_update_cover_error));
                break;
            default:
                break;
        }
    }

    @Override
    public void updateEmptyState() {
        if (!isActivityFinishing() && mProgressLayout != null) {
            // The progress layout shows content when the adapter reports any item and the empty
            // placeholder otherwise.
            int count = adapter.getItemCount();
            if (count > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_no_message), null);
            }
        }
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }


    @Override
    public void onDestroy() {
        // ActivityCollector is released before the base teardown, and the pending images are
        // cleared after it.
        ActivityCollector.release(mAppContext);
        super.onDestroy();
        selectedImages.clear();
    }

    //返回退出当前界面时回传照片数量和封面
    private void finishWithResult() {
        // The header back button and system back both arrive here, so the caller always gets
        // RESULT_OK with the current count and cover.
        Intent intent = new Intent();
        intent.putExtra(FAMILY_PHOTOES_EXTRA, accountDetail.getUserFamilyPhotoCount());
        intent.putExtra(COVER_PHOTO_EXTRA, accountDetail.getUserFamilyPhotoCover());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector opens only when every requested camera and storage permission is granted;
        // it allows up to 9 images with camera and editing on, clipping, original and compression
        // off, and reports back as request 4.
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("edit_image", true);
            intent.putExtra("extra.imageRootDir", "medias/image/");
            intent.putExtra("edit_show_clip", false);
            intent.putExtra("select_show_original", false);
            intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
            intent.putExtra("extra_enable_compress", false);
            startActivityForResult(intent, 4);

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A denial of request 9 asks for the permissions again, unless a permission was
            // permanently denied.
            requestPhotoPermission();
        }
    }

    /**
     * 请求相机和存储权限
     */
    private void requestPhotoPermission() {
        // Request code 9 is the value both permission callbacks check.
        ensurePermissions(getString(R.string.permission_app_photo), 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }


    /**
     * handle image result
     */
    private void handleImageResult(Intent data) {
        // An editor sends the picked photo on to the cover setter (35); a view-only user gets the
        // viewer's returned paths as the new URL list.
        if (canEditCover) {
            // The -1 default leaves onCoverSelected without a photo id when the viewer gives no
            // index.
            coverPhotoIndex = data.getIntExtra("extra.current_image_index", -1);
            String currentPath = data.getStringExtra("extra.current_image_path");
            if (!TextUtils.isEmpty(currentPath)) {
                YouErAllFamilySetCoverImageAct.start(this, currentPath , 35);
            }
        } else if (canViewOnly) {
            // Only a non-empty list replaces the presenter's URLs; a missing or empty one leaves
            // the grid as it is.
            List<String> imgs = data.getStringArrayListExtra("extra.imgPaths");
            if (imgs != null && imgs.size() > 0) {
                getPresenter().getPhotoUrls().clear();
                getPresenter().getPhotoUrls().addAll(imgs);
                adapter.addDatas(getPresenter().getPhotoUrls());
            }
        }

    }



}
