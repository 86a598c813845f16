/*
 * Shows a user's photos in a grid with pull-to-refresh and load-more, backed by a
 * HappyOnePresenter that holds both the UserPhoto list and the list of image paths given to the
 * PhotoAdapter. processLogic reads the user code, decides ownership, builds the adapter and starts
 * a refresh. Refresh and load-more ask the presenter for the owner's photos by account id, or for
 * another user's photos by user code. For the owner, the first grid cell opens the image selector,
 * and its result uploads the picked images; other cells open the photo viewer, whose result
 * replaces the path list. The presenter reports back through showPhotos, deletePhoto and the
 * refresh hooks.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.presenter.HappyOneContract;
import com.elbevik.app.sst.module.honor.presenter.HappyOnePresenter;
import com.elbevik.app.sst.module.honor.view.adapter.PhotoAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HappyOneFragment extends BaseFragment<HappyOnePresenter> implements HappyOneContract.PhotoView, OnRefreshListener, OnLoadMoreListener {

    private static final String KEY_USER_CODE = "userCode";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressLinearLayout mProgressLayout;
    @BindView(R.id.gv_images)
    CustomGridView gvImages;

    /**
     * Set in processLogic. It decides the adapter mode, how clicked cells map to images, which id
     * loadPhotos receives, and whether showPhotos applies its results.
     */
    private boolean isCurrentUser = false;
    /**
     * Read from the arguments in processLogic and used for uploads and for loading another user's
     * photos.
     */
    private String userCode;
    /**
     * These three account values are cached in createPresenter and forwarded to uploadPhotos, so
     * they reflect the account at the time the fragment was created.
     */
    private String userId;
    private String schoolId;
    private int identity;
    private PhotoAdapter photoAdapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static HappyOneFragment newInstance(String userCode) {
        HappyOneFragment fragment = new HappyOneFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_personal_profile_happyone;
    }

    /**
     * Besides building the presenter, this caches the logged-in user id, identity and school code
     * for later uploads.
     */
    public HappyOnePresenter createPresenter() {
        userId = AccountCache.getUserId(mActivity);
        identity = AccountCache.getIdentity(mActivity);
        schoolId = AccountCache.getSchoolCode(mActivity);
        return new HappyOnePresenter(this, getActivity());
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
    }

    @Override
    protected void initEvent() {
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add cell only for the owner. For the owner, cell 3 shows image
                // 2. For a visitor, position 0 is an ordinary image and opens the viewer at index
                // 0.
                if (position == 0) {
                    if (isCurrentUser) {
                        Intent intent = new Intent(getActivity(), SSTImageSelectorAct.class);
                        // 是否显示照相机 true,false
                        intent.putExtra("show_camera", true);
                        // 选择图片的最大数量
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        // 是否开启图片编辑 true,false
                        intent.putExtra("edit_image", false);
                        // 设置图片根目录
                        intent.putExtra("extra.imageRootDir", "medias/image/");
                        // 是否开启裁剪功能
                        intent.putExtra("edit_show_clip", false);
                        // 是否显示原图
                        intent.putExtra("select_show_original", false);
                        // 选择的图片是否需要自动压缩
                        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                        intent.putExtra("extra_enable_compress", false);
                        // Request code 4 sends the picked paths back to the upload branch of
                        // onActivityResult.
                        startActivityForResult(intent, 4);
                    } else {
                        // isCurrentUser is false in this branch, so the flag passed after the
                        // index is always true. Request code 17 brings the viewer's path list
                        // back.
                        SSTPhotoViewAct.startForResult(mActivity, null, 0, getPresenter()
                                .getImagePaths(), position, isCurrentUser ? false : true, false, 17);
                    }
                } else {
                    // For the owner the first cell is the add button, so image indexes shift by one
                    SSTPhotoViewAct.startForResult(mActivity, null, 0, getPresenter()
                            .getImagePaths(), isCurrentUser ? position - 1 : position, isCurrentUser ? false : true, false, 17);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Without a user code, this shows an error toast and stops before the adapter is built or any
     * load starts. Ownership is resolved before setupAdapter because the adapter is created with
     * that flag.
     */
    @Override
    protected void processLogic() {
        userCode = getArguments().getString(KEY_USER_CODE);
        if (android.text.TextUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
            return;
        }
        isCurrentUser = AccountCache.isCurrentUser(mActivity, userCode);
        setupAdapter();
        updateEmptyState();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    /**
     * Request 4 comes from the image selector: the picked paths arrive under "select_result2" and
     * are uploaded along with the cached account values, and a cancel or a missing result shows a
     * toast. Request 17 comes from the photo viewer: a non-empty returned list is used to clear
     * and refill the presenter's path list in place before the grid is redrawn, and an empty or
     * missing list leaves the grid as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> list = (ArrayList<String>) data
                            .getSerializableExtra("select_result2");
                    if (list != null && list.size() > 0) {
                        getPresenter().uploadPhotos(list, userId, userCode, identity, schoolId);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;
            case 17:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> currentList = data
                            .getStringArrayListExtra("extra.imgPaths");
                    if (currentList != null && currentList.size() > 0) {
                        getPresenter().getImagePaths().clear();
                        getPresenter().getImagePaths().addAll(currentList);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onDataReady() {

    }

    /**
     * Only the owner's grid is updated here. New photos go to the front of the photo list, and
     * then the path list is rebuilt from the whole photo list so that both lists share one order.
     * For example, existing [a, b] plus new [c] gives [c, a, b]. A null or empty list still
     * triggers the rebuild and the redraw.
     */
    @Override
    public void showPhotos(List<UserPhoto> photoList) {
        if (isCurrentUser) {
            if (photoList != null && photoList.size() > 0) {
                getPresenter().getPhotoList().addAll(0, photoList);
            }
            getPresenter().getImagePaths().clear();
            for (UserPhoto photo : getPresenter().getPhotoList()) {
                getPresenter().getImagePaths().add(photo.getPhotoUrl());
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the first photo whose URL equals the given path, removes it from the photo list, and
     * asks the presenter to delete it by id. An unknown path, or a match without an id, changes
     * nothing.
     */
    @Override
    public void deletePhoto(String photoPath) {
        int index = 0;
        UserPhoto tempPhoto = null;
        for (UserPhoto photo : getPresenter().getPhotoList()) {
            if (photo.getPhotoUrl().equals(photoPath)) {
                index = getPresenter().getPhotoList().indexOf(photo);
                tempPhoto = photo;
                break;
            }
        }
        if (tempPhoto != null && !StringUtils.isEmpty(tempPhoto.getId())) {
            getPresenter().getPhotoList().remove(index);
            String photoId = tempPhoto.getId();
            getPresenter().deletePhoto(photoId);
        }
    }

    @Override
    public void autoRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * The PhotoAdapter is created once over the presenter's path list, with the owner flag as it
     * stands at that moment. Later calls only redraw.
     */
    @Override
    public void setupAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(mActivity, getPresenter().getImagePaths(), isCurrentUser, 2);
            gvImages.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Chooses between content and the empty placeholder from the adapter's count, so it needs
     * photoAdapter to exist.
     */
    private void updateEmptyState() {
        if (photoAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Uploads a single path for the viewed user code. Unlike the batch upload in onActivityResult,
     * it sends no cached account values.
     */
    @Override
    public void uploadPhoto(String imgPath) {
        getPresenter().uploadPhoto(imgPath, 2, userCode);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Puts the refresh layout into its no-more-data state, so load-more stops asking for pages.
     */
    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When offline, this shows the no-network error, and its retry starts a full refresh rather
     * than loading another page. When online, it passes false to loadPhotos, using the owner's
     * user id read from AccountCache at call time or, for a visitor, userCode.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            getPresenter().loadPhotos(false, isCurrentUser ? AccountCache.getUserId(mActivity) : userCode, "2");
        }
    }

    /**
     * Same flow as onLoadMore, except that it passes true instead of false to loadPhotos.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            getPresenter().loadPhotos(true, isCurrentUser ? AccountCache.getUserId(mActivity) : userCode, "2");
        }
    }

}
