/*
 * Lists class photo albums in a single-column list with swipe actions, pull-to-refresh and
 * load-more, driven through ClassPhotoListPresenter. injectDependencies calls createPresenter,
 * which also fills the school code, swipe flag and the three codes from AccountCache and the
 * arguments. onRefresh and onLoadMore then pass these fields to loadPhotos, while item taps and
 * deletes pass them to the detail screen and to deleteAlbum. refreshView builds the swipe adapter
 * over the presenter's list on its first call, then only redraws, and then hideEmptyView switches
 * between content and the empty page. initView, refreshList and startRefresh all start the same
 * auto refresh.
 */
package com.elbevik.app.sst.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.classalbum.view.adapter.ClassPhotoSwipeAdapter;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 班级相册列表
 */

public class ClassPhotoListFragment extends BaseFragment<ClassPhotoListPresenter> implements ClassPhotoListContract.ClassPhotoListView, OnRefreshListener, OnLoadMoreListener {

    /**
     * These argument keys differ from ClassAlbumListFragment's keys, so a Bundle built for one
     * fragment does not fill the other.
     */
    private static final String EXTRA_CLASS_CODE = "extra.class.Code";
    private static final String EXTRA_OLD_CLASS_CODE = "extra.old.Class.Code";
    private static final String EXTRA_USER_CODE = "extra.user.code";


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Created on the first refreshView call and reused after that.
     */
    private ClassPhotoSwipeAdapter adapter;

    /**
     * This field and those below are set in createPresenter; until it runs they hold null or
     * false.
     */
    private String classCode;
    private String oldClassCode;
    private String userCode;
    /**
     * Holds the id of the album most recently sent to deleteAlbum.
     */
    private String albumId;
    private String schoolCode;
    /**
     * Passed to the adapter to turn swipe actions on or off; the value comes from
     * AccountCache.isIdentity2Or5.
     */
    private boolean swipeEnabled;

    /**
     * The return type is Fragment, so callers need a cast to reach refreshList or startRefresh.
     */
    public static Fragment newInstance(String classCode, String oldClassCode, String userCode) {
        ClassPhotoListFragment fragment = new ClassPhotoListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CLASS_CODE, classCode);
        args.putString(EXTRA_OLD_CLASS_CODE, oldClassCode);
        args.putString(EXTRA_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Listeners are registered before the auto refresh so the refresh it starts reaches
        // onRefresh.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }



    /**
     * Lets the host screen reload the list, for example after an album changes elsewhere.
     */
    public void refreshList() {
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public ClassPhotoListPresenter injectDependencies() {
        return createPresenter();
    }

    public ClassPhotoListPresenter createPresenter() {
        // Filling fields here ties them to presenter creation, so onRefresh relies on
        // createPresenter having run first.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        swipeEnabled = AccountCache.isIdentity2Or5(mAppContext);
        classCode = getArguments().getString(EXTRA_CLASS_CODE);
        oldClassCode = getArguments().getString(EXTRA_OLD_CLASS_CODE);
        userCode = getArguments().getString(EXTRA_USER_CODE);
        return new ClassPhotoListPresenter(this, mAppContext);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void resetPaging() {
        // Resetting paging here only ends the refresh and load animations.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshView() {
        if (adapter == null) {
            adapter = new ClassPhotoSwipeAdapter(mActivity, getPresenter().getPhotoList(), swipeEnabled);
            // Mode.Single makes the swipe library keep at most one row open at a time.
            adapter.setMode(Attributes.Mode.Single);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            adapter.setItemActionListener(new ClassPhotoSwipeAdapter.OnSwipeActionListener() {
                @Override
                public void onItemClick(ClassPhotoList item, int position) {
                    if (!FastClickUtils.isFastClick()){
                        // The detail screen gets userCode, classCode and oldClassCode in that
                        // order.
                        ClassPhotoDetailAct.start(mActivity, false, item, userCode, classCode, oldClassCode);
                    }
                }

                @Override
                public void onItemDelete(ClassPhotoList item, int position) {
                    // The album id is stored in a field before the delete request is made.
                    albumId = item.getAlbumId();
                    getPresenter().deleteAlbum(schoolCode, userCode, albumId);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Called on both paths so the content or empty page matches the item count after every
        // update.
        hideEmptyView();
    }

    @Override
    public void showPhotoList(int eventType) {

        // Event 41 leads to no visible change and event 36 shows a loading prompt; other event
        // types are ignored.
        if (eventType == 41) {
            if (adapter == null || adapter.getItemCount() <= 0) {

            }

        } else if (eventType == 36) {
            showLoading(getString(R.string.del_data_start));
        }
    }

    @Override
    public void showError(int eventType) {
        if (eventType == 41) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void hideEmptyView() {
        // Reads the adapter built by refreshView, so this expects refreshView to have run at least
        // once.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // With no items, the empty message is chosen by AccountCache.isIdentityFive.
            mProgressLayout.showEmpty(R.drawable.classalbum_prompt, AccountCache.isIdentityFive(mAppContext) ? getString(R.string.classalbum_empty) :
                    getString(R.string.classalbum_teacher_no_upload_photo), null);
        }
    }

    /**
     * Does the same as refreshList.
     */
    public void startRefresh() {
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(mAppContext);
        // Offline, the spinner is stopped and an error page with retry is shown; retry starts an
        // auto refresh that comes back here and checks the network again.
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

        // loadPhotos gets true here and false in onLoadMore, with schoolCode, userCode and
        // oldClassCode; classCode is used only for the detail screen.
        getPresenter().loadPhotos(true, schoolCode, userCode, oldClassCode);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(mAppContext);
        if (!isNetworkConnected) {
            // Same offline handling as onRefresh, except that retry starts a full refresh rather
            // than another load-more.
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

        getPresenter().loadPhotos(false, schoolCode, userCode, oldClassCode);
    }

}
