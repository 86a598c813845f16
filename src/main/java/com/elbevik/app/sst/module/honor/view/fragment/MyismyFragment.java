/*
 * Shows a user's profile page with avatar, name, school, class, dream text and a paged photo grid,
 * and allows editing only when the shown user is the logged-in one. Building the presenter also
 * reads the target user code and the cached login user code, role and org code. processLogic then
 * decides isEditable, builds the grid, loads the user detail and starts a refresh that asks for
 * the first photo page. Edits happen in other screens started for a result, and onActivityResult
 * routes each request code back into the presenter's account detail, its image path list or its
 * upload call. The presenter reports back through showUserInfo, addPhotos, removePhoto and
 * refreshImageGrid, which work on the presenter's photo and image path lists that the grid adapter
 * is built over.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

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

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.presenter.HappyOneContract;
import com.elbevik.app.sst.module.honor.presenter.HappyOnePresenter;
import com.elbevik.app.sst.module.honor.view.adapter.PhotoAdapter;
import com.elbevik.app.sst.module.honor.view.activity.DreamEditAct;
import com.elbevik.app.sst.module.honor.view.activity.MyInformationAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MyismyFragment extends BaseFragment implements HappyOneContract.PhotoView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_user_headimg)
    ImageView ivHeadimg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_school)
    TextView tvSchoolName;
    @BindView(R.id.tv_user_grade)
    TextView tvClassName;
    @BindView(R.id.tv_dream_description)
    TextView tvDreamDesc;
    @BindView(R.id.tv_dream_text)
    TextView tvDreamText;
    @BindView(R.id.layout_item_userinfo)
    LinearLayout layoutUserInfo;
    @BindView(R.id.gv_images)
    CustomGridView gvImages;

    /**
     * Bundle key written by newInstance and read back in createPresenter.
     */
    private static final String ARG_USER_CODE = "userCode";
    /**
     * Request codes for startActivityForResult; onActivityResult also handles 4 for the image
     * selector and 17 for the photo viewer, while 9 is the permission request code.
     */
    private static final int REQUEST_DREAM_EDIT             = 1;
    private static final int REQUEST_MY_INFORMATION         = 2;
    private PhotoAdapter     photoAdapter;
    private String userCode;
    private String loginUserCode;
    private int userRole;
    private String orgCode;
    /**
     * Last avatar URL handed to the image loader, set by both loadAvatar and showUserInfo.
     */
    private String avatarUrl;
    /**
     * Dream text as last loaded from the detail or returned by DreamEditAct; it is passed to
     * DreamEditAct as the starting text.
     */
    private String dreamContent;

    //是否是自己
    private boolean isEditable = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static MyismyFragment newInstance(String userCode) {

        MyismyFragment fragment = new MyismyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_personal_profile_myismy;
    }

    public HappyOnePresenter createPresenter() {

        // These fields are filled as a side effect of building the presenter inside
        // injectDependencies.
        userCode = getArguments().getString(ARG_USER_CODE);
        loginUserCode = AccountCache.getUserId(context);
        userRole = AccountCache.getUserType(context);
        orgCode = AccountCache.getOrgCode(context);
        return new HappyOnePresenter(this, getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // This only warns; the rest of the setup still runs with the empty code.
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

                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(activity, MyInformationAct.class);
                    // Passes the presenter's current detail, which can be null before it has
                    // loaded; an edited detail comes back under the same key in onActivityResult.
                    intent.putExtra("accountDetail", ((HappyOnePresenter) getPresenter()).getAccountDetail());
                    startActivityForResult(intent, REQUEST_MY_INFORMATION);
                }
            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When editable, position 0 starts the photo permission request and the photo
                // cells are shifted by one, so tapping position 3 opens the viewer at image 2.
                // When not editable, positions match image indices directly.
                if (position == 0) {
                    if (isEditable) {
                        requestPhotoPermission();
                    } else {
                        SSTPhotoViewAct.startForResult(MyismyFragment.this.activity, null, 0,
                                ((HappyOnePresenter) getPresenter()).getImagePaths(), position, !isEditable, false, 17);
                    }
                } else {
                    SSTPhotoViewAct.startForResult(MyismyFragment.this.activity, null, 0,
                            ((HappyOnePresenter) getPresenter()).getImagePaths(), isEditable ? position - 1 : position, !isEditable, false, 17);
                }
            }
        });

        tvDreamDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!FastClickUtils.isFastClick()) {
                    if (isEditable) {
                        // Only the profile owner can open the editor. The stored dream text is
                        // passed only once a detail has loaded; before that an empty string is
                        // sent.
                        DreamEditAct.startForResult(MyismyFragment.this,
                                ((HappyOnePresenter) getPresenter()).getAccountDetail() != null ? dreamContent : "", REQUEST_DREAM_EDIT);
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void processLogic() {

        // isEditable must be set before refreshImageGrid, because the adapter takes the flag only
        // when it is first created.
        isEditable = AccountCache.isCurrentUser(context, userCode);
        tvDreamText.setText(getString(R.string.my_dream));
        refreshImageGrid();
        ((HappyOnePresenter) getPresenter()).loadUserDetail(userCode);
        // Starts a refresh through the layout; its listener is onRefresh, which initEvent
        // registered.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, the loaded detail's avatar is preferred and the cached avatar is the
        // fallback, so a detail replaced in onActivityResult shows its avatar here.
        if (((HappyOnePresenter) getPresenter()).getAccountDetail() != null) {
            loadAvatar(((HappyOnePresenter) getPresenter()).getAccountDetail().getAvatar());
        } else {
            loadAvatar(AccountCache.getAvatar(context));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_DREAM_EDIT:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    boolean isContentChanged = data.getBooleanExtra("isContentChanged", false);
                    // The text is replaced only when the editor reports a change and the view is
                    // still present; the two leading spaces match the indent used in showUserInfo.
                    if (isContentChanged && !activity.isFinishing() && tvDreamDesc != null) {
                        dreamContent = data.getStringExtra("dreamContent");
                        AppUtil.setTextByHtml(activity, tvDreamDesc, "", "  "+dreamContent);
                    }
                }
                break;

            case REQUEST_MY_INFORMATION:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // A returned detail replaces the presenter's copy, and onResume then reads its
                    // avatar.
                    AccountDetail accountDetail = (AccountDetail) data.getSerializableExtra("accountDetail");
                    if (accountDetail != null) {
                        ((HappyOnePresenter) getPresenter()).setAccountDetail(accountDetail);
                    }
                }
                break;

            // Result of the image selector started in onPermissionsGranted. A non-empty selection
            // is uploaded with the login user, target user, role and org codes; a cancel or
            // missing data shows the cancel toast instead.
            case 4:
                if (Activity.RESULT_OK == resultCode && data != null) {

                    ArrayList uploadfileList = (ArrayList) data.getSerializableExtra("select_result2");
                    if (uploadfileList != null && uploadfileList.size() > 0) {
                        ((HappyOnePresenter) getPresenter()).uploadPhotos(uploadfileList, loginUserCode, userCode, userRole, orgCode);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;

            case 17:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("extra.imgPaths");
                    // The image path list is cleared and refilled rather than swapped for a new
                    // list, and then the grid is notified; a null list leaves the grid as it was.
                    if (imgPaths != null) {
                        ((HappyOnePresenter) getPresenter()).getImagePaths().clear();
                        ((HappyOnePresenter) getPresenter()).getImagePaths().addAll(imgPaths);
                        refreshImageGrid();
                    }
                    // Account details returned with the result are applied as well
                    AccountDetail accountDetail = (AccountDetail) data.getSerializableExtra("accountDetail");
                    if (accountDetail != null) {
                        ((HappyOnePresenter) getPresenter()).setAccountDetail(accountDetail);
                    }
                }
                break;
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar(String avatar) {

        // Nothing happens once the fragment is detached, when the bound view is gone or for an
        // empty URL, and in those cases avatarUrl keeps its previous value.
        if (isAdded()) {
            if (ivHeadimg != null && !StringUtils.isEmpty(avatar)) {

                ImageLoader.displayImage(context, avatar, ivHeadimg, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
                avatarUrl = avatar;
            }
        }
    }

    @Override
    public void showUserInfo() {

        // With no detail, only a toast appears and the views keep their current text.
        if (((HappyOnePresenter) getPresenter()).getAccountDetail() != null) {
            avatarUrl = ((HappyOnePresenter) getPresenter()).getAccountDetail().getAvatar();
            ImageLoader.displayImage(context, avatarUrl, ivHeadimg, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
            tvUserName.setText(((HappyOnePresenter) getPresenter()).getAccountDetail().getTrueName());
            tvSchoolName.setText(((HappyOnePresenter) getPresenter()).getAccountDetail().getSchoolName());
            tvClassName.setText(((HappyOnePresenter) getPresenter()).getAccountDetail().getClassName());
            // An empty dream leaves the current text on screen, but dreamContent below is set from
            // the detail either way.
            if (!StringUtils.isEmpty(((HappyOnePresenter) getPresenter()).getAccountDetail().getDream())) {
                AppUtil.setTextByHtml(activity, tvDreamDesc, "", "  "+((HappyOnePresenter) getPresenter()).getAccountDetail().getDream());
            }
            dreamContent = ((HappyOnePresenter) getPresenter()).getAccountDetail().getDream();
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.information_error));
        }
    }

    @Override
    public void addPhotos(List<UserPhoto> userPhotos) {
        // New photos go ahead of the existing ones, and the path list is rebuilt from the whole
        // photo list, so with photos a and b plus a new photo c the grid shows c, a, b. Nothing
        // happens for a viewer who is not the owner or for an empty or null list.
        if (isEditable && userPhotos != null && userPhotos.size() > 0) {
            ((HappyOnePresenter) getPresenter()).getUserPhotos().addAll(0, userPhotos);
            ((HappyOnePresenter) getPresenter()).getImagePaths().clear();
            for (UserPhoto userPhoto : ((HappyOnePresenter) getPresenter()).getUserPhotos()) {
                ((HappyOnePresenter) getPresenter()).getImagePaths().add(userPhoto.getPhotoUrl());
            }
            refreshImageGrid();
        }
    }

    @Override
    public void removePhoto(String url) {

        UserPhoto userPhoto = null;
        int index = 0;
        // Finds the first photo whose URL equals the given one; indexOf then returns the position
        // of the first element equal to it.
        for (UserPhoto photo : ((HappyOnePresenter) getPresenter()).getUserPhotos()) {
            if (photo.getPhotoUrl().equals(url)) {
                userPhoto = photo;
                index = ((HappyOnePresenter) getPresenter()).getUserPhotos().indexOf(photo);
                break;
            }
        }
        // A matched photo without an id stays in the list, and no delete is requested for it.
        if (userPhoto != null && !StringUtils.isEmpty(userPhoto.getId())) {
            ((HappyOnePresenter) getPresenter()).getUserPhotos().remove(index);
            String id = userPhoto.getId();
            if (!TextUtils.isEmpty(id)) {
                ((HappyOnePresenter) getPresenter()).deletePhoto(id);
            }
        }
    }

    @Override
    public void startRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void stopRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void refreshImageGrid() {

        if (photoAdapter == null) {
            // The adapter is built once over the presenter's image path list with the editable
            // flag, and later calls only notify it, so the path list must be changed in place for
            // the grid to show the change.
            photoAdapter = new PhotoAdapter(activity, ((HappyOnePresenter) getPresenter()).getImagePaths(), isEditable, 2);
            gvImages.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards one path to the presenter's single-upload call, together with the literal 1 and the
     * target user code.
     */
    @Override
    public void uploadPhoto(String path) {
        ((HappyOnePresenter) getPresenter()).uploadPhoto(path, 1, userCode);
    }

    @Override
    public boolean isFragmentAdded() {
        // Reports whether the fragment is still attached, as the view contract requires.
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // After the base handling, tells the refresh layout that no further pages remain.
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
    public void onRefresh(RefreshLayout refreshlayout) {

        // Offline: a toast is shown and the refresh ends; otherwise true asks the presenter for a
        // fresh first page.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshlayout);
        } else {
            ((HappyOnePresenter) getPresenter()).requestPhotoList(true, userCode, "1");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

        // Same offline handling as onRefresh; otherwise false asks the presenter for the next
        // page.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshlayout);
        } else {
            ((HappyOnePresenter) getPresenter()).requestPhotoList(false, userCode, "1");
        }
    }

    private void requestPhotoPermission() {
        // 9 is the request code that both permission callbacks check.
        performCodeWithPermission(getString(R.string.permission_app_photo), 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);

        // The selector opens only when the granted count equals the size of the camera and storage
        // group, meaning every permission was granted; its result comes back under request code 4.
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            Intent intent = new Intent(getActivity(), SSTImageSelectorAct.class);
            // 是否显示拍照
            intent.putExtra("show_camera", true);
            // 选择数量
            intent.putExtra("max_select_count", 9);
            // 单选or多选
            intent.putExtra("select_count_mode", 1);
            // 编辑拍照图
            intent.putExtra("edit_image", false);
            // 图片原始存储目录
            intent.putExtra("extra.imageRootDir", "medias/image/");
            // 是否显示剪裁
            intent.putExtra("edit_show_clip", false);
            // 是否显示原图
            intent.putExtra("select_show_original", false);
            // 图片压缩存储目录
            intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
            // 是否压缩图片
            intent.putExtra("extra_enable_compress", false);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);

        // A denial that is not permanent asks again at once, so the prompt repeats until the
        // permissions are granted or one is permanently denied.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
