/*
 * Shows a timeline of trend items in a pull-to-refresh list whose data lives in
 * TrendsListPresenter2, which the adapter reads directly. initView copies the isSelectedSchool
 * argument into the presenter's family mode, builds the adapter and asks for storage permissions.
 * The load here starts in onPermissionsGranted, which fires only when every storage permission was
 * granted. Refresh and load-more both end in the PageActions listener, and the presenter answers
 * through the View2 callbacks (refreshListAdapter, onDeleteTrends, onDataNoMore). Video players
 * are released on pause, on destroy, when the fragment is hidden and when a row detaches.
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
import com.elbevik.app.sst.trends.view.adapter.TrendsAdapter2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Descrip:小学生成长路径
 */

public class XiaoXueClassTrendsFragment extends BaseFragment<TrendsListPresenter2> implements TimelineContract.View2,
        OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Created lazily by refreshListAdapter and shared with the presenter's item list; it stays
     * null until that method runs while the fragment is added.
     */
    private TrendsAdapter2 mAdapter;

    /**
     * Filled by RouterInjector.inject in initView and may still be null, so the class-album
     * redirect checks it before use.
     */
    @Autowired
    ClassalbumService mClassalbumService;
    @BindView(R2.id.progressLayout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.rv_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.smartrefreshlayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * The flag is stored under "isSelectedSchool" and read back in initView, where it becomes the
     * presenter's family mode.
     */
    public static XiaoXueClassTrendsFragment newInstance(boolean isSelectedSchool) {
        Bundle bundle = new Bundle();
        XiaoXueClassTrendsFragment fragment = new XiaoXueClassTrendsFragment();
        bundle.putBoolean("isSelectedSchool", isSelectedSchool);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Autowired
    MainService mMainService;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View rootView) {
        // Injection runs first so both router services are set before anything below can use them.
        RouterInjector.inject(this);
        super.initView(rootView);
        boolean isSelectedSchool = false;
        // A missing arguments bundle throws here; the catch keeps the default of false.
        try {
            isSelectedSchool = getArguments().getBoolean("isSelectedSchool", false);
        } catch (Exception e) {

        }
        // Family mode must be set before refreshListAdapter, because the adapter's enabled flag
        // and the empty-state hint both read it.
        getPresenter().setFamilyMode(isSelectedSchool);

        refreshListAdapter();
        // Code 9 is the only request code requestPermission acts on; the grant and denial
        // callbacks key on it too.
        requestPermission(9);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Releasing a row's player when it scrolls off keeps playback from continuing on views the
        // list will recycle.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }
        });
    }

    @Override
    public TrendsListPresenter2 injectDependencies() {
        return new TrendsListPresenter2(this, mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {// 被切换
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before the fragment is attached, so nothing is released then.
        if (!isAdded()) {
            return;
        }
        if (!isVisibleToUser) {
            VideoPlayerAware.releaseAll();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // A partial grant is ignored: with three storage permissions and only two granted, the
        // sizes differ and nothing loads.
        if (requestCode == 9 && perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            getPresenter().loadTimeline();
            // After loadTimeline, onRefresh resets the page to 1 and queries the list.
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again right away, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    /**
     * Any code other than 9 is ignored, so no prompt is shown for it.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 9) {
            performCodeWithPermission(getString(R.string.permission_app_storage), requestCode, AppConstants.STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void autoRefresh() {
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!isAdded()) {
            return;
        }
        // When offline, the spinner is stopped and an error view is shown; its retry button
        // re-triggers auto refresh, which calls this method again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            onRefreshComplete();
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        if (mAdapter != null) {
            // The enabled flag is re-applied before each load so the adapter follows the current
            // family mode.
            mAdapter.setEnabled(getPresenter().isFamilyMode());
        }

        // Refresh always starts from page 1; onLoadMore leaves the current page unchanged.
        getPresenter().setCurrentPage(1);
        onTimeLineListener.queryPageList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline load-more only stops the loading animation and shows no error view.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            onRefreshComplete();
            return;
        }
        if (mAdapter != null) {
            mAdapter.setEnabled(getPresenter().isFamilyMode());
        }
        onTimeLineListener.queryPageList();
    }

    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void onRefreshComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshListAdapter() {
        if (!isAdded()) {
            return;
        }
        // The first call sets up the layout manager, divider, click guard and adapter; later calls
        // only re-apply the enabled flag and redraw the shared list.
        if (mAdapter == null) {
            mAdapter = new TrendsAdapter2(mActivity, getPresenter().getTimeLineItems(), getPresenter().getAccount());
            mAdapter.setListener(onTimeLineListener);
            mAdapter.setEnabled(getPresenter().isFamilyMode());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            try {
                // Any failure attaching the click guard is swallowed so list setup still finishes.
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {

            }
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setEnabled(getPresenter().isFamilyMode());
            // Changes to the presenter's list become visible only after this notify.
            mAdapter.notifyDataSetChanged();
        }
        // Runs on both paths so the empty view matches the item count after every rebuild.
        showOrHideEmptyLayout();
    }

    @Override
    public void refreshItemAdapter(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void refreshDataList() {
        getPresenter().setCurrentPage(1);
        onTimeLineListener.queryPageList();
    }

    @Override
    public void onDeleteTrends(int position) {
        if (mAdapter != null) {
            // The presenter is expected to have removed the item from the shared list already, so
            // the adapter count is already one lower.
            mAdapter.notifyItemRemoved(position);
            // Rows from the removed position onward are rebound so their stored positions shift
            // down.
            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());
        }
        showOrHideEmptyLayout();
    }

    @Override
    public void showOrHideEmptyLayout() {
        if (!isAdded()) {
            return;
        }
        if (mProgressLayout != null && mRecyclerView != null) {
            // Uses the adapter's count, which reflects the presenter's list, to choose between the
            // content and the empty view.
            if (mAdapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                // Family mode picks the school hint; otherwise the class hint is shown.
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(getPresenter().isFamilyMode() ? R.string.empty_trends_school_hint : R.string.empty_trends_class_hint), null);
            }
        }
    }

    @Override
    public void onDataNoMore() {
        // Tells the refresh layout that no further pages exist, so its load-more footer stops.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Serves both as the adapter's row-action listener and as the query hook for refresh and
     * load-more; each action forwards to the presenter method shown, keyed by row position.
     */
    private PageActions onTimeLineListener = new PageActions() {
        @Override
        public void queryPageList() {
            getPresenter().loadPage(1);
        }

        @Override
        public void commentAdd(int position, int commentPosition, JSONObject jsonObj) {
            // The comment payload is read by fixed keys; any absent key yields null and is passed
            // to the presenter as is.
            String target = jsonObj.getString("target");
            String content = jsonObj.getString("content");
            String targetUserId = jsonObj.getString("targetuserid");
            String category = jsonObj.getString("category");
            String growingCategory = jsonObj.getString("growingCategory");
            getPresenter().saveTimelineItem(position, commentPosition, target, content, targetUserId, category, growingCategory);
        }

        @Override
        public void commentDel(int position, int commentPosition, JSONObject jsonObj) {
            String targetId = jsonObj.getString("targetId");
            String id = jsonObj.getString("id");
            getPresenter().loadFilteredTimeline(position, commentPosition, targetId, id);
        }

        @Override
        public void praise(int targetPosition, int flag) {
            getPresenter().loadPageOfType(targetPosition, flag);
        }

        @Override
        public void delete(int position) {
            getPresenter().deleteTimelineItem(position);
        }

        @Override
        public void collect(int position) {
            getPresenter().openDetail(position);
        }

        @Override
        public void recommend(int position) {
            getPresenter().openComments(position);
        }

        @Override
        public void hide(int position) {
            getPresenter().shareTimelineItem(position);
        }

        @Override
        public void audit(int position) {
            getPresenter().reportTimelineItem(position);
        }

        @Override
        public void share(int position, int channel) {
            getPresenter().updatePraiseCount(position, channel);
        }

        @Override
        public void redirect(int position, JSONObject ext, RedirectType type) {

            // An out-of-range position is logged and leaves item null, so the redirect is skipped
            // entirely.
            TimeLineItem item = null;
            try {
                item = getPresenter().getTimeLineItems().get(position);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }

            if (item != null) {
                switch (type) {
                    case REDIRECT_TRENDS_DETAIL://轨迹详情
                        TrendsDetailAct.start(mActivity, item.getId());
                        break;
                    case REDIRECT_CLASS_PHOTO://班级相册
                        if (mClassalbumService != null) {
                            mClassalbumService.openAlbumPublish(mActivity, true, item.getTargetId(), item.getAlbumnName(), item.getAlbumnCover(),  0, getPresenter().getAccount().getUserId(), "", "");
                        }
                        break;
                    case REDIRECT_PHOTO_PREVIEW://图片预览
                        // Image previews expect ext to hold "imageList" as an ArrayList and
                        // "index" as the tapped position.
                        ArrayList<String> imageList = (ArrayList<String>) ext.get("imageList");
                        int index = ext.getIntValue("index");
                        // With 12 images, tapping index 8 opens the album screen with all 12;
                        // tapping index 3, or index 8 of only 9 images, opens the photo viewer at
                        // that index.
                        if (index == 8 && imageList.size() > 9) {
                            TrendsAlbumAct.start(mActivity, imageList);
                        } else {
                            SSTPhotoViewAct.startWithCategory(mActivity, item.getTargetId(), item.getCategory(), imageList, index, true, false);
                        }
                        break;
                    case REDIRECT_CLASS_ROOM://第二课堂详情
                        Classroom classroom = item.getSecondClassInfo();
                        if (classroom != null) {
                            if (mMainService != null) {
                                mMainService.openClassroom(mActivity, "", classroom, 0);
                            }
                        }
                        break;
                    case REDIRECT_USER_SPACE://个人空间
                        String userCode = ext.getString("userCode");
                        UserHomeAct.start(mActivity, userCode, 0, "");
                        break;
                    case REDIRECT_RESEND://重新发表
                        // Resend applies only to an item that has files to upload and is not
                        // marked uploaded.
                        if (item.getUploadFileCount() > 0 && !item.isUploaded()) {
                            getPresenter().showTimelineItem(item);
                        }
                        break;
                    case REDIRECT_HTML5:
                        String url = ext.getString("url");
                        String actTitle = ext.getString("title");
                        if (mMainService != null) {
                            mMainService.openMainPage(mActivity, url, actTitle);
                        }
                        break;
                }
            }
        }
    };
}
