/*
 * Shows a paged list of class photo albums in a pull-to-refresh container, driven by
 * ClassPhotoListPresenter. injectDependencies builds the presenter and, on the way, fills the code
 * fields from the fragment arguments and AccountCache. initView then wires the refresh and
 * load-more listeners, runs the first load and subscribes to bus code 32. Refresh and load-more
 * gestures call the presenter's loadData with the cached codes. The ClassPhotoContract.View
 * callbacks build or refresh the adapter and switch the progress layout between content, empty and
 * error. The bus subscription is removed in onDestroy.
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
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.adapter.ClassPhotoListAdapter;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The ClassPhotoContract.View methods face the presenter; the two listener interfaces receive
 * gestures from mRefreshLayout once initView registers this fragment.
 */
public class YouErClassPhotoListFragment extends BaseFragment implements ClassPhotoContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * Filled by the view binding for the layout from getLayoutResId, and set back to null by its
     * unbind.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created on the first showPhotoList call and reused afterwards, so it stays null until a load
     * has produced a list.
     */
    private ClassPhotoListAdapter photoAdapter;

    /**
     * Argument keys written by newInstance and read back by createPresenter; both sides must use
     * these same constants.
     */
    private static final String CLASS_CODE_KEY = "extra.class.Code";

    private static final String OLD_CLASS_CODE_KEY = "extra.old.Class.Code";

    private static final String USER_CODE_KEY = "extra.user.code";

    /**
     * Copied from the arguments in createPresenter and passed unchanged to the load, delete and
     * detail-screen calls.
     */
    private String classCode;

    private String oldClassCode;

    private String userCode;

    private String accountCode;

    /**
     * Read once when the presenter is created and handed to the adapter at construction, so a
     * later role change does not reach the adapter.
     */
    private boolean isTeacher;

    /**
     * Overwritten with the album's id each time a delete is requested.
     */
    private String albumId;

    /**
     * Presenter creation also assigns classCode, oldClassCode, userCode, accountCode and
     * isTeacher, so those fields hold values only after this has run.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Stores the three codes in the argument Bundle, which Android keeps when it recreates the
     * fragment. Null values are stored as given.
     */
    public static Fragment newInstance(String classCode, String oldClassCode, String userCode) {
        YouErClassPhotoListFragment fragment = new YouErClassPhotoListFragment();
        Bundle args = new Bundle();
        args.putString(CLASS_CODE_KEY, classCode);
        args.putString(OLD_CLASS_CODE_KEY, oldClassCode);
        args.putString(USER_CODE_KEY, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps bus events from reaching a destroyed fragment; the
        // matching register call is in initView.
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
        // onRefresh is called directly for the first load, so the network check and the no-network
        // page also apply to it.
        onRefresh(mRefreshLayout);
        registerBusListener();
    }

    /**
     * The subscriber runs on the main thread and ignores the Boolean payload, so any post under
     * code 32, true or false, triggers autoRefreshUI.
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
     * getArguments is used without a null check, so the fragment must come from newInstance, and
     * mActivity must already be set when injectDependencies calls this.
     */
    public ClassPhotoListPresenter createPresenter() {
        classCode = getArguments().getString(CLASS_CODE_KEY);
        oldClassCode = getArguments().getString(OLD_CLASS_CODE_KEY);
        userCode = getArguments().getString(USER_CODE_KEY);
        accountCode = AccountCache.getAccountCode(mActivity);
        isTeacher = AccountCache.isIdentity2Or5Or6(mActivity);
        return new ClassPhotoListPresenter(this, mActivity);
    }

    /**
     * Lets other components start a refresh through the layout, the same path the bus subscriber
     * takes.
     */
    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    /**
     * The presenter's view counts as attached only while the fragment is added to an activity.
     */
    @Override
    public boolean isViewAttached() {
        return isAdded();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * The first call builds the adapter from the presenter's getPhotoList and sets the layout
     * manager and divider. Later calls only notify the existing adapter. Both paths end in
     * updateListState.
     */
    @Override
    public void showPhotoList() {
        if (photoAdapter == null) {
            photoAdapter = new ClassPhotoListAdapter(mActivity, ((ClassPhotoListPresenter) getPresenter()).getPhotoList(), isTeacher);
            // Single mode allows only one row to be swiped open at a time.
            photoAdapter.setMode(Attributes.Mode.Single);
            mRecyclerView.setAdapter(photoAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mActivity));
            photoAdapter.setOnPhotoActionListener(new ClassPhotoListAdapter.OnPhotoActionListener() {
                @Override
                public void onPhotoClick(ClassPhotoList albumInfo, int position) {
                    // Taps that FastClickUtils reports as too quick are dropped, so a double tap
                    // opens the detail screen once.
                    if (!FastClickUtils.isFastClick()) {
                        ClassPhotoDetailAct.launch(mActivity, false, albumInfo, userCode, classCode, oldClassCode);
                    }
                }

                @Override
                public void onPhotoDelete(ClassPhotoList albumInfo, int position) {
                    // The delete request goes straight to the presenter with the account, user and
                    // album ids; no confirmation happens here.
                    albumId = albumInfo.getAlbumId();
                    ((ClassPhotoListPresenter) getPresenter()).deleteAlbum(accountCode, userCode, albumId);
                }
            });
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateListState();
    }

    /**
     * Task id 36 shows a loading indicator with the del_data_start text; no other id has a visible
     * effect here.
     */
    @Override
    public void onStartTask(int taskId) {
        if (taskId == 41) {
            if (photoAdapter == null || photoAdapter.getItemCount() <= 0) {
            }
        } else if (taskId == 36) {
            showLoading(getString(R.string.del_data_start));
        }
    }

    /**
     * Only task id 41 ends the refresh animation; any other id leaves the layout as it is.
     */
    @Override
    public void onFinishTask(int taskId) {
        if (taskId == 41) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * Requires photoAdapter to exist, which holds when showPhotoList calls this. With 3 items the
     * content is shown; with 0 the empty page appears.
     */
    @Override
    public void updateListState() {
        if (photoAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // The role is read from AccountCache at call time rather than from the cached
            // isTeacher field. Teachers see class_photo_empty and everyone else sees the no-upload
            // prompt.
            mProgressLayout.showEmpty(R.drawable.icon_album_pic_prompt,
                    AccountCache.isIdentity2Or5Or6(mActivity) ? getString(R.string.class_photo_empty) : getString(R.string.class_photo_teacher_no_upload_photo),
                    null);
        }
    }

    /**
     * Puts the footer into its no-more-data state, so further load-more gestures do nothing until
     * the layout resets it.
     */
    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * With no network, the refresh is ended and an error page is shown whose retry button calls
     * autoRefreshUI on the same layout. Otherwise the presenter loads with true, the flag that
     * separates a refresh from onLoadMore's false.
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
            ((ClassPhotoListPresenter) getPresenter()).loadData(true, accountCode, userCode, oldClassCode);
        }
    }

    /**
     * Follows the same network check as onRefresh but works on mRefreshLayout directly. The only
     * difference in the request is the false flag.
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
            ((ClassPhotoListPresenter) getPresenter()).loadData(false, accountCode, userCode, oldClassCode);
        }
    }

}
