/*
 * Fills a list of leave notes page by page for the XiaoXue list screens. loadVacates builds the
 * request, choosing the command and the extra fields from identityType. On success it merges the
 * page into vacates through the base class's onDataResponse, then asks the view to redraw. The
 * view reads that same list through getVacates. destroyView empties it.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表 presenter: pages of leave notes, 15 a page, from GetTeacherLeaveList for a teacher and
 * GetStudentParentLeaveList for a pupil or parent (identity group two), as the leave module's
 * LeaveListPresenter requests them, read as Vacate.
 */
public class VacateHomePresenter extends BaseListPresenter<VacateContract2.VacateView> {

    /**
     * Final and handed to the view by reference. Pages are merged into it in place, so an adapter
     * holding it sees the new rows after refreshAdapter.
     */
    private final List<Vacate> vacates = new ArrayList<>();
    private final LeaveNetApi leaveApi = new LeaveNetApi();
    private final String schoolId;
    private final String userId;
    private final String classId;
    private final int identityType;
    private final String schoolType;

    /**
     * context and userName are accepted but not stored or sent.
     */
    public VacateHomePresenter(VacateContract2.VacateView view, Context context, String schoolId, String userId,
                               String classId, String userName, int identityType, String schoolType) {
        super(view);
        this.schoolId = schoolId;
        this.userId = userId;
        this.classId = classId;
        this.identityType = identityType;
        this.schoolType = schoolType;
    }

    public List<Vacate> getVacates() {
        return vacates;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        vacates.clear();
    }

    /**
     * Shows the notes already held (none before the first page answers), so the list and its
     * empty view exist before the refresh starts.
     */
    public void loadData() {
        getView().refreshAdapter();
    }

    public void loadVacates(final boolean refresh) {
        // Only a refresh resets to page 1; a load-more sends currentPage as the base class left
        // it.
        if (refresh)
            currentPage = 1;
        JSONObject params = new JSONObject();
        params.put("school", schoolId);
        params.put("userid", userId);
        params.put("schoolType", schoolType);
        // Fifteen notes are asked for per page, against ten in VacateListPresenter.
        params.put("pagesize", 15);
        params.put("pageindex", currentPage);
        String cmd = "GetStudentParentLeaveList";
        // Identity group two keeps the parent command without classcode or usertype. Any other
        // identity switches to the teacher command and adds the class code and the identity type.
        if (!AccountCache.isIdentityGroupTwo(identityType)) {
            cmd = "GetTeacherLeaveList";
            params.put("classcode", classId);
            params.put("usertype", identityType);
        }
        leaveApi.request(TAG, cmd, params, new TypeToken<ApiResponse<PageInfo<Vacate>>>() {
        }, new RequestCallback<ApiResponse<PageInfo<Vacate>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                // An answer that arrives after the view is gone is dropped without touching the
                // list.
                if (getView() == null)
                    return;
                // The list is left as it was, and the empty view is updated so a failed first load
                // still shows the empty state.
                getView().onLoadFinished();
                getView().updateEmptyView();
            }

            @Override
            public void onSuccess(ApiResponse<PageInfo<Vacate>> result) {
                if (getView() == null)
                    return;
                // A null value skips the merge but still ends the loading and redraws the held
                // notes.
                if (result.getValue() != null)
                    onDataResponse(vacates, result.getValue(), null);
                getView().onLoadFinished();
                getView().refreshAdapter();
            }
        });
    }
}
