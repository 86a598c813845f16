/*
 * Shows course themes one month at a time: a refresh loads the month from AppUtil.getMonth, and
 * each load-more steps back one month. processLogic sets up the list and the adapter, which also
 * receives the courseId from the activity's intent, and then starts the first refresh. The shared
 * month field is decremented before a load-more request, restored if that request fails, and
 * stamped onto every Course parsed from a successful reply. Results are appended to courseList,
 * which is cleared only while currentPage is 1.
 */
package com.elbevik.app.sst.module.onlinelearning.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinFragment;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.onlinelearning.manager.OnlineLearningApi;
import com.elbevik.app.sst.module.onlinelearning.model.Course;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CourseAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线学习选课界面
 *
 */
@SuppressLint("InflateParams")
public class CourseThemeFragment extends BaseSkinFragment implements OnRefreshListener, OnLoadMoreListener {

    @ViewInject(R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.swipe_target)
    private RecyclerView listview;

    private OnlineLearningApi onlineLearningApi;

    private CourseAdapter courseAdapter;
    private List<Course> courseList = new ArrayList<>();

    /**
     * Month sent to the server; onSyncSuccess accepts only values 1 to 12.
     */
    private int month = 1;
    private String courseId = "";
    /**
     * totalPage stays 1, so the first successful load moves currentPage from 1 to 2 and it stays
     * there until onRefresh resets it; only a refresh therefore clears the list.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Starts at 0 before any refresh, and 0 is handled like a pull-down.
     */
    private int scrollRefresh = 0;//1下拉 2加载更多

    @Override
    protected View setContentView(LayoutInflater mInflater, ViewGroup container, Bundle mSavedInstanceState) {
        // Inflated without a parent and not attached, which is why the class suppresses
        // InflateParams.
        return mInflater.inflate(R.layout.fgmt_course_theme, null, false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {
        month = AppUtil.getMonth();
        courseId = getActivity().getIntent().getStringExtra("courseId");
        onlineLearningApi = new OnlineLearningApi(apiCenter);
        listview.setLayoutManager(new LinearLayoutManager(mAppContext));
        // The adapter holds courseList itself, so the list is only changed in place.
        courseAdapter = new CourseAdapter(getActivity(), courseList, courseId);
        listview.setAdapter(courseAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list stops scrolling at its bottom, loading-more is set on the layout,
                // which leads to onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //上拉刷新监听
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }

                }
            }
        });
        // Starts the first load through onRefresh.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void processResume() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void syncOptions() {
        // Only the month is sent; the server is not asked for pages.
        onlineLearningApi.getCourseTheme(month, new RequestCallBack());
    }

    @Override
    public void onLoadMore() {
        // Decremented before the request, e.g. month 3 asks for month 2.
        month--;
        scrollRefresh = 2;
        syncOptions();
    }

    @Override
    public void onRefresh() {
        month = AppUtil.getMonth();
        currentPage = 1;
        scrollRefresh = 1;
        syncOptions();
    }

    private class RequestCallBack extends OnSyncListener {

        @Override
        public void onSyncStart(int action) {

        }

        @Override
        public void onSyncError(int action) {
            // A failed load-more restores the month so the next attempt asks for the same month
            // again.
            if (scrollRefresh == 2) {
                month++;
            }
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }

        @Override
        public void onSyncSuccess(int action, String content) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            // Stepping back past the first month, e.g. from 1 to 0, gives "no more" and the reply
            // is not parsed.
            if (month <= 0 || month > 12) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
                return;
            }
            if (content == null) {
                showToast(R.drawable.bg_prompt_tip, "暂无课程");
                return;
            }
            // The reply is a top-level JSON array of courses.
            JSONArray listArray = JSONObject.parseArray(content);
            List<Course> tempList = new ArrayList<>();
            if (listArray != null && listArray.size() > 0) {
                List<Course> dataList = JSON.parseArray(listArray.toString(), Course.class);
                if (currentPage == 1) {
                    courseList.clear();
                }
                for (Course data : dataList) {
                    // Each course records the month it was loaded for.
                    data.setMonth(month);
                    tempList.add(data);
                }
            } else {
                // Also covers the initial value 0, so an empty first load clears the list.
                if (scrollRefresh <= 1) {
                    courseList.clear();
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
                } else if (scrollRefresh == 2) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
                }
            }
            if (currentPage <= totalPage) {
                currentPage++;
            }
            courseList.addAll(tempList);
            courseAdapter.notifyDataSetChanged();
        }
    }
}
