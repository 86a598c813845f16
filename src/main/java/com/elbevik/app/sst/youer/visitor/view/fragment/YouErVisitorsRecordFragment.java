/*
 * Shows a paged, pull-to-refresh list of visitor records for one visitor type, with a
 * storage-permission check before loading. newInstance stores the type in the arguments, and
 * createPresenter reads it back along with the account name and id. The adapter is built over the
 * presenter's data list, so what the presenter loads is what the list shows. Refresh and load-more
 * gestures call into the presenter, which reports back through the VisitorsContract.View callbacks
 * to stop the spinner, redraw the list and show or hide the empty view. Tapping a row opens the
 * detail screen for that visitor.
 */
package com.elbevik.app.sst.youer.visitor.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.Manifest;
import android.content.Intent;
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
import com.elbevik.app.sst.base.ItemClickHelper;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.visitor.presenter.VisitorsContract;
import com.elbevik.app.sst.module.visitor.presenter.VisitorsPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.sst.youer.visitor.view.adapter.VisitorListAdapter;

public class YouErVisitorsRecordFragment extends BaseFragment2 implements OnLoadMoreListener, OnRefreshListener ,
        VisitorsContract.View {

    /**
     * Bundle key that newInstance writes the visitor type under and createPresenter reads it from.
     */
    private static String ARG_KEY = "arg";
    private String accountName, accountId;
    private int visitorType;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private VisitorListAdapter adapter;
    /**
     * The first load-more goes straight to the presenter; every later one goes through
     * checkPermissionAndLoad(false) first.
     */
    private boolean firstLoad = true;
    /**
     * Set in getLayoutResId so the empty-state image matches the chosen layout; updateEmptyView
     * relies on it having run.
     */
    private int emptyImageRes;

    @Override
    public MvpContract.PresenterLifecycle newPresenter() {
        return createPresenter();
    }

    public static YouErVisitorsRecordFragment newInstance(int type) {
        YouErVisitorsRecordFragment fragment = new YouErVisitorsRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        // Youer accounts get their own layout and img_empty, all others the default layout and
        // icon_empty.
        if (AccountHelper.isYouerAccount(getUserContext())){
            emptyImageRes = R.drawable.img_empty;
            return R.layout.fgmt_youer_tab_visitors_viewer;
        }
        else{
            emptyImageRes = R.drawable.icon_empty;
            return R.layout.fgmt_tab_visitors_viewer;
        }
    }

    /**
     * getArguments() must be non-null here, so the fragment has to be created through newInstance,
     * or the getInt call fails.
     */
    public VisitorsPresenter createPresenter() {
        accountName = AccountHelper.getAccountName(getUserContext());
        accountId = AccountHelper.getUserId(getUserContext());
        visitorType = getArguments().getInt(ARG_KEY);
        return new VisitorsPresenter(this, context, accountName, accountId, visitorType, 15);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The presenter must already exist at this point, since the adapter is constructed over
        // its data list.
        adapter = new VisitorListAdapter(activity, ((VisitorsPresenter) getPresenter()).getDataList(), false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Starts the first page load, but only once the storage permissions are granted.
        checkPermissionAndLoad(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item) {
                Intent intent = new Intent(context, VisitorsDetailsAct.class);
                intent.putExtra("visitor", (Visitors) item);
                startActivityForResult(intent, 99);
            }
        });
    }

    @Override
    public void hideLoading() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void notifyLoadMore() {
        adapter.notifyDataChanged();
    }

    @Override
    public void showLoading() {
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    public void loadData() {
        ((VisitorsPresenter) getPresenter()).loadData();
    }


    @Override
    public void onRefresh() {//刷新
        ((VisitorsPresenter) getPresenter()).refreshData();
    }

    @Override
    public void onLoadMore() {//加载
        // On the first call this loads without checking permissions and clears the flag; from then
        // on each load-more re-checks permissions.
        if (firstLoad) {
            ((VisitorsPresenter) getPresenter()).loadData();
            firstLoad = false;
        } else {
            checkPermissionAndLoad(false);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void updateEmptyView() {
        // Decides from the adapter's row count, so it shows the current state only after the
        // adapter has the latest data.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Each completed load re-evaluates the empty view, so an empty first page shows the
        // placeholder.
        updateEmptyView();
    }

    public void checkPermissionAndLoad(final boolean refresh) {
        String[] permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks for both read and write external storage with request code 9; the callback decides
        // what to load.
        checkPermissions(getString(R.string.permission_app_storage), 9,
                permissionArray,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // A refresh resets the presenter to the first page and starts the spinner;
                        // otherwise the next page is appended via loadData.
                        if (refresh) {
                            ((VisitorsPresenter) getPresenter()).refreshFirstPage();
                            CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                        } else {
                            ((VisitorsPresenter) getPresenter()).loadData();
                        }
                    }

                    @Override
                    public void onDenied(Boolean denyToast) {
                        // When denyToast is true only a message is shown and the screen stays
                        // open; otherwise a toast is shown and the host activity is closed.
                        if (denyToast) {
                            showMessage("需要获取这些权限才能继续使用", 9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                            getActivity().finish();
                        }
                    }
                });
    }
}
