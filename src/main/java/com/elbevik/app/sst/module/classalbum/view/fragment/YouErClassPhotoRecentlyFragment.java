/*
 * Shows a list of class photo covers in a pull-to-refresh container, driven by
 * ClassPhotoRecentlyPresenter. createPresenter reads the old class and user codes from the
 * arguments and the account code from AccountCache, then passes the account and user codes into
 * the presenter. initView wires the listeners, runs the first load and subscribes to bus code 32.
 * requestRefresh posts that same code, so every fragment registered for 32 at that moment reloads,
 * YouErClassPhotoListFragment included. Tapping a cover opens SSTPhotoViewAct at the chosen index.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoRecentlyContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoRecentlyPresenter;
import com.elbevik.app.sst.module.classalbum.view.adapter.ClassPhotoCoverAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class YouErClassPhotoRecentlyFragment extends BaseFragment implements ClassPhotoRecentlyContract.View, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ClassPhotoCoverAdapter photoAdapter;

    /**
     * This key's text differs from the list fragment's key in letter case. Each Bundle is read
     * only by its own fragment, so it only has to match newInstance here.
     */
    private static final String OLD_CLASS_CODE_KEY = "extra.old.class.Code";

    private static final String USER_CODE_KEY = "extra.user.code";

    private String oldClassCode;

    private String userCode;

    /**
     * Read from AccountCache in createPresenter and reused for every load request.
     */
    private String accountCode;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Stores both codes in the argument Bundle, which survives fragment recreation;
     * createPresenter reads them back.
     */
    public static Fragment newInstance(String oldClassCode, String userCode) {
        YouErClassPhotoRecentlyFragment fragment = new YouErClassPhotoRecentlyFragment();
        Bundle args = new Bundle();
        args.putString(OLD_CLASS_CODE_KEY, oldClassCode);
        args.putString(USER_CODE_KEY, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The bus subscription from initView is removed before the fragment is destroyed.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The first load goes through onRefresh, so it also gets the no-network check.
        onRefresh(mRefreshLayout);
        registerBusListener();
    }

    /**
     * Also catches this fragment's own requestRefresh posts; the Boolean payload is ignored.
     */
    private void registerBusListener() {
        // Bus event 32 asks the list to refresh itself
        RxBus.getInstance().register(this, 32, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object date) throws Exception {
                onRefreshSignal((Boolean) date);
            }

            public void onRefreshSignal(Boolean pass) throws Exception {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    /**
     * accountCode and userCode must be assigned before the presenter is constructed, because the
     * constructor receives them as arguments.
     */
    public ClassPhotoRecentlyPresenter createPresenter() {
        accountCode = AccountCache.getAccountCode(mActivity);
        oldClassCode = getArguments().getString(OLD_CLASS_CODE_KEY);
        userCode = getArguments().getString(USER_CODE_KEY);
        return new ClassPhotoRecentlyPresenter(this, mActivity, accountCode, userCode);
    }

    @Override
    public boolean isViewAttached() {
        return isAdded();
    }

    /**
     * The first call builds the adapter, with canUpload read once at that point; later calls only
     * notify it. Unlike the list fragment, this does not call updateListState.
     */
    @Override
    public void showPhotoList() {
        if (photoAdapter == null) {
            photoAdapter = new ClassPhotoCoverAdapter(mActivity, ((ClassPhotoRecentlyPresenter) getPresenter()).getPhotoList(), ((ClassPhotoRecentlyPresenter) getPresenter()).canUpload());
            mRecyclerView.setAdapter(photoAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            photoAdapter.setOnCoverSelectListener(new ClassPhotoCoverAdapter.OnCoverSelectListener() {
                // The negative argument is ignored. canViewAllPhotos is checked at tap time, so
                // the current user type decides what the viewer allows.
                @Override
                public void onCoverSelect(String title, ArrayList<String> coverList, int index, String negative) {
                    SSTPhotoViewAct.start(mActivity, title, PublishCategory.CLASSPHOTO,
                            coverList, index, canViewAllPhotos(), false);
                }
            });
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * No task id has a visible effect here.
     */
    @Override
    public void onStartTask(int taskId) {
        if (taskId == 41) {
            if (photoAdapter == null || photoAdapter.getItemCount() <= 0) {
            }
        }
    }

    @Override
    public void onFinishTask(int taskId) {
        if (taskId == 41) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }

    }

    /**
     * Posts true under code 32; every subscriber registered at that moment, this fragment
     * included, runs autoRefreshUI.
     */
    @Override
    public void requestRefresh() {
        RxBus.getInstance().postWithCode(32, true);
    }

    /**
     * Shows the empty page whatever the list holds. isTeacher picks the text: a teacher role gets
     * class_photo_empty, anyone else the no-upload text.
     */
    @Override
    public void updateListState() {
        mProgressLayout.showEmpty(R.drawable.icon_album_pic_prompt,
                isTeacher() ? getString(R.string.class_photo_empty) : getString(R.string.class_photo_teacher_no_upload_photo),
                null);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * finishLoadMore ends the load-more animation without marking the end of the data.
     */
    @Override
    public void finishLoadMore() {
        // Load-more ends normally here; the no-more-data state is set only in onDataNoMore.
        mRefreshLayout.finishLoadMore();
    }

    /**
     * With no network, the refresh ends and the error page's retry button calls autoRefreshUI.
     * Otherwise the presenter loads with true. The empty string and "1" are passed unchanged on
     * every call.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((ClassPhotoRecentlyPresenter) getPresenter()).loadData(true, "", accountCode, userCode, oldClassCode, "1");
        }
    }

    /**
     * Same network check as onRefresh, but on mRefreshLayout directly; the request differs only in
     * the false flag.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            ((ClassPhotoRecentlyPresenter) getPresenter()).loadData(false, "", accountCode, userCode, oldClassCode, "1");
        }
    }

    /**
     * Uses AccountCache.isTeacherRole, a different check from the one the list fragment applies.
     */
    private boolean isTeacher() {
        return AccountCache.isTeacherRole(mActivity);
    }

    /**
     * True only for user types 5 and 2; type 6, for example, gives false.
     */
    private boolean canViewAllPhotos() {
        return AccountCache.getUserType(mActivity) == 5
                || AccountCache.getUserType(mActivity) == 2;
    }

}
