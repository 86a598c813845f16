/*
 * Loads the school's news or activity items a page at a time and keeps them in dataList for the
 * list view. loadData sends the school, login user and type with the page number. The inherited
 * onDataResponse merges a non-null page into dataList, and then the view is told to stop
 * refreshing, redraw and choose between content and the empty state.
 */
package com.elbevik.app.sst.module.news.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.model.activities.Activitis;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯/活动列表 presenter: pages of ten by GetSchoolNewAdvisory (the NewsApi request), type "0"
 * for news and "1" for activities.
 */
public class ActivitiesHomePresenter extends BaseListPresenter<ActivitiesHomeContract.View2> {

    /**
     * Final so the reference returned by getDataList stays the list the view shows; destroyView
     * empties it.
     */
    private final List<Activitis> dataList = new ArrayList<>();
    private final ApiRequestHelper api = new ApiRequestHelper();
    private final String schoolCode;
    private final String loginUser;
    private final String type;

    public ActivitiesHomePresenter(ActivitiesHomeContract.View2 view, Context context, String schoolCode,
                                   String loginUser, String type) {
        super(view);
        this.schoolCode = schoolCode;
        this.loginUser = loginUser;
        this.type = type;
    }

    public List<Activitis> getDataList() {
        return dataList;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        dataList.clear();
    }

    public void loadData(boolean refresh) {
        // A refresh restarts at page 1; otherwise currentPage is sent unchanged, so any advance to
        // the next page happens outside this method.
        if (refresh)
            currentPage = 1;
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("loginuser", loginUser);
        params.put("type", type);
        params.put("p", currentPage);
        // Ten items per page, e.g. a refresh asks for p=1, ps=10.
        params.put("ps", 10);
        api.request(TAG, "GetSchoolNewAdvisory", params, new TypeToken<ApiResponse<PageInfo<Activitis>>>() {
        }, new RequestCallback<ApiResponse<PageInfo<Activitis>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                // An error still ends the refresh and updates the empty state, so the screen is
                // not left loading.
                if (getView() == null)
                    return;
                getView().hideRefresh();
                getView().showContentOrEmpty();
            }

            @Override
            public void onSuccess(ApiResponse<PageInfo<Activitis>> result) {
                if (getView() == null)
                    return;
                if (result.getValue() != null)
                    onDataResponse(dataList, result.getValue(), null);
                getView().hideRefresh();
                getView().refreshList();
                getView().showContentOrEmpty();
            }
        });
    }
}
