/*
 * Shows a grid of a user's photos. When that user is the signed-in user or their family, it also
 * lets them pick and upload more photos. processLogic reads the user code from the arguments,
 * decides isSelf, builds the grid and starts a refresh. Refresh and load-more ask
 * UserPhotoPresenter for photos, and the presenter answers through showPhotos, onLoadComplete and
 * onDataNoMore. The adapter is built on the presenter's getPhotoUrls list, and later changes edit
 * that list in place and then notify the adapter. Results from the picker and the photo viewer
 * come back through onActivityResult under request codes 4 and 17.
 */
package com.elbevik.app.sst.account.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.presenter.PhotoContract;
import com.elbevik.app.sst.account.presenter.UserPhotoPresenter;
import com.elbevik.app.sst.account.view.adapter.ImagePreviewAdapter;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HappyOneFragment extends BaseFragment implements PhotoContract.PhotoView2, OnRefreshListener, OnLoadMoreListener {
    /**
     * Argument key under which newInstance stores the code of the user whose photos are shown.
     */
    private static final String USER_CODE_KEY = "userCode";
    @BindView(R.id.gv_images)
    CustomGridView gvImages;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressLinearLayout mProgressLayout;

    private String userId;
    private String userCode;
    /**
     * Set in processLogic. It decides what the first grid cell does, whether indexes shift by one,
     * and which id loadPhotos receives.
     */
    private boolean isSelf = false;
    private String schoolId;
    private int userIdentity;

    /**
     * Created on the first refreshPhotoGrid and null until then, so updateContentState must not
     * run earlier.
     */
    private ImagePreviewAdapter adapter;

    public HappyOneFragment() {
    }

    public static HappyOneFragment newInstance(String param1) {
        HappyOneFragment fragment = new HappyOneFragment();
        Bundle args = new Bundle();
        args.putString(USER_CODE_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_fgmt_personal_profile_happyone;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

  /**
   * Reads cached account values into the fields that uploadImages receives later, then builds the
   * presenter that getPresenter returns everywhere else.
   */
  public UserPhotoPresenter createPresenter() {
    userId = AccountCache.getSchoolCode(mAppContext);
    userIdentity = AccountCache.getUserAccountType(mAppContext);
    schoolId = AccountCache.getFamilyStudentUserId(mAppContext);
    return new UserPhotoPresenter(this, getActivity());
  }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void initEvent() {
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isSelf, cell 0 opens the image picker and photo indexes shift by one:
                // tapping cell 3 opens the viewer at photo 2. For any other user, every cell maps
                // directly to a photo.
                if(position==0){
                    if(isSelf){
                        Intent intent = new Intent(getActivity(), SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("edit_image", false);
                        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                        intent.putExtra("edit_show_clip", false);
                        intent.putExtra("select_show_original", false);
                        intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                        intent.putExtra("extra_enable_compress", false);
                        // Request code 4 is handled in onActivityResult, where the chosen images
                        // are cached and then uploaded.
                        startActivityForResult(intent, 4);
                    }else{
                        // In this branch isSelf is false, so the viewer opens at index 0 and the
                        // flag computed from isSelf is true.
                        SSTPhotoViewAct.startForResult(mActivity, null, 0,
                                ((UserPhotoPresenter) getPresenter()).getPhotoUrls(), position, isSelf ? false : true, false, 17);
                    }
                }else{
                    // Request code 17 brings back the viewer's photo list, which onActivityResult
                    // uses to replace the grid's URLs.
                    SSTPhotoViewAct.startForResult(mActivity, null, 0,
                            ((UserPhotoPresenter) getPresenter()).getPhotoUrls(), isSelf ? position-1 : position, isSelf ? false : true, false, 17);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void processLogic() {
        // Expects the arguments bundle set by newInstance, since getArguments() is used without a
        // null check.
        userCode = getArguments().getString(USER_CODE_KEY);
        // With an empty or missing code, only an error toast appears: isSelf stays false, nothing
        // is loaded and the adapter is never created.
        if (TextUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
        } else {
            isSelf = AccountCache.isSameUserOrFamily(mAppContext, userCode);
            refreshPhotoGrid();
            updateContentState();
            // Asks the refresh layout to start refreshing, the same call the retry buttons below
            // use; the actual loading happens in the listener callbacks.
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // A cancelled pick or a missing intent shows the cancel toast. An OK result with
                // zero images does nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<ImageItem> imgPaths = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (imgPaths != null && imgPaths.size() > 0) {
                        ((UserPhotoPresenter) getPresenter()).cacheImagePaths(imgPaths);
                        ((UserPhotoPresenter) getPresenter()).uploadImages(imgPaths, userId, userCode, userIdentity, schoolId);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;
            case 17:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> imgPahts = data.getStringArrayListExtra("extra.imgPaths");
                    if (imgPahts != null && imgPahts.size() > 0) {
                        //图片浏览 发生删除事件回调
                        ((UserPhotoPresenter) getPresenter()).getPhotoUrls().clear();
                        ((UserPhotoPresenter) getPresenter()).getPhotoUrls().addAll(imgPahts);
                        // The URL list was refilled in place above, so notifying the existing
                        // adapter is enough to redraw the grid.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public boolean isViewActive() {
        // Active here means only that the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void showAccountDetail() {

    }

    @Override
    public void showPhotos(List<UserPhoto> userPhotos) {
        // Runs only when isSelf. The loaded photos go in front of the presenter's list, and then
        // the URL list is rebuilt from all photos in order. For example, existing [a, b] plus
        // loaded [c] gives URLs [c, a, b].
        if (isSelf) {
            if (userPhotos != null && userPhotos.size() > 0) {
                ((UserPhotoPresenter) getPresenter()).getPhotos().addAll(0, userPhotos);
            }
            ((UserPhotoPresenter) getPresenter()).getPhotoUrls().clear();
            for (UserPhoto photo : ((UserPhotoPresenter) getPresenter()).getPhotos()) {
                ((UserPhotoPresenter) getPresenter()).getPhotoUrls().add(photo.getPhotoUrl());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeImage(String url) {
        // Searches the presenter's photos for the first one whose URL equals url, and remembers
        // its index in the list.
        UserPhoto photoDelFound = null;
        int index = 0;
        for (UserPhoto photo : ((UserPhotoPresenter) getPresenter()).getPhotos()) {
            if (photo.getPhotoUrl().equals(url)) {
                index = ((UserPhotoPresenter) getPresenter()).getPhotos().indexOf(photo);
                photoDelFound = photo;
                break;
            }
        }

        // Only a found photo with a non-empty id is removed from the local list and passed to
        // deletePhoto. In every other case nothing changes.
        if (photoDelFound != null && !StringUtils.isEmpty(photoDelFound.getId())) {
            ((UserPhotoPresenter) getPresenter()).getPhotos().remove(index);
            String delId = photoDelFound.getId();
            ((UserPhotoPresenter) getPresenter()).deletePhoto(delId);
        }
    }

    @Override
    public void onDeleteSuccess() {
        // HappyOneFragment_ViewBinding.unbind sets mRefreshLayout to null, so a callback that
        // arrives after unbinding does nothing here.
        if(mRefreshLayout != null){
            // Reloads by calling onRefresh directly, which means the network check and the error
            // page apply here too.
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onLoadComplete() {
        if(mRefreshLayout != null){
            // Stops the refresh or load animation once the presenter reports that loading has
            // finished.
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    /**
     * Forwards the publish message to the presenter's sendMessage together with this fragment's
     * userCode.
     */
    @Override
    public void showPublishResult(String msg) {
        ((UserPhotoPresenter) getPresenter()).sendMessage(msg, 2, userCode);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the list as having no more data, so the layout ends load-more in that state.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

  @Override
  public void refreshPhotoGrid() {
    // The adapter is built once, using the URL list and the value of isSelf at that moment. Later
    // calls only notify it, so a later change to isSelf never reaches the adapter.
    if (adapter == null) {
      adapter = new ImagePreviewAdapter(mActivity, ((UserPhotoPresenter) getPresenter()).getPhotoUrls(), isSelf, 2);
      gvImages.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    updateContentState();
  }

  private void updateContentState(){
        // Picks between the grid and the empty page from the adapter's item count, so it needs the
        // adapter to exist already.
        if (adapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,  getString(R.string.empty_no_message),  null);
        }

    }

  @Override
  public void onLoadMore(final RefreshLayout refreshLayout) {
    // With no network, the load ends at once and an error page replaces the grid; its retry button
    // restarts a refresh through the layout.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network,
              getString(R.string.network_not_connected),
              null,
              getString(R.string.empty_btn_click_retry),
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  //点击空态页重试
                  CommonHelper.autoRefreshLayout(refreshLayout);
                }
              });
      return;
    }
    ((UserPhotoPresenter) getPresenter()).loadPhotos(false, isSelf?AccountCache.getUserId(mAppContext):userCode, "2");
  }

  /**
   * Works like onLoadMore, except that loadPhotos receives true. The owner's photos load by the
   * cached user id, and anyone else's load by userCode.
   */
  @Override
  public void onRefresh(final RefreshLayout refreshLayout) {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network,
              getString(R.string.network_not_connected),
              null,
              getString(R.string.empty_btn_click_retry),
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  //点击空态页重试
                  CommonHelper.autoRefreshLayout(refreshLayout);
                }
              });
      return;
    }
    ((UserPhotoPresenter) getPresenter()).loadPhotos(true, isSelf?AccountCache.getUserId(mAppContext):userCode, "2");
  }

}
