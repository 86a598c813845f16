/*
 * Lists course themes month by month in a pull-to-refresh list, starting at the current month and
 * stepping back one month on each load-more. Refresh and load-more both ask the presenter for
 * themes. The presenter calls back through the view contract to refresh the adapter, toggle the
 * empty layout and stop the spinners. The course id from the host activity's intent is handed to
 * the adapter when it is built.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CourseThemeContract;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CourseThemePresenter;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.CourseThemeAdapter;

public class CourseThemeFragment extends BaseFragment2<CourseThemePresenter> implements OnLoadMoreListener, OnRefreshListener, CourseThemeContract.CourseThemeView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView listview;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private CourseThemeAdapter adapter;
    /**
     * Month last requested: refresh sets it to the current month and each load-more steps it back
     * by one.
     */
    private int month = 1;
    /**
     * Empty until newPresenter replaces it with the intent extra, which is null if that extra is
     * absent.
     */
    private String courseId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_course_theme;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter is built and the listeners set before the auto refresh, so the refresh it
        // starts reaches onRefresh.
        initAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initListeners() {
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // Enters the load-more state once scrolling stops with no room left to scroll
                    // down.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Example: after a refresh in month 5, the first load-more asks for 4 and the next for 3;
        // the second argument is 2 here against 1 on refresh.
        month = month - 1;
        getPresenter().loadThemes(month, 2);
    }

    @Override
    public void onRefresh() {
        // Resetting to the current month makes later load-mores count back from it again.
        month = AppUtil.getMonth();
        getPresenter().loadThemes(month, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any running indicator so it is not left spinning while paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public boolean isViewAttached() {
        return isAdded();
    }

    @Override
    public void initAdapter() {
        // The first call binds an adapter to the presenter's theme list and courseId; later calls
        // only refresh that adapter.
        if (null == adapter) {
            listview.setLayoutManager(new LinearLayoutManager(context));
            adapter = new CourseThemeAdapter(getActivity(), getPresenter().getThemes(), courseId);
            listview.setAdapter(adapter);
        } else {
            adapter.refreshData();
        }
    }

    @Override
    public void stopLoading() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void updateEmptyView() {
        // Reads the adapter's count, so it relies on initAdapter having built the adapter.
        if (adapter.getCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public CourseThemePresenter newPresenter() {
        // courseId is read before the presenter exists; initAdapter passes it to the adapter,
        // which gets the extra only if this has run first.
        courseId = getActivity().getIntent().getStringExtra("courseId");
        return new CourseThemePresenter(this, context);
    }
}
