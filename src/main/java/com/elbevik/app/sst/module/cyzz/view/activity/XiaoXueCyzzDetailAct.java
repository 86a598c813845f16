/*
 * Screen listing the applicants for one badge, with pull-to-refresh and load-more. createPresenter
 * reads the badge and class name from the intent and builds an HonorDetailPresenter. initView then
 * either shows the empty state or starts a refresh. onRefresh and onLoadMore call the presenter's
 * loadDetails with true and false respectively, and the presenter answers through the
 * HonorDetailView callbacks. showDetailList renders the presenter's own detail list through
 * CyzzDetailAdapter.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.presenter.HonorContract;
import com.elbevik.app.sst.module.cyzz.presenter.HonorDetailPresenter;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzDetailAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 学校传阅之章申请详情页面
 */
public class XiaoXueCyzzDetailAct extends BaseAppMVPActivity implements HonorContract.HonorDetailView,
        OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    private CyzzDetailAdapter detailAdapter;
    private Cyzz cyzz;
    private String className;
    private String userId;
    private String schoolId;
    private String roleType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cyzz_detail;
    }

    /**
     * Reads the intent extras as well as building the presenter, so cyzz and className are set
     * only once this has run. The three AccountCache values are passed to the presenter in the
     * order shown.
     */
    public HonorDetailPresenter createPresenter() {
        cyzz = (Cyzz) getIntent().getSerializableExtra("data");
        userId = AccountCache.getSchoolCode(mAppContext);
        schoolId = AccountCache.getClassCode(mAppContext);
        roleType = AccountCache.getOldClassCode(mAppContext);
        className = getIntent().getStringExtra("className");
        return new HonorDetailPresenter(this, userId, schoolId, roleType);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without the "data" extra nothing can be loaded, so the page shows a parameter-error
        // toast and closes.
        if (cyzz == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
        } else {
            tvHeadTitle.setText(cyzz.getName());
            String weiShen = cyzz.getWeiShen();
            // A count of "0" means nobody is waiting. The empty view is shown and the info line
            // hidden, so no refresh is started.
            if ("0".equals(weiShen)) {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                        getString(R.string.empty_title_text), null);
                tvInfo.setVisibility(View.GONE);
            } else {
                tvInfo.setVisibility(View.VISIBLE);
                // The count fills the format string and its first weiShen.length() characters turn
                // red. For example, "12" colours the first two characters, which assumes the
                // format places the count first.
                String content = String.format(getString(R.string.cyzz_detail_audit), weiShen, cyzz.getName());
                CommonHelper.setColorSpan(content, 0, weiShen.length(),
                        Color.parseColor("#FF0000"), tvInfo);
                mRefreshLayout.setVisibility(View.VISIBLE);
                CommonHelper.autoRefreshLayout(mRefreshLayout);
            }

        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Clicks that FastClickUtils reports as too quick are ignored.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void finishRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showDetailList() {
        // The adapter is created once, over the presenter's getDetails list. Later calls only
        // notify, so new rows appear only if the presenter changes that same list.
        if (detailAdapter == null) {
            detailAdapter = new CyzzDetailAdapter(mAppContext, ((HonorDetailPresenter) getPresenter()).getDetails(), className);
            mRecyclerView.setAdapter(detailAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        // Views are nulled when the binding is cleared, so this guard skips the call once the
        // screen is closing or unbound.
        if (isFinishing() || mRefreshLayout == null) {
            return;
        } else {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        if (isFinishing() || mRefreshLayout == null) {
            return;
        } else {
            // Tells the layout that further load-more gestures have nothing left to fetch.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Offline, the spinner is stopped and the no-network view is shown. Its retry button
        // restarts a refresh through the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonHelper.autoRefreshLayout(refreshlayout);
                        }
                    });
        } else {
            ((HonorDetailPresenter) getPresenter()).loadDetails(true, cyzz.getId());
        }
    }

    /**
     * Same offline handling as onRefresh, but it uses the bound mRefreshLayout instead of the
     * callback's argument, and online it passes false so the presenter fetches the next page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            ((HonorDetailPresenter) getPresenter()).loadDetails(false, cyzz.getId());
        }
    }

}
