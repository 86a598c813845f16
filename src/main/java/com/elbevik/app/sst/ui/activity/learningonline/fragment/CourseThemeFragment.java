/*
 * Shows courses fetched one month at a time in a pull-to-refresh list. processLogic takes the
 * starting month from a_2.a() and the launching intent's "courseId" (passed to the adapter), then
 * requests that month. A pull-down sets month from a_2.a() again and replaces the list, while a
 * pull-up steps month back by one and appends. loadCourse stamps each parsed Course with the month
 * it was requested for. A response for a month outside 1..12 is not loaded.
 */
package com.elbevik.app.sst.ui.activity.learningonline.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.model.learningonline.Course;
import com.elbevik.app.sst.ui.adapter.learningonline.CourseAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程专题
 */
@SuppressLint("InflateParams")
public class CourseThemeFragment extends BaseAppFragment {

    private CourseAdapter courseAdapter;
    /**
     * Shared with courseAdapter by reference, so changes need notifyDataSetChanged.
     */
    private List<Course> courseList = new ArrayList<Course>();
    /**
     * The only request parameter. Only values 1..12 lead to loadCourse.
     */
    int month = 1;
    private String courseId = "";
    private int currentPage = 1;
    private int totalPage = 1;
    int scrollRefresh = 0; //0默认1下拉2上啦

    @ViewInject(R.id.listview)
    PullToRefreshListView listview;



    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_theme, null);
        return rootView;
    }



    @Override
    protected void initEvent() {
        listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                month = a_2.a();
                scrollRefresh = 1;
                syncOptions();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                listview.setScrollingWhileRefreshingEnabled(true);
                // Each pull-up goes one month further back. Starting at 3, requests go to 2, 1,
                // then 0, and from 0 onward the success handler shows load_all instead of loading.
                month = month - 1;
                scrollRefresh = 2;
                syncOptions();
            }
        });
    }

    @Override
    protected void processLogic() {

        month = a_2.a();
        courseId = getActivity().getIntent().getStringExtra("courseId");
        // courseId is null when the intent has no such extra.
        courseAdapter = new CourseAdapter(getActivity(),courseList,courseId);
        listview.setAdapter(courseAdapter);
        listview.setMode(Mode.BOTH);

        //默认自动刷新
        syncOptions();
    }
    /**
     * 同步课程
     */
    final void syncOptions() {
        JSONObject params = new JSONObject();
        params.put("month", month);

        request("GetXQCourseList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int taskId) {
                // The loading indicator shown here is hidden in both the success and error
                // callbacks.
                showLoading(getString(R.string.loading_list));
            }

            @Override
            public void onSyncSuccess(int taskId, String result) {
                hideLoading();
                listview.onRefreshComplete();
                // Out-of-range months are reported as fully loaded and the response is ignored.
                if (month<=0||month>12){
                    showToast(getString(R.string.load_all));
                }else {
                    loadCourse(result);
                }
            }

            @Override
            public void onSyncError(int taskId) {
                hideLoading();
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * 加载课程
     */
    final void loadCourse(String result) {
        if (result == null){
            showToast("暂无课程");
        }else {
            JSONArray courseArr = e.c(result);
            List<Course> tmpList = new ArrayList<>();
            // A null or empty array falls through to the no-data branch below.
            if (courseArr!=null&& courseArr.size()>0){
                List<Course> courseArrList = com.alibaba.fastjson.JSON.parseArray(courseArr.toString(),Course.class);
                // Default (0) and pull-down (1) results replace the list, and pull-up (2) results
                // are appended.
                if (scrollRefresh<=1){
                    courseList.clear();
                }
                for (Course c:courseArrList){
                    // Each course records which month's request produced it.
                    c.setMonth(month);
                    tmpList.add(c);
                }
            }else {
                // An empty month clears the list on a default load or pull-down, but on a pull-up
                // it only reports that everything is loaded.
                if (scrollRefresh<=1){
                    courseList.clear();
                    showToast(getString(R.string.load_none));
                }else if (scrollRefresh==2){
                    showToast(getString(R.string.load_all));
                }
            }

            if (currentPage<=totalPage){
                currentPage++;
            }
            // tmpList stays empty when no courses came back, so nothing is appended.
            courseList.addAll(tmpList);
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void processResume() {

    }


}
