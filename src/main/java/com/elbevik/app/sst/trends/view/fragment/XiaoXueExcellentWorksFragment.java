/*
 * Shows a paged, pull-to-refresh list of timeline items in a RecyclerView, backed by a
 * TrendsListPresenter2 that holds the item list and the page counter. Setup asks for storage
 * permission, and an automatic refresh starts once every requested permission is granted.
 * Pull-down resets the page to 1 before loading, while pull-up loads without the reset, and both
 * show a retry error instead when offline. The presenter calls back through the View2 methods to
 * redraw rows, stop the refresh animation or mark the end of data. Row actions from the adapter
 * come back through a PageActions object, which forwards them to the presenter or opens other
 * screens, and video players are released when rows detach, on pause and on destroy.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.R2;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.actions.PageActions;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.presenter.TimelineContract;
import com.elbevik.app.sst.trends.presenter.TrendsListPresenter2;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.adapter.TrendsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Row actions reach the presenter through onTimeLineListener; the three bound views come from the
 * layout, and the two services from ARouter injection.
 */
public class XiaoXueExcellentWorksFragment extends BaseFragment<TrendsListPresenter2> implements TimelineContract.View2, OnRefreshListener, OnLoadMoreListener {
    @BindView(R2.id.rv_base_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.loading_view)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.refresh_view)
    SmartRefreshLayout mRefreshLayout;

    @Autowired
    ClassalbumService mClassalbumService;

    @Autowired
    MainService mMainService;

    /**
     * Created on the first refreshListAdapter call and reused after that; it reads the presenter's
     * item list, so later changes only need a notify.
     */
    private TrendsAdapter mAdapter;

    public static XiaoXueExcellentWorksFragment newInstance() {
        // The arguments bundle is empty, but setting it means getArguments returns a bundle rather
        // than null.
        Bundle args = new Bundle();
        XiaoXueExcellentWorksFragment fragment = new XiaoXueExcellentWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View contentView) {
        // Injection runs before the base setup, so the service fields are filled ahead of the
        // adapter setup and the permission request below.
        RouterInjector.inject(this);
        super.initView(contentView);

        refreshListAdapter();

        performPermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Hands each row leaving the window to VideoPlayerAware for release, so a
                // scrolled-off row's player is let go.
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }
        });
    }

    @Override
    public TrendsListPresenter2 injectDependencies() {
        // The presenter gets this fragment as its View2 and the hosting activity.
        return new TrendsListPresenter2(this, this.mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Players are released when the fragment pauses as well as when it is destroyed.
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VideoPlayerAware.releaseAll();
    }

    /* 下拉刷新 */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh animation is stopped and an error with a retry button is
        // shown; retry asks CommonHelper to auto-refresh the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonHelper.autoRefreshLayout(refreshlayout);
                        }
                    });
            return;
        }
        // The page is reset to 1 before loading, so a pull-down reloads from the first page;
        // onLoadMore skips this reset and continues from the presenter's current page.
        getPresenter().setCurrentPage(1);
        getPresenter().loadPage(2);
    }

    /* 上拉加载更多 */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Same offline handling as onRefresh, with the retry button calling the same
        // autoRefreshLayout helper on the fragment's layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadPage(2);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Switches the footer to its no-more-data state, so further pull-ups stop loading.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDeleteTrends(int index) {
        if (mAdapter != null) {
            // After the removal, every row from index to the end is rebound so positions match the
            // shorter list; for example, deleting index 3 rebinds rows 3 onward.
            mAdapter.notifyItemRemoved(index);
            mAdapter.notifyItemRangeChanged(index, mAdapter.getItemCount());
        }
        showOrHideEmptyLayout();
    }

    /**
     * 根据列表数据显示内容或空布局
     */
    @Override
    public void showOrHideEmptyLayout() {
        // Does nothing once the fragment is detached or before its views are bound, which keeps a
        // late presenter callback away from missing views.
        if (isAdded() && mProgressLayout != null && mRecyclerView != null) {
            if (mAdapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                        getString(R.string.empty_excellentworks_class_hint),
                        null);
            }
        }
    }

    @Override
    public void refreshListAdapter() {
        if (mAdapter == null) {
            // The adapter gets the presenter's item list and account, and its row actions go to
            // onTimeLineListener.
            mAdapter = new TrendsAdapter(mActivity, getPresenter().getTimeLineItems(), getPresenter().getAccount());
            mAdapter.setPresenter(onTimeLineListener);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            // Any exception from FastClickUtils.attach is ignored, so the adapter is still set.
            try {
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
            }
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // On later calls the adapter is not rebuilt; only a full redraw is requested.
            mAdapter.notifyDataSetChanged();
        }
        // Runs on both paths, so the empty state follows the current item count.
        showOrHideEmptyLayout();
    }

    @Override
    public void refreshItemAdapter(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Receives row actions from the adapter. The comment callbacks unpack string fields from their
     * JSON payload for the presenter, redirect opens a screen chosen by RedirectType, and the rest
     * pass their indexes straight to a presenter method.
     */
    private PageActions onTimeLineListener = new com.elbevik.app.sst.trends.actions.PageActions() {
        @Override
        public void queryPageList() {
            // Loads without resetting the page; refreshDataList sets it to 1 before calling this.
            getPresenter().loadPage(2);
        }

        @Override
        public void commentAdd(int itemIndex, int commentIndex, JSONObject data) {
            // Payload keys differ between callbacks: add reads target and targetuserid, while
            // delete reads targetId and id.
            String targetId = data.getString("target");
            String text = data.getString("content");
            String targetUserId = data.getString("targetuserid");
            String category = data.getString("category");
            String targetCategory = data.getString("growingCategory");

            getPresenter().saveTimelineItem(itemIndex, commentIndex, targetId, text, targetUserId, category, targetCategory);
        }

        @Override
        public void commentDel(int itemIndex, int commentIndex, JSONObject data) {
            String targetId = data.getString("targetId");
            String commentId = data.getString("id");
            getPresenter().loadFilteredTimeline(itemIndex, commentIndex, targetId, commentId);
        }

        @Override
        public void praise(int itemIndex, int extraIndex) {
            getPresenter().loadPageOfType(itemIndex, extraIndex);
        }

        @Override
        public void delete(int index) {
            getPresenter().togglePraise(index);
        }

        @Override
        public void collect(int index) {
            getPresenter().openDetail(index);
        }

        @Override
        public void recommend(int index) {
            getPresenter().openComments(index);
        }

        @Override
        public void hide(int index) {
            getPresenter().shareTimelineItem(index);
        }

        @Override
        public void audit(int index) {
            getPresenter().reportTimelineItem(index);
        }

        @Override
        public void share(int index, int type) {
            getPresenter().updatePraiseCount(index, type);
        }

        @Override
        public void redirect(int index, JSONObject data, RedirectType type) {
            TimeLineItem item = null;
            // An index outside the presenter's list is logged and leaves item null, so no screen
            // opens.
            try {
                item = getPresenter().getTimeLineItems().get(index);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (item != null) {
                switch (type) {
                    case REDIRECT_TRENDS_DETAIL:
                        TrendsDetailAct.start(mActivity, item.getId());
                        break;
                    case REDIRECT_CLASS_PHOTO:
                        if (mClassalbumService != null) {
                            // Opens only when the class album service was injected, passing the
                            // item's album target, name and cover with the presenter account's
                            // user id.
                            mClassalbumService.openAlbumPublish(mActivity, true, item.getTargetId(), item.getAlbumnName(),
                                    item.getAlbumnCover(), 0, getPresenter().getAccount().getUserId(), "", "");
                        }
                        break;
                    case REDIRECT_PHOTO_PREVIEW:
                        // The image list and the tapped position come from the payload, not from
                        // the item.
                        ArrayList<String> imageList = (ArrayList<String>) data.get("imageList");
                        int position = data.getIntValue("index");
                        // The album screen opens only from position 8 when the list holds more
                        // than 9 images. For example, position 8 of 12 images opens TrendsAlbumAct
                        // with all 12, while position 8 of 9 images, or any other position, opens
                        // the photo viewer at that position.
                        if (position == 8 && imageList.size()>9) {
                            TrendsAlbumAct.start(mActivity, imageList);
                        } else {
                            RecordType recordType = RecordType.GROWING;
                            SSTPhotoViewAct.start(mActivity, item.getId(), recordType, imageList, position,true,false);
                        }
                        break;
                    case REDIRECT_CLASS_ROOM:
                        Classroom classroom = item.getSecondClassInfo();
                        // Needs both a classroom on the item and an injected main service;
                        // otherwise nothing opens.
                        if (classroom != null && mMainService != null) {
                            mMainService.openClassroom(mActivity, "", classroom, 0);
                        }
                        break;
                    case REDIRECT_USER_SPACE:
                        // The user id comes from the payload's userCode, not from the item.
                        String userId = data.getString("userCode");
                        UserHomeAct.start(mActivity, userId, 0, "");
                        break;
                    case REDIRECT_HTML5:
                        String url = data.getString("url");
                        String title = data.getString("title");
                        if(mMainService != null) {
                            mMainService.openMainPage(mActivity, url, title);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     *  下拉刷新
     */
    @Override
    public void refreshDataList(){
        // Same page reset as a pull-down refresh, but without the network check or offline error.
        getPresenter().setCurrentPage(1);
        onTimeLineListener.queryPageList();
    }

    @Override
    public void onRefreshComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }
    @Override
    public void autoRefresh() {
        // In family mode the automatic refresh is skipped.
        if (!getPresenter().isFamilyMode()) {
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    public void performPermission(){
        // Request code 9 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Refreshes only when the granted list is as long as STORAGE_PERMISSIONS, so a partial
        // grant does not start loading.
        if(9 == requestCode && AppConstants.STORAGE_PERMISSIONS.length == perms.size()){
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again, unless a permission was permanently denied.
        if(9 == requestCode && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            performPermission();
        }
    }
}
