/*
 * Shows a class's photo albums as a pull-to-refresh, paged list, and lets the user open or delete
 * an album. The presenter is built from the account's user id and the codes passed to newInstance.
 * initView then wires the refresh layout and starts the first load through onRefresh. The
 * presenter answers through the view methods: showPhotoList builds or updates the adapter, the
 * request-code callbacks drive the loading message and the spinner, and refreshEmptyState switches
 * between the list and the empty prompt. A bus event with code 32 reloads the list from elsewhere.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.adapter.ClassPhotoListAdapter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class XiaoXueClassPhotoListFragment extends BaseFragment implements ClassPhotoListContract.ListView,
        OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Null until the first showPhotoList call, which creates it; every later call reuses it.
     */
    private ClassPhotoListAdapter adapter;

    /**
     * Set from AccountCache.isIdentity2Or5Or6 in createPresenter and handed to the adapter when it
     * is built.
     */
    private boolean isTeacher;

    private String userId;
    private String classCode;
    /**
     * List loads send oldClassCode; classCode is only passed on to the detail screen when an item
     * is opened.
     */
    private String oldClassCode;
    private String userCode;

    /**
     * Bundle keys used to write the arguments in newInstance and to read them back in
     * createPresenter, so each pair must stay equal.
     */
    private static final String EXTRA_CLASS_CODE = "extra.class.Code";
    private static final String EXTRA_OLD_CLASS_CODE = "extra.old.Class.Code";
    private static final String EXTRA_USER_CODE = "extra.user.code";

    /**
     * Stores the codes as fragment arguments rather than fields, so Android can restore them when
     * it re-creates the fragment; null values are stored as given.
     */
    public static Fragment newInstance(String classCode, String oldClassCode, String userCode) {
        XiaoXueClassPhotoListFragment fragment = new XiaoXueClassPhotoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CLASS_CODE, classCode);
        bundle.putString(EXTRA_OLD_CLASS_CODE, oldClassCode);
        bundle.putString(EXTRA_USER_CODE, userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    public void onDestroy() {
        // Drops the code 32 subscription added in initView, so a later event no longer reaches
        // this fragment.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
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

        // Starts the first load at once; with no network, onRefresh shows the offline error
        // instead of sending a request.
        onRefresh(mRefreshLayout);

        registerRefreshEvent();
    }

    // Event 32 triggers an automatic refresh of the list
    private void registerRefreshEvent() {
        // The handler runs on the main thread because it touches the refresh layout; the Boolean
        // payload is cast but its value is ignored.
        RxBus.getInstance().register(this, 32, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                refreshOnEvent((Boolean) o);
            }

            public void refreshOnEvent(Boolean event) throws Exception {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    /**
     * Lets a caller outside this fragment trigger the same refresh that the bus event does.
     */
    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    /**
     * Fills the user, role and argument fields before the presenter exists, so later loads and the
     * adapter can use them; getArguments() must hold the bundle from newInstance.
     */
    public ClassPhotoListPresenter createPresenter() {
        this.userId = AccountCache.getUserId(mActivity);
        this.isTeacher = AccountCache.isIdentity2Or5Or6(mActivity);
        this.classCode = getArguments().getString(EXTRA_CLASS_CODE);
        this.oldClassCode = getArguments().getString(EXTRA_OLD_CLASS_CODE);
        this.userCode = getArguments().getString(EXTRA_USER_CODE);
        return new ClassPhotoListPresenter(this, mActivity);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showPhotoList() {
        if (adapter == null) {
            // The adapter is built once over the list the presenter returns at this moment and is
            // never given another list, so later data appears only through that list object;
            // notifyDataSetChanged then redraws it.
            adapter = new ClassPhotoListAdapter(mActivity, ((ClassPhotoListPresenter) getPresenter()).getPhotoList(), isTeacher);
            // Single mode keeps at most one swiped row open at a time.
            adapter.setMode(Attributes.Mode.Single);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mActivity));
            adapter.setOnItemActionListener(new ClassPhotoListAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(ClassPhotoList bean, int position) {
                    // Skips the launch when isFastClick reports a quick repeat, so a double tap
                    // does not open the detail screen twice.
                    if (!FastClickUtils.isFastClick()) {
                        ClassPhotoDetailAct.launch(mActivity, false, bean, userCode, classCode, oldClassCode);
                    }
                }

                @Override
                public void onItemDelete(ClassPhotoList bean, int position) {
                    // Keeps the album id in a field, then asks the presenter to delete it along
                    // with userId and userCode.
                    selectedAlbumId = bean.getAlbumId();
                    ((ClassPhotoListPresenter) getPresenter()).deletePhoto(userId, userCode, selectedAlbumId);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs only after the adapter exists, because refreshEmptyState reads the adapter's item
        // count.
        refreshEmptyState();
    }

    private String selectedAlbumId;

    // 41: list request, 36: delete request
    @Override
    public void onRequestStart(int requestCode) {
        if (requestCode == 41) {
            if (adapter == null || adapter.getItemCount() <= 0) {
            }
        } else if (requestCode == 36) {
            // Only a delete shows a blocking progress message; list loads rely on the refresh
            // spinner instead.
            showLoading(getString(R.string.del_data_start));
        }
    }

    @Override
    public void onRequestComplete(int requestCode) {
        if (requestCode == 41) {
            // Ends the pull-down or load-more animation once a list request finishes; other
            // request codes do nothing here.
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void refreshEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // With no items, the message depends on the account: one text when isIdentity2Or5Or6
            // is true and another otherwise.
            mProgressLayout.showEmpty(R.drawable.icon_album_pic_prompt, AccountCache.isIdentity2Or5Or6(mActivity) ? getString(R.string.class_photo_empty) : getString(R.string.class_photo_teacher_no_upload_photo), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // After the base handling, tells the refresh layout that there is no more data to load.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * onRefresh passes true to loadPhotoList and onLoadMore passes false; the user and class codes
     * are the same in both calls.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, stops the spinner and shows the error view with a retry button, and sends
        // no request to the presenter.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ClassPhotoListPresenter) getPresenter()).loadPhotoList(true, userId, userCode, oldClassCode);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Handles the offline case like onRefresh, but stops the spinner and retries through the
        // bound mRefreshLayout field instead of the layout passed in.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            ((ClassPhotoListPresenter) getPresenter()).loadPhotoList(false, userId, userCode, oldClassCode);
        }
    }
}
