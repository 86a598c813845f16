/*
 * Shows a two-column grid of relatives for face attendance entry, loaded through
 * RelativeListPresenter and refreshed with a SmartRefreshLayout. A refresh, whether pulled by the
 * user or started in initView, goes to onRefresh. When offline it shows a no-network error with a
 * retry; otherwise it asks the presenter to load relatives for the account's user and school.
 * refreshList renders the presenter's list: it builds the adapter and grid once and afterwards
 * only swaps the data, while showEmptyView ends the refresh or load animation. Tapping an item
 * opens the edit screen or the detail screen, depending on the item's view type.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.presenter.RelativeListContract;
import com.elbevik.app.sst.leave.presenter.RelativeListPresenter;
import com.elbevik.app.sst.leave.view.adapter.FaceInputListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class FaceAttendanceListAct extends BaseAppMVPActivity<RelativeListPresenter> implements RelativeListContract.RelativeListView, OnRefreshListener, OnLoadMoreListener {
    /**
     * These views are injected by FaceAttendanceListAct_ViewBinding and become null after its
     * unbind, which is why showEmptyView and reloadData check mRefreshLayout first.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    public RelativeListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Created on the first refreshList call and reused by every later one, so it stays null until
     * the first list has been rendered.
     */
    private FaceInputListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FaceAttendanceListAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public RelativeListPresenter createPresenter() {
        return new RelativeListPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("人脸考勤录入");
        // Both listeners are registered before CommonHelper.autoRefreshLayout runs, so a refresh
        // it starts is already routed to onRefresh and onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mAppContext, R.color.white));
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored.
        if (!FastClickUtils.isFastClick()) {
            if (v.getId() == R.id.ib_head_back) {
                finish();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the spinner is stopped before the error is shown. The retry button starts the
        // auto refresh again, so the connection is checked anew instead of the load being forced.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            // Online, the spinner is not stopped here; it keeps running until refreshList or
            // showEmptyView calls finishRefreshLoad.
            getPresenter().loadRelatives(getPresenter().getAccount().getUserId(), getPresenter().getAccount().getSchoolCode());
        }
    }

    /**
     * Load more never fetches another page. Online it only stops the load animation through
     * showEmptyView; offline it shows the same no-network error as onRefresh.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            showEmptyView();
        }
    }

    @Override
    public boolean isActive() {
        return isFinishing();
    }

    @Override
    public void refreshList() {
        // First pass: the adapter is built on the presenter's list and laid out as a vertical grid
        // of 2 columns, with 10 dp spacing converted to pixels by AppUtils.dp2px.
        if (adapter == null) {
            adapter = new FaceInputListAdapter(getPresenter().getRelativeInfos());
            //按网格显示
            GridLayoutManager manager = new GridLayoutManager(mAppContext, 2, GridLayoutManager.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return super.generateDefaultLayoutParams();
                }
            };
            mRecyclerView.setLayoutManager(manager);
            // The decoration is added only on this first pass. RecyclerView stacks every added
            // ItemDecoration, so adding it on each refresh would widen the gaps every time.
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, AppUtils.dp2px(mAppContext, 10.0F), true, null);
            mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        // View type 1 opens FaceAttendanceEditAct with no relative. View type 2
                        // opens FaceAttendanceDetailAct for the relative at this position in the
                        // presenter's list, which is the list the adapter was filled from. Other
                        // view types do nothing.
                        switch (adapter.getItemViewType(position)) {
                            case 1:
                                FaceAttendanceEditAct.start(FaceAttendanceListAct.this, null);
                                break;
                            case 2:
                                FaceAttendanceDetailAct.start(FaceAttendanceListAct.this, getPresenter().getRelativeInfos().get(position));
                                break;
                        }
                    }
                }
            });
        } else {
            // Later passes reuse the adapter and its decoration: replaceData takes the presenter's
            // current list and notifyDataSetChanged redraws every item.
            adapter.replaceData(getPresenter().getRelativeInfos());
            adapter.notifyDataSetChanged();
        }
        // Ends the refresh animation on both the first and the later passes.
        showEmptyView();
    }

    @Override
    public void showEmptyView() {
        // mRefreshLayout is null once the binding is unbound, so a call arriving after that does
        // nothing.
        if (mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void reloadData() {
        // Runs the same network check and load as a pull-to-refresh, and is skipped once the views
        // are unbound.
        if (mRefreshLayout != null) {
            onRefresh(mRefreshLayout);
        }
    }
}
