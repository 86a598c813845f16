/*
 * Shows a class's albums in a two-column grid with pull-to-refresh and load-more, and leaves the
 * loading itself to AlbumListPresenter. newInstance stores the user, class and old class codes as
 * arguments. initView reads them back and passes them to reloadPhotos, which gives them to the
 * presenter and starts a refresh. The refresh layout then calls onRefresh or onLoadMore, which
 * check the network and ask the presenter for a page. hideEmptyView builds the grid adapter over
 * the presenter's photo list on its first call and only redraws on later calls. It then calls
 * refreshView, which stops the refresh animation and switches between content and the empty page;
 * refreshView reads the adapter, so it needs hideEmptyView to have built it first.
 */
package com.elbevik.app.sst.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.AlbumListContract;
import com.elbevik.app.sst.classalbum.presenter.AlbumListPresenter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoCreateAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.classalbum.view.adapter.ClassAlbumListRecyclerAdapter;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ClassAlbumListFragment extends BaseFragment<AlbumListPresenter> implements AlbumListContract.AlbumListView,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Bundle keys shared by newInstance and initView; both sides must use these same constants or
     * the codes come back null.
     */
    static final String USER_CODE = "userCode";
    static final String CLASS_CODE = "classCode";
    static final String OLD_CLASS_CODE = "oldClassCode";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Created on the first hideEmptyView call and kept for the fragment's lifetime, so later data
     * changes only need notifyDataSetChanged.
     */
    private ClassAlbumListRecyclerAdapter adapter;

    /**
     * The codes go into the arguments Bundle rather than fields because Android restores fragment
     * arguments when it recreates the fragment.
     */
    public static ClassAlbumListFragment newInstance(String userCode, String classCode, String oldClassCode) {
        Bundle args = new Bundle();
        args.putString(USER_CODE, userCode);
        args.putString(CLASS_CODE, classCode);
        args.putString(OLD_CLASS_CODE, oldClassCode);

        ClassAlbumListFragment fragment = new ClassAlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.classalbum_fgmt_class_album;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // These reads expect arguments set by newInstance; a fragment built with the plain
        // constructor has no arguments Bundle here.
        String userCode = getArguments().getString(USER_CODE);
        String classCode = getArguments().getString(CLASS_CODE);
        String oldClassCode = getArguments().getString(OLD_CLASS_CODE);

        // Passing true makes reloadPhotos start the refresh through CommonHelper.autoRefreshLayout
        // instead of calling onRefresh directly.
        reloadPhotos(true, classCode, oldClassCode, userCode);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // This fragment handles both gestures, so a pull reaches onRefresh and scrolling to the
        // end reaches onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public AlbumListPresenter injectDependencies() {
        return createPresenter();
    }

    public AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this, mAppContext);
    }

    @Override
    public boolean isActive() {
        // isAdded turns false once the fragment is removed from its activity, so callers can tell
        // whether view calls still make sense.
        return isAdded();
    }

    @Override
    public void hideEmptyView() {
        // The first call sets up the layout manager, spacing, adapter and click handling once;
        // repeating this would stack one more item decoration on each load.
        if (adapter == null) {
            adapter = new ClassAlbumListRecyclerAdapter(getPresenter().getPhotoList());
            // Two spans, vertical, not reversed; the span count must match the 2 given to
            // GridSpacingItemDecoration below.
            GridLayoutManager layoutManager = new GridLayoutManager(mAppContext, 2, GridLayoutManager.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return super.generateDefaultLayoutParams();
                }
            };
            mRecyclerView.setLayoutManager(layoutManager);
            GridSpacingItemDecoration dividerItemDecoration =
                    new GridSpacingItemDecoration(2, AppUtils.dp2px(mAppContext, 10.0F), true, null);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps that FastClickUtils reports as too quick are dropped, so a double tap
                    // does not open the same screen twice.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // The branch uses the item's view type, not its position, so a create entry
                    // and album items can sit in the same list.
                    int type = adapter.getItemViewType(position);
                    switch (type) {
                        // create-album entry
                        case 1:
                            ClassPhotoCreateAct.start(getActivity(), getPresenter().getUserId());
                            break;
                        // album item
                        case 2:
                            // The cast relies on view type 2 items being ClassPhotoList entries.
                            ClassPhotoList model = (ClassPhotoList) adapter.getItem(position);
                            ClassPhotoDetailAct.start(
                                    mActivity, false, model, getPresenter().getSchoolId(),
                                    getPresenter().getClassCode(),
                                    getPresenter().getUserId());
                            break;
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both the first-build and redraw paths, so every data update also ends the
        // refresh animation and updates the empty state.
        refreshView();
    }

    @Override
    public void refreshView() {
        // Ends any running refresh or load-more animation before choosing what to show.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // With no items, the empty page shows a message chosen by AccountCache.isIdentityFive.
            mProgressLayout.showEmpty(R.drawable.classalbum_prompt,
                    AccountCache.isIdentityFive(mAppContext) ? getString(R.string.classalbum_empty) :
                            getString(R.string.classalbum_teacher_no_upload_photo), null);
        }
    }

    @Override
    public void showPhotoList(int eventType) {
        // Event 41 changes nothing here and event 36 shows a loading prompt; any other event type
        // is ignored.
        if (eventType == 41) {
            return;
        } else if (eventType == 36) {
            showLoading(getString(R.string.del_data_start));
        }
    }

    @Override
    public void showError(int eventType) {
        // Only event 41 stops the refresh animation on error; errors for other event types leave
        // the layout as it is.
        if (eventType == 41) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void reloadPhotos(boolean isInit, String classCode, String oldClassCode, String userCode) {
        // The codes are given to the presenter before any load starts, so the next page request
        // uses the new class.
        getPresenter().setClassInfo(classCode, oldClassCode, userCode);
        if (isInit) {
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        } else {
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the spinner is stopped and an error page with a retry button is shown; retry
        // starts a new auto refresh, which calls onRefresh again and re-checks the network.
        boolean isNetworkConnected = AppUtils.isNetworkConnected(mAppContext);
        if (!isNetworkConnected) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(
                    R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }

        // loadPage is called with true from onRefresh and with false from onLoadMore.
        getPresenter().loadPage(true);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(mAppContext);
        if (!isNetworkConnected) {
            // This uses the mRefreshLayout field rather than the refreshLayout parameter, and
            // retry starts a full refresh instead of another load-more.
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(
                    R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }

        getPresenter().loadPage(false);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the list as complete so the refresh layout stops asking for more pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
