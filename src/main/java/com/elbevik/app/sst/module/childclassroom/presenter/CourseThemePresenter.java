/*
 * Keeps the theme tab's course list and fills it one month at a time from getCourseTheme. The
 * month field holds the last month asked for: a refresh resets it from AppUtil.getMonth, and each
 * load-more moves it back by one. Every course in an answer is tagged with the month it was asked
 * for before it is added.
 */
package com.elbevik.app.sst.module.childclassroom.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.module.childclassroom.model.Course;
import com.elbevik.app.sst.module.onlinelearning.manager.OnlineLearningApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the month's courses (GetXQCourseList): a refresh starts at the current month, each
 * load-more asks for the month before, and months before January are not asked for.
 */
public class CourseThemePresenter extends BaseListPresenter<CourseThemeContract.CourseThemeView> {

    private final List<Course> items = new ArrayList<>();
    private final OnlineLearningApi api;
    private int month;

    public CourseThemePresenter(CourseThemeContract.CourseThemeView view, Context context) {
        super(view);
        api = new OnlineLearningApi(new AppApiCenter(context));
    }

    public List<Course> getItems() {
        return items;
    }

    @Override
    public void createView() {
    }

    public void loadThemes(final boolean loadMore) {
        // Example: in month 3, a refresh asks for 3 and load-mores ask for 2 and then 1. The next
        // load-more reaches 0 and ends without a request.
        month = loadMore ? month - 1 : AppUtil.getMonth();
        if (month <= 0) {
            getView().finishRefresh();
            getView().onDataNoMore();
            return;
        }
        // Captured so the callback tags courses and checks errors against the month of this
        // request, even if month has moved on since.
        final int requested = month;
        api.getCourseTheme(requested, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncSuccess(int requestType, String content) {
                if (getView() == null || !getView().isFragmentAdded()) {
                    return;
                }
                List<Course> list = content == null ? null : JSON.parseArray(content, Course.class);
                if (!loadMore) {
                    items.clear();
                }
                if (list != null) {
                    for (Course course : list) {
                        course.setMonth(requested);
                    }
                    items.addAll(list);
                }
                getView().finishRefresh();
                getView().initAdapter();
                getView().showContentOrEmpty();
                // Only an empty or missing load-more answer ends paging. An empty refresh just
                // shows the empty view.
                if (loadMore && (list == null || list.isEmpty())) {
                    getView().onDataNoMore();
                }
            }

            @Override
            public void onSyncError(int requestType) {
                // A failed load-more steps month back up, so the next load-more asks for the same
                // month again. This is skipped if another call has already changed month.
                if (loadMore && month == requested) month = requested + 1;
                if (getView() == null || !getView().isFragmentAdded()) {
                    return;
                }
                getView().finishRefresh();
                getView().showContentOrEmpty();
            }
        });
    }
}
