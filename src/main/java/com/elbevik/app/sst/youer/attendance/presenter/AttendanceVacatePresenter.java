/*
 * loadVacateList fetches the first page of the account's leave notes and keeps only the notes
 * whose span includes the given day. It stores them in dataList, which getDataList hands out as
 * the same instance. refreshList then tells the view to redraw from it. Both callbacks do nothing
 * once the view is gone.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.attendance.model.AttendanceVacateDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假详情: the child's leave notes (GetStudentParentLeaveList, as the parents' leave list asks
 * them) that cover the day, kept in one list the screen's adapter shows.
 */
public class AttendanceVacatePresenter extends BaseListPresenter<AttendanceVacateContract.View> {

    private final ApiRequestHelper api = new ApiRequestHelper();
    private final Account account;
    /**
     * The list is cleared and refilled only on success. The view reads it through getDataList, so
     * the contents change under the adapter, and refreshList must follow for the change to show.
     */
    private final List<AttendanceVacateDetail> dataList = new ArrayList<>();

    public AttendanceVacatePresenter(AttendanceVacateContract.View view, Account account) {
        super(view);
        this.account = account;
    }

    @Override
    public void createView() {
    }

    public List<AttendanceVacateDetail> getDataList() {
        return dataList;
    }

    /** date is yyyy-MM-dd. */
    public void loadVacateList(final String date) {
        JSONObject params = new JSONObject();
        params.put("school", account.getSchoolCode());
        params.put("userid", account.getUserId());
        params.put("schoolType", account.getSchoolType());
        // One page of 100 is requested. Notes beyond that page are never fetched or filtered.
        params.put("pagesize", 100);
        params.put("pageindex", 1);
        api.request(TAG, AppConfig.API_GET_STUDENT_PARENT_LEAVE_LIST, params, new TypeToken<ApiResponse<PageInfo<AttendanceVacateDetail>>>() {
        }, new RequestCallback<ApiResponse<PageInfo<AttendanceVacateDetail>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                // The response can arrive after the view has detached, and then nothing is
                // touched.
                if (getView() == null) {
                    return;
                }
                getView().showRefreshComplete();
                // dataList is not cleared here, so the notes from the previous load stay visible.
                getView().showToast(errorDesc);
            }

            @Override
            public void onSuccess(ApiResponse<PageInfo<AttendanceVacateDetail>> result) {
                if (getView() == null) {
                    return;
                }
                // The list is cleared first, so a day with no covering note shows an empty list
                // instead of stale notes.
                dataList.clear();
                // A null value or a null list leaves dataList empty.
                if (result.getValue() != null && result.getValue().getList() != null) {
                    for (AttendanceVacateDetail note : result.getValue().getList()) {
                        if (covers(note, date)) {
                            dataList.add(note);
                        }
                    }
                }
                getView().showRefreshComplete();
                getView().refreshList();
            }
        });
    }

    /**
     * Only the first 10 characters of each bound are compared, as strings. For zero-padded
     * yyyy-MM-dd text this matches date order. Both ends are inclusive, so a note from day 1 to
     * day 3 covers day 3 because its end prefix equals the date.
     */
    private static boolean covers(AttendanceVacateDetail note, String date) {
        String start = note.getLvStartDate();
        String end = note.getLvEndDate();
        // A null bound, or one shorter than 10 characters, counts as not covering, which also
        // keeps substring from throwing.
        return start != null && end != null && start.length() >= 10 && end.length() >= 10
                && start.substring(0, 10).compareTo(date) <= 0 && end.substring(0, 10).compareTo(date) >= 0;
    }
}
