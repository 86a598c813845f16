/*
 * Shows the most recent class photos as a pull-to-refresh list of covers, and opens the photo
 * viewer when a picture is tapped. The user id and the two codes from newInstance are read when
 * the presenter is created, and initView starts the first load through onRefresh. The presenter
 * drives the screen through the view callbacks: showPhotoList builds or updates the cover adapter,
 * the request-code callbacks stop the spinner, and refreshEmptyState shows the empty prompt.
 * postRefreshEvent posts bus code 32, which this fragment and the list fragment both subscribe to
 * for reloading.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;

public class XiaoXueClassPhotoRecentlyFragment extends BaseFragment implements ClassPhotoRecentlyContract.RecentlyView,
        OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ClassPhotoCoverAdapter adapter;

    /**
     * Filled in createPresenter: userId comes from the account, and the two codes come from the
     * arguments.
     */
    private String userId;
    private String oldClassCode;
    private String userCode;

    /**
     * Keys used to write the arguments in newInstance and to read them in createPresenter, so each
     * pair must stay equal.
     */
    private static final String EXTRA_OLD_CLASS_CODE = "extra.old.class.Code";
    private static final String EXTRA_USER_CODE = "extra.user.code";

    /**
     * Takes only the old class code and the user code; unlike the list fragment, no current class
     * code is stored.
     */
    public static Fragment newInstance(String oldClassCode, String userCode) {
        XiaoXueClassPhotoRecentlyFragment fragment = new XiaoXueClassPhotoRecentlyFragment();
        Bundle bundle = new Bundle();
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
        // Removes the code 32 subscription made in initView before the base teardown.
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

        // Both fragments share the same layout, but only this one paints the list background white
        // in code.
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // Loads at once; when offline, the error view is shown instead of sending a request.
        onRefresh(mRefreshLayout);

        registerRefreshEvent();
    }

    // Event 32 triggers an automatic refresh of the list
    private void registerRefreshEvent() {
        // The handler runs on the main thread and ignores the Boolean payload, so any post with
        // code 32 reloads the list; postRefreshEvent posts this same code.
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

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void showPhotoList() {
        if (adapter == null) {
            // The adapter receives the presenter's photo list and cover URL only once; later calls
            // just notify it, so new data must arrive through that same list object.
            adapter = new ClassPhotoCoverAdapter(mActivity, ((ClassPhotoRecentlyPresenter) getPresenter()).getPhotoList(), ((ClassPhotoRecentlyPresenter) getPresenter()).getCoverUrl());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            adapter.setOnCoverSelectListener(new ClassPhotoCoverAdapter.OnCoverSelectListener() {
                @Override
                public void onPhotoClick(String albumId, ArrayList<String> photoList, int poistion, String coverUrl) {
                    // Opens the viewer at the tapped position with the album's photos, under the
                    // class-photo category; the coverUrl argument is not passed on.
                    SSTPhotoViewAct.start(mActivity, albumId, PublishCategory.CLASSPHOTO, photoList, poistion, isAlbumRole(), false);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    // 41: list request
    @Override
    public void onRequestStart(int requestCode) {
        if (requestCode == 41) {
            if (((ClassPhotoRecentlyPresenter) getPresenter()).getPhotoList().size() <= 0) {
            }
        }
    }

    @Override
    public void onRequestComplete(int requestCode) {
        if (requestCode == 41) {
            // Ends the refresh or load-more animation once a list request finishes.
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void postRefreshEvent() {
        // Posts true under code 32, the code that this fragment and the list fragment both
        // register for to reload.
        RxBus.getInstance().postWithCode(32, true);
    }

    @Override
    public void refreshEmptyState() {
        // Shows the empty prompt whenever it is called; the text depends on isTeacher(), which
        // asks AccountCache.isTeacherAccount rather than the identity check the list fragment
        // uses.
        mProgressLayout.showEmpty(R.drawable.icon_album_pic_prompt, isTeacher() ? getString(R.string.class_photo_empty) : getString(R.string.class_photo_teacher_no_upload_photo), null);
    }

    @Override
    public void showNoMoreData() {
        // Both this method and onDataNoMore end load-more with no more data, but onDataNoMore runs
        // the base handling first.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public ClassPhotoRecentlyPresenter createPresenter() {
        this.userId = AccountCache.getUserId(mActivity);
        this.oldClassCode = getArguments().getString(EXTRA_OLD_CLASS_CODE);
        this.userCode = getArguments().getString(EXTRA_USER_CODE);

        return new ClassPhotoRecentlyPresenter(this, mActivity, userId, userCode);
    }

    /**
     * Refresh and load-more send the same arguments to loadPhotos except the first flag, which is
     * true here and false for load-more; the empty string and "1" are passed unchanged each time.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ClassPhotoRecentlyPresenter) getPresenter()).loadPhotos(true, "", userId, userCode, oldClassCode, "1");
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Handles the offline case like onRefresh, but acts on the bound mRefreshLayout field
        // instead of the layout argument.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            ((ClassPhotoRecentlyPresenter) getPresenter()).loadPhotos(false, "", userId, userCode, oldClassCode, "1");
        }
    }

    /**
     * Used only to pick the empty-state text.
     */
    private boolean isTeacher() {
        return AccountCache.isTeacherAccount(mActivity);
    }

    // Role types 5 and 2 may manage album photos
    private boolean isAlbumRole() {
        // Reads the identity up to twice; any value other than 5 or 2 yields false.
        return AccountCache.getIdentity(mActivity) == 5 ||
                AccountCache.getIdentity(mActivity) == 2;
    }
}
