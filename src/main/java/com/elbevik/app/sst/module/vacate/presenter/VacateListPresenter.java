/*
 * Pages through the teacher's class leave notes ten at a time. createView asks the view to build
 * its list over vacateList. loadVacateList tracks currentPage and hasMore and stops early once no
 * page remains. On each answer it tells the view whether to replace, append, show no data or show
 * no more, and finishLoad then ends loading, stops the refresh and updates the empty state
 * together.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表 presenter: pages through the leave notes of the teacher's class (GetTeacherLeaveList,
 * ten a page) through the leave module's api, as the live LeaveListPresenter does for its list.
 */
public class VacateListPresenter extends BaseListPresenter<VacateListContract.VacateListView> {

    /**
     * This class only clears the list, in destroyView; pages reach it through the view's
     * onVacateLoaded.
     */
    private final List<Vacate> vacateList = new ArrayList<>();
    private final LeaveNetApi leaveApi;
    private final String schoolId;
    private final String classId;
    private final int roleType;
    private final String userCode;
    /**
     * Starts true so the first load-more reaches the network.
     */
    private boolean hasMore = true;

    /**
     * accountId and accountName are not kept, and the userid sent is userCode.
     */
    public VacateListPresenter(VacateListContract.VacateListView view, String schoolId, String accountId,
                               String classId, String accountName, int roleType, String userCode) {
        super(view);
        this.schoolId = schoolId;
        this.classId = classId;
        this.roleType = roleType;
        this.userCode = userCode;
        leaveApi = new LeaveNetApi();
    }

    public List<Vacate> getVacateList() {
        return vacateList;
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        vacateList.clear();
    }

    /**
     * The first load shows the loading state; a pull to refresh has its own.
     */
    public void initLoad() {
        getView().showLoading();
    }

    public void loadVacateList(boolean refresh) {
        if (refresh) {
            // Resetting both lets a refresh load again after paging has reached the end.
            currentPage = 1;
            hasMore = true;
        } else if (!hasMore) {
            getView().showNoMore();
            getView().stopRefresh();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("school", schoolId);
        params.put("userid", userCode);
        params.put("classcode", classId);
        params.put("usertype", roleType);
        params.put("pagesize", 10);
        params.put("pageindex", currentPage);
        leaveApi.request(TAG, "GetTeacherLeaveList", params, new TypeToken<ApiResponse<PageInfo<Vacate>>>() {
        }, new RequestCallback<ApiResponse<PageInfo<Vacate>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() == null)
                    return;
                // currentPage and hasMore are left unchanged, so the next load-more asks for the
                // same page again.
                finishLoad();
            }

            @Override
            public void onSuccess(ApiResponse<PageInfo<Vacate>> result) {
                if (getView() == null)
                    return;
                PageInfo<Vacate> page = result.getValue();
                // A null page or a null list becomes an empty list, so the branches below only
                // need to check emptiness.
                List<Vacate> list = page != null && page.getList() != null ? page.getList() : new ArrayList<Vacate>();
                // For example, an empty page 1 replaces the list with nothing and shows no data.
                // An empty page 3 leaves the list and shows no more. A page 3 with 10 notes is
                // appended with state 2.
                if (currentPage == 1) {
                    getView().onVacateLoaded(1, list);
                    if (list.isEmpty())
                        getView().showNoData();
                } else if (list.isEmpty()) {
                    getView().showNoMore();
                } else {
                    getView().onVacateLoaded(2, list);
                }
                // A null page ends paging. The page number moves on only when a next page exists,
                // so a page 2 with no next page leaves currentPage at 2.
                hasMore = page != null && page.hasNextPage();
                if (hasMore) {
                    currentPage++;
                }
                finishLoad();
            }
        });
    }

    /**
     * Called from both callbacks, and only after the null-view check.
     */
    private void finishLoad() {
        getView().hideLoading();
        getView().stopRefresh();
        getView().refreshEmptyState();
    }
}
