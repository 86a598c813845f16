/*
 * Shows a pull-to-refresh, pageable list whose rows come from the presenter's data list, which the
 * adapter is given directly. The presenter drives the screen back through this view:
 * notifyDataChanged, finishRefresh, showContentOrEmpty and onDataNoMore. Loading waits for storage
 * permission: initView asks for it, and once every permission is granted onPermissionsGranted
 * calls initData and then AppUtil.autoRefreshUI. Refresh and load-more both check the network
 * first, and when offline they stop the spinner and show a toast or an error page with a retry
 * button. The layout and the empty-state image depend on whether the account is a kindergarten.
 */
package com.elbevik.app.sst.module.videoclass.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDateContract;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDatePresenter;
import com.elbevik.app.sst.leave.view.adapter.OpenDateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class OpenDateFragment extends BaseFragment implements OpenDateContract.OpenDateView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Key under which newInstance stores the type, read back in createPresenter. A fragment not
     * built through newInstance has no arguments bundle to read.
     */
    private static final String ARG_KEY = "arg";
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private String userId;
    private String schoolId;
    private OpenDateAdapter adapter;
    /**
     * Empty-state drawable, chosen together with the layout in getLayoutResId and used by
     * showContentOrEmpty.
     */
    private int imageRes;
    private int argType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static OpenDateFragment newInstance(int type) {
        OpenDateFragment fragment = new OpenDateFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_KEY, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // Example: a kindergarten account gets the youer layout and img_empty; any other gets the
        // xiaoxue layout and icon_state_empty. Besides returning the layout, this sets imageRes as
        // a side effect.
        if(AccountManager.isKindergarten(mAppContext)) {
            imageRes = R.drawable.img_empty;
            return R.layout.layout_include_refresh_recyclerview_youer;
        } else {
            imageRes = R.drawable.icon_state_empty;
            return R.layout.layout_include_refresh_recyclerview_xiaoxue;
        }
    }

    /**
     * Stores the user id, school id and type in fields, then passes the same values to the
     * presenter.
     */
    public OpenDatePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountManager.getSchoolId(mAppContext);
        argType = getArguments().getInt(ARG_KEY);
        return new OpenDatePresenter(this, mAppContext, userId, schoolId, argType);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The adapter is handed the presenter's list, so the presenter's changes reach the screen
        // through notifyDataChanged.
        adapter = new OpenDateAdapter(mActivity, ((OpenDatePresenter) getPresenter()).getDataList());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // Nothing in this fragment loads data before the permission result arrives, apart from an
        // explicit refreshData call.
        requestStoragePermission();
    }

    /**
     * 更新adapter
     */
    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新完成
     */
    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the load-more footer is finished right away so it does not keep spinning.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            ((OpenDatePresenter) getPresenter()).requestData(false);
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshLayout);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (AppUtils.isNetworkConnected(mAppContext)) {
            ((OpenDatePresenter) getPresenter()).requestData(true);
        } else {
            AppUtil.onRefreshComplete(refreshLayout);
            // The retry button calls AppUtil.autoRefreshUI on the same layout, giving the user a
            // way out of the error page.
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        ((OpenDatePresenter) getPresenter()).requestData(true);
    }

    @Override
    public boolean isFragmentAdded() {
        // Returns Fragment.isAdded(), which tells whether the fragment is currently attached to an
        // activity.
        return isAdded();
    }

    @Override
    public void showContentOrEmpty() {
        // Decides by the adapter's item count, so an empty list shows the empty page with the
        // imageRes picked for this layout.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(imageRes, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Puts SmartRefreshLayout into its no-more-data state, so the footer stops offering
        // further loads.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 申请本地文件存储读写权限
     */
    private void requestStoragePermission() {
        // Asks for every permission in CommonConst.PERMISSION_STORAGE with the given rationale
        // text. The result arrives in onPermissionsGranted or onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The granted list can cover only part of the request. Example: if the array held two
        // permissions and just one was granted, the sizes differ and nothing loads until both are
        // granted.
        if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            //所需权限全部获取后，初始化数据并刷新
            ((OpenDatePresenter) getPresenter()).initData();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again at once, unless a permission was permanently denied. Data never loads
        // until the user grants.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

}
