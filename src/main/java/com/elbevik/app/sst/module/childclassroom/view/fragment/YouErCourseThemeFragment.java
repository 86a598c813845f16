/*
 * Lists course themes in a single vertical column with pull-to-refresh and load-more.
 * createPresenter reads "courseId" from the hosting activity's intent during dependency injection,
 * and initAdapter then passes it to the adapter. Each refresh or load-more first checks the
 * network and shows a retry view when it is down; otherwise it asks the presenter for themes,
 * passing false for a refresh and true for load-more. The overridden view callbacks switch between
 * the content and empty views and stop the indicators.
 */
package com.elbevik.app.sst.module.childclassroom.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.childclassroom.presenter.CourseThemeContract;
import com.elbevik.app.sst.module.childclassroom.presenter.CourseThemePresenter;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CourseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class YouErCourseThemeFragment extends BaseFragment implements CourseThemeContract.CourseThemeView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private CourseAdapter adapter;
    /**
     * Replaced in createPresenter; getStringExtra returns null when the extra is absent, so this
     * can become null rather than "".
     */
    private String courseId = "";

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        initAdapter();
        // Listeners are registered before the automatic refresh call below so that the refresh is
        // delivered to this fragment.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network, the indicator is stopped and the retry button starts another refresh
        // on the same layout instead of calling the presenter.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((CourseThemePresenter) getPresenter()).loadThemes(false);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // The same check as onRefresh; only the flag passed to loadThemes differs.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((CourseThemePresenter) getPresenter()).loadThemes(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void initAdapter() {
        if (adapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // courseId is read once here, so a later change to the field does not reach an adapter
            // that already exists.
            adapter = new CourseAdapter(getActivity(), ((CourseThemePresenter) getPresenter()).getItems(), courseId);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showContentOrEmpty() {
        // With no items, the empty placeholder replaces the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
        }
    }

    public CourseThemePresenter createPresenter() {
        // Must run before initAdapter, because the adapter gets whatever courseId holds when it is
        // built.
        courseId = getActivity().getIntent().getStringExtra("courseId");
        return new CourseThemePresenter(this, context);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // After the base handling, load-more is marked as finished with no more data.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
