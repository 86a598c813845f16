/*
 * Shows one user's profile page: avatar, name, school, class, a dream text and a photo grid inside
 * a pull-to-refresh layout that pages through photos. A UserPhotoPresenter holds the account
 * detail and the photo lists; this fragment asks it to load them, and the PhotoView2 callbacks
 * such as showAccountDetail, showPhotos and onLoadComplete read the presenter's state back into
 * the views. The isOwner flag, set when it matches the viewed user against the current account,
 * decides whether the dream can be edited, what the grid's first cell does and whether loaded
 * photos enter the grid. Results from the info, dream-edit, image-selector and photo-viewer
 * screens return through onActivityResult and update the presenter's lists or detail.
 */
package com.elbevik.app.sst.account.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.presenter.PhotoContract;
import com.elbevik.app.sst.account.presenter.UserPhotoPresenter;
import com.elbevik.app.sst.account.view.adapter.ImagePreviewAdapter;
import com.elbevik.app.sst.account.view.activity.DreamEditAct;
import com.elbevik.app.sst.account.view.activity.MyInformationAct;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyismyFragment extends BaseFragment implements PhotoContract.PhotoView2,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Key under which newInstance stores the viewed user's code and createPresenter reads it back.
     */
    private static final String USER_CODE_ARG = "userCode";
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.iv_user_headimg)
    ImageView ivHeadimg;
    @BindView(R2.id.tv_user_name)
    TextView tvUserName;
    @BindView(R2.id.tv_user_school)
    TextView tvSchoolName;
    @BindView(R2.id.tv_user_grade)
    TextView tvClassName;
    @BindView(R2.id.tv_dream_description)
    TextView tvDreamDesc;
    @BindView(R2.id.tv_dream_text)
    TextView tvDreamText;
    @BindView(R2.id.layout_item_userinfo)
    LinearLayout layoutUserInfo;
    @BindView(R2.id.gv_images)
    CustomGridView gvImages;
    /**
     * Filled in createPresenter: userCode from the arguments; userId, schoolId and orgId from
     * AccountCache. All four are passed unchanged to uploadImages.
     */
    private String userCode;
    private String userId;
    private int schoolId;
    private String orgId;

    /**
     * Request codes for screens this fragment starts. The photo viewer uses the literal 17 and the
     * permission flow the literal 9, so new codes must not reuse those values.
     */
    private static final int REQUEST_EDIT_DREAM = 1;
    private static final int REQUEST_MY_INFO = 2;
    private static final int REQUEST_PHOTO_SELECT = 4;

    /**
     * Built once by refreshPhotoGrid over the presenter's photo URL list. Later calls only notify
     * it, so its owner flag is fixed at creation.
     */
    private ImagePreviewAdapter photoAdapter;
    private String avatarUrl;
    /**
     * Latest dream text, taken from showAccountDetail or from a dream-edit result, and handed to
     * DreamEditAct as the starting text.
     */
    private String dreamContent;
    /**
     * Drives the grid's position offset, dream editing and whether showPhotos does anything;
     * processLogic sets it.
     */
    private boolean isOwner = false;

    /**
     * The code goes into the argument Bundle, which Android restores when it re-creates the
     * fragment, so createPresenter can still read it then.
     */
    public static MyismyFragment newInstance(String userCode) {
        MyismyFragment fragment = new MyismyFragment();
        Bundle args = new Bundle();
        args.putString(USER_CODE_ARG, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_fgmt_personal_profile_myismy;
    }

    public UserPhotoPresenter createPresenter() {
        // Requires construction through newInstance: without arguments getArguments() returns null
        // and this line throws. These fields are set only as a side effect of building the
        // presenter.
        userCode = getArguments().getString(USER_CODE_ARG);
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getUserAccountType(mAppContext);
        orgId = AccountCache.getFamilyStudentUserId(mAppContext);
        return new UserPhotoPresenter(this, getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // An empty userCode only shows an error toast; setup continues with the empty code.
        if (TextUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored whenever FastClickUtils.isFastClick() returns true.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, MyInformationAct.class);
                    // Passes the presenter's current detail, which is still null if the account
                    // detail has not loaded.
                    intent.putExtra("accountDetail", ((UserPhotoPresenter) getPresenter()).getAccountDetail());
                    MyismyFragment.this.startActivityForResult(intent, REQUEST_MY_INFO);
                }
            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the owner, cell 0 starts the photo permission flow and every later cell maps
                // to photo index position - 1; tapping cell 3 opens URL index 2. For others the
                // position is used unchanged, and the sixth argument is always the negation of
                // isOwner.
                if (position == 0) {
                    if (isOwner) {
                        requestPhotoPermission();
                    } else {
                        SSTPhotoViewAct.startForResult(mActivity, null, 0, ((UserPhotoPresenter) getPresenter()).getPhotoUrls(), position, isOwner ? false : true, false, 17);
                    }
                } else {
                    SSTPhotoViewAct.startForResult(mActivity, null, 0, ((UserPhotoPresenter) getPresenter()).getPhotoUrls(), isOwner ? position - 1 : position, isOwner ? false : true, false, 17);
                }
            }
        });

        tvDreamDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Only the owner opens the editor; other users' taps do nothing.
                    if (isOwner) {
                        DreamEditAct.start(MyismyFragment.this, ((UserPhotoPresenter) getPresenter()).getAccountDetail() != null ? dreamContent : "", REQUEST_EDIT_DREAM);
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void processLogic() {
        // Must be set before refreshPhotoGrid, because the adapter takes isOwner once when it is
        // created.
        isOwner = AccountCache.isCurrentUser(mAppContext, userCode);

        tvDreamText.setText(getString(R.string.my_dream));

        refreshPhotoGrid();

        ((UserPhotoPresenter) getPresenter()).loadAccountDetail(userCode);

        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Prefers the loaded detail's avatar and falls back to the cached avatar until the detail
        // arrives.
        if (((UserPhotoPresenter) getPresenter()).getAccountDetail() != null) {
            loadHeadImage(((UserPhotoPresenter) getPresenter()).getAccountDetail().getAvatar());
        } else {
            loadHeadImage(AccountCache.getAvatar(mAppContext));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the REQUEST_MY_INFO and 17 cases break out to the trailing account-detail update;
        // the other cases return before it.
        switch (requestCode) {
            // Does nothing itself. A returned detail is applied by the shared block after the
            // switch.
            case REQUEST_MY_INFO:

                break;
            case REQUEST_EDIT_DREAM:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean isContentChanged = data.getBooleanExtra("isContentChanged", false);
                    // Updates the text only when the editor reports a change and the host activity
                    // is not finishing.
                    if (isContentChanged && !mActivity.isFinishing()) {
                        if (tvDreamDesc != null) {
                            dreamContent = data.getStringExtra("dreamContent");
                            // Two leading spaces are prepended, matching showAccountDetail, with
                            // an empty name part.
                            CommonHelper.setNameAndContent(mActivity, tvDreamDesc, "", "  " + dreamContent);
                        }
                    }
                }
                return;
            case REQUEST_PHOTO_SELECT:
                // A cancelled result or missing data shows the cancel toast. An OK result with an
                // empty list shows nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The selector returns its picks under "select_result2".
                    ArrayList<ImageItem> photos = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    // Paths are cached on the presenter before the upload begins.
                    if (photos != null && photos.size() > 0) {
                        ((UserPhotoPresenter) getPresenter()).cacheImagePaths(photos);

                        ((UserPhotoPresenter) getPresenter()).uploadImages(photos, userId, userCode, schoolId, orgId);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                return;
            case 17:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> photoUrls = data.getStringArrayListExtra("extra.imgPaths");
                    // The list returned by getPhotoUrls is refilled in place rather than replaced,
                    // then the grid is redrawn. An empty or missing list leaves the grid as it
                    // was.
                    if (photoUrls != null && photoUrls.size() > 0) {
                        ((UserPhotoPresenter) getPresenter()).getPhotoUrls().clear();
                        ((UserPhotoPresenter) getPresenter()).getPhotoUrls().addAll(photoUrls);

                        refreshPhotoGrid();
                    }
                }
                break;
            default:
                return;
        }

        // A RESULT_OK return from MyInformationAct carrying an "accountDetail" extra replaces the
        // presenter's detail, and onResume then draws the avatar from it.
        if (resultCode == Activity.RESULT_OK && data != null) {
            AccountDetail accountDetail = (AccountDetail) data.getSerializableExtra("accountDetail");
            if (accountDetail != null) {
                ((UserPhotoPresenter) getPresenter()).setAccountDetail(accountDetail);
            }
        }
    }

    /**
     * Skips work when the fragment is detached, the view is unbound or the URL is empty. avatarUrl
     * is recorded only when the image is actually requested.
     */
    private void loadHeadImage(String headImage) {
        if (isAdded()) {
            if (ivHeadimg != null && !StringUtils.isEmpty(headImage)) {

                ImageLoader.displayImage(mAppContext, headImage, ivHeadimg, GlideOptions.getUserAvatarOptions(userCode));

                avatarUrl = headImage;
            }
        }
    }

    @Override
    public void showAccountDetail() {
        if (((UserPhotoPresenter) getPresenter()).getAccountDetail() != null) {
            avatarUrl = ((UserPhotoPresenter) getPresenter()).getAccountDetail().getAvatar();

            ImageLoader.displayImage(mAppContext, avatarUrl, ivHeadimg, GlideOptions.getUserAvatarOptions(userCode));

            tvUserName.setText(((UserPhotoPresenter) getPresenter()).getAccountDetail().getTrueName());
            tvSchoolName.setText(((UserPhotoPresenter) getPresenter()).getAccountDetail().getSchoolName());
            tvClassName.setText(((UserPhotoPresenter) getPresenter()).getAccountDetail().getClassName());
            // The dream view is set only for a non-empty dream, yet dreamContent below is
            // overwritten even when the dream is empty or null.
            if (!StringUtils.isEmpty(((UserPhotoPresenter) getPresenter()).getAccountDetail().getDream())) {
                CommonHelper.setNameAndContent(mActivity, tvDreamDesc, "", "  " + ((UserPhotoPresenter) getPresenter()).getAccountDetail().getDream());
            }
            dreamContent = ((UserPhotoPresenter) getPresenter()).getAccountDetail().getDream();
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_information_error));
        }
    }

    @Override
    public void showPhotos(List<UserPhoto> photos) {
        // Only the owner's grid is filled here; for others the incoming list is not used.
        if (isOwner) {
            // New photos are prepended and the URL list is rebuilt from the whole photo list in
            // that order. With photos [A, B] and incoming [C], both lists become C, A, B.
            if (photos != null && photos.size() > 0) {
                ((UserPhotoPresenter) getPresenter()).getPhotos().addAll(0, photos);

                ((UserPhotoPresenter) getPresenter()).getPhotoUrls().clear();
                for (UserPhoto photo : ((UserPhotoPresenter) getPresenter()).getPhotos()) {
                    ((UserPhotoPresenter) getPresenter()).getPhotoUrls().add(photo.getPhotoUrl());
                }

                refreshPhotoGrid();
            }
        }
    }

    @Override
    public void removeImage(String imageUrl) {
        UserPhoto rm = null;
        int index = 0;
        // Finds the first photo whose URL equals imageUrl and takes its position with indexOf.
        for (UserPhoto photo : ((UserPhotoPresenter) getPresenter()).getPhotos()) {
            if (photo.getPhotoUrl().equals(imageUrl)) {
                index = ((UserPhotoPresenter) getPresenter()).getPhotos().indexOf(photo);
                rm = photo;
                break;
            }
        }
        // Removes the local entry and requests deletion only when the match has a non-empty id; an
        // unmatched URL changes nothing.
        if (rm != null && !StringUtils.isEmpty(rm.getId())) {
            ((UserPhotoPresenter) getPresenter()).getPhotos().remove(index);

            String photoId = rm.getId();
            if (!TextUtils.isEmpty(photoId)) {
                ((UserPhotoPresenter) getPresenter()).deletePhoto(photoId);
            }
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (mRefreshLayout != null) {
            // After a delete, the whole first page is reloaded through the normal refresh path.
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onLoadComplete() {
        if (mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void refreshPhotoGrid() {
        // The first call creates and attaches the adapter with the current isOwner; later calls
        // just notify it of data changes.
        if (photoAdapter == null) {
            photoAdapter = new ImagePreviewAdapter(mActivity, ((UserPhotoPresenter) getPresenter()).getPhotoUrls(), isOwner, 2);
            gvImages.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPublishResult(String str) {
        ((UserPhotoPresenter) getPresenter()).sendMessage(str, 1, userCode);
    }

    @Override
    public boolean isViewActive() {
        // The view counts as active only while the fragment is attached.
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the layout that no further pages exist, so it stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network the spinner is stopped at once, and nothing is requested.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(refreshLayout);
            return;
        }

        ((UserPhotoPresenter) getPresenter()).loadPhotos(true, userCode, "1");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same guard as onRefresh; the false flag asks the presenter for the next page instead of
        // the first.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(refreshLayout);
            return;
        }

        ((UserPhotoPresenter) getPresenter()).loadPhotos(false, userCode, "1");
    }

    private void requestPhotoPermission() {
        // Request code 9 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_photo), 9, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // The selector opens only when every permission in CAMERA_STORAGE_PERMISSIONS was
            // granted together. A partial grant has a smaller list and opens nothing.
            if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                Intent intent = new Intent(getActivity(), SSTImageSelectorAct.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 允许选择图片最大数
                intent.putExtra("max_select_count", 9);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 编辑模式
                intent.putExtra("edit_image", false);
                // The image root folder and the compress folder are the same relative temp path.
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", false);
                intent.putExtra("select_show_original", false);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                intent.putExtra("extra_enable_compress", false);
                // Started from the fragment, so the picks arrive in this fragment's
                // onActivityResult under REQUEST_PHOTO_SELECT.
                startActivityForResult(intent, REQUEST_PHOTO_SELECT);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial triggers the same request again, unless it was permanent.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
