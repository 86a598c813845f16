/*
 * Keeps the courseware list for the picker's content tab and fills it page by page from the
 * server's answers for a search key. The base presenter's currentPage always holds the next page
 * to ask for, and totalPage comes from the server. After each answer, the view is told to finish
 * refreshing, rebuild its adapter, choose between the content and empty views, and update its
 * added count.
 */
package com.elbevik.app.sst.module.childclassroom.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.module.onlinelearning.manager.OnlineLearningApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the coursewares (GetXQXueQuLeYuanList) for a search key, page by page; the server's
 * CurrentPage and TotalPage say whether a further page exists.
 */
public class CourseContentPresenter extends BaseListPresenter<CourseContentContract.CourseContentView> {

    /**
     * Returned by getItems and changed only in place, by clearing and appending, and never
     * reassigned.
     */
    private final List<Courseware> items = new ArrayList<>();
    private final OnlineLearningApi api;
    private int totalPage = 1;

    public CourseContentPresenter(CourseContentContract.CourseContentView view, Context context) {
        super(view);
        api = new OnlineLearningApi(new AppApiCenter(context));
    }

    public List<Courseware> getItems() {
        return items;
    }

    @Override
    public void createView() {
    }

    public void loadCourses(String key, int pageSize, final boolean loadMore) {
        // A refresh restarts at page 1 and assumes a single page. A load-more past the last known
        // page stops at once without a request.
        if (!loadMore) {
            currentPage = 1;
            totalPage = 1;
        } else if (currentPage > totalPage) {
            getView().finishRefresh();
            getView().onDataNoMore();
            return;
        }
        api.getCourseContent(key, pageSize, currentPage, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncSuccess(int requestType, String content) {
                if (getView() == null || !getView().isFragmentAdded()) {
                    return;
                }
                List<Courseware> list = null;
                JSONObject page = content == null ? null : JSONObject.parseObject(content);
                if (page != null) {
                    totalPage = page.getIntValue("TotalPage");
                    // Example: CurrentPage 2 and TotalPage 3 set currentPage to 3, so one more
                    // page is asked for. Page 3 then sets it to 4, which is past 3 and ends paging
                    // below.
                    currentPage = page.getIntValue("CurrentPage") + 1;
                    if (page.getJSONArray("List") != null) {
                        list = JSON.parseArray(page.getJSONArray("List").toJSONString(), Courseware.class);
                    }
                }
                // A refresh clears the old items even when the answer has no list, so the empty
                // view shows.
                if (!loadMore) {
                    items.clear();
                }
                if (list != null) {
                    // markSelected runs before the items are added, so the new coursewares already
                    // carry their chosen state when the adapter is rebuilt.
                    getView().markSelected(list);
                    items.addAll(list);
                }
                getView().finishRefresh();
                getView().initAdapter();
                getView().showContentOrEmpty();
                getView().updateAddCount();
                if (currentPage > totalPage) {
                    getView().onDataNoMore();
                }
            }

            @Override
            public void onSyncError(int requestType) {
                if (getView() == null || !getView().isFragmentAdded()) {
                    return;
                }
                getView().finishRefresh();
                getView().showContentOrEmpty();
            }
        });
    }
}
