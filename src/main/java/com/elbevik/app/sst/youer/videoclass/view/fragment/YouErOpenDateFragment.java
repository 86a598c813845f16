/*
 * Shows a pull-to-refresh list of class open-day entries backed by OpenDatePresenter, whose data
 * list the adapter wraps directly, so the presenter fills that list and the fragment only redraws
 * it through refreshAdapter and updateEmptyView. The layout and empty-state image depend on
 * whether the account is a YouEr account. Loading waits on storage permission: initView asks for
 * it, and once it is granted the presenter data is reset and the layout refreshes itself. The
 * first onRefresh loads straight away, while later refreshes ask for the permission again before
 * reloading.
 */
package com.elbevik.app.sst.youer.videoclass.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.listener.PermissionCallback;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDateContract;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDatePresenter;

/**
 * 课堂开放日
 */

public class YouErOpenDateFragment extends BaseFragment2 implements OnLoadMoreListener,
        OnRefreshListener, OpenDateContract.IView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Bundle key under which newInstance stores the int that createPresenter later passes to the
     * presenter.
     */
    private static final String ARG_KEY = "arg";
    private int argValue;

    private com.elbevik.app.sst.youer.videoclass.view.adapter.YouErOpenDateAdapter adapter;

    private String userId, userCode;
    /**
     * True until the first onRefresh that has a network connection; that call loads directly, and
     * later ones go through the permission check instead.
     */
    private boolean firstLoad = true;
    /**
     * Set by getLayoutResId so that updateEmptyView uses the image matching the chosen layout; it
     * stays 0 until that method has run.
     */
    private int emptyImageRes;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Use this factory rather than the constructor, because createPresenter reads the argument
     * from getArguments(), and only this method sets those arguments.
     */
    public static YouErOpenDateFragment newInstance(int value) {
        YouErOpenDateFragment fragment = new YouErOpenDateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        int resId;
        // YouEr accounts get their own layout with img_empty; every other account gets the general
        // layout with icon_empty.
        if (AccountHelper.isYouEr(appContext)) {
            emptyImageRes = R.drawable.img_empty;
            resId = R.layout.fgmt_youer_tab_opendate_viewer;
        } else {
            emptyImageRes = R.drawable.icon_empty;
            resId = R.layout.fgmt_tab_opendate_viewer;
        }
        return resId;
    }

    /**
     * Runs through injectDependencies; it caches the user id and code from the account stores and
     * reads the argument value, then builds the presenter with them.
     */
    public OpenDatePresenter createPresenter() {
        userId = AccountCache.getUserId(appContext);
        userCode = AccountHelper.getUserCode(appContext);
        argValue = getArguments().getInt(ARG_KEY);
        return new OpenDatePresenter(this, context, userId, userCode, argValue);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter shares the presenter's list, so the presenter must change that list in place
        // and then call refreshAdapter.
        adapter = new com.elbevik.app.sst.youer.videoclass.view.adapter.YouErOpenDateAdapter(activity, ((OpenDatePresenter) getPresenter()).getDataList());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Passing true means that a granted permission resets the presenter and starts an
        // automatic refresh.
        requestStoragePermission(true);
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoading() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void onLoadMore() {
        // With no network the spinner is stopped at once, so the load-more footer does not stay in
        // its loading state.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((OpenDatePresenter) getPresenter()).loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            if (firstLoad) {
                ((OpenDatePresenter) getPresenter()).loadData(true);
                firstLoad = false;
            } else {
                // Later refreshes check storage permission again; once it is granted, the callback
                // calls loadData(true).
                requestStoragePermission(false);
            }
        }
    }

    public void refreshData() {
        ((OpenDatePresenter) getPresenter()).loadData(true);
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void updateEmptyView() {
        // A count of 0 shows the empty layout with the empty_no_message text and the image chosen
        // for this account type.
        int count = adapter.getItemCount();
        if (count > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

    //请求存储权限
    public void requestStoragePermission(final boolean refresh) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
        // 9 is the request code, and the same code is passed to alertAppSetPermission when the
        // permission is denied permanently.
        checkPermissions(getString(R.string.permission_app_storage), 9, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (refresh) {
                    ((OpenDatePresenter) getPresenter()).resetData();
                    CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                } else {
                    ((OpenDatePresenter) getPresenter()).loadData(true);
                }
            }

            @Override
            public void onDenied(Boolean hasAlwaysDenied) {
                // If the permission is permanently denied, the user is sent toward the app
                // settings; a plain denial shows a tip and closes the host activity.
                if (hasAlwaysDenied) {
                    YouErOpenDateFragment.this.alertAppSetPermission("需要获取这些权限才能继续使用", 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    getActivity().finish();
                }
            }
        });
    }
}
