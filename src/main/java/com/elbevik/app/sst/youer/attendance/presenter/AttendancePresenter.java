/*
 * The caller passes in a list of calendar cells it has already built. The presenter sends one
 * request with the date range and account fields and shows loading while it waits. On success it
 * overwrites the matching cells of that same list and returns it through showAttendances. Errors
 * and empty answers go to onDataEmpty, so the caller's grid stays as it was built.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.module.attendance.model.YouErAttendanceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿考勤 presenter: asks the month's attendance days (KaoqingCalendar, as the older
 * YouErAttendanceAct asked them) and lays each day the server returns over the calendar cell of
 * the same date.
 */
public class AttendancePresenter extends BaseListPresenter<AttendanceContract.AttendanceView> {

    private final ApiRequestHelper api = new ApiRequestHelper();

    public AttendancePresenter(AttendanceContract.AttendanceView view) {
        super(view);
    }

    @Override
    public void createView() {
    }

    /**
     * endDate is today in the current month and empty for another month.
     */
    public void getAttendanceData(String startDate, String endDate, String schoolId, String userCode,
                                  String studentId, int roleType, String accountId,
                                  final ArrayList<YouErAttendance> attendances) {
        JSONObject params = new JSONObject();
        params.put("startdate", startDate);
        params.put("enddate", endDate);
        params.put("userId", userCode);
        params.put("school", schoolId);
        params.put("userAccountType", roleType);
        params.put("studentUserId", studentId);
        // The TypeToken fixes the parse target, so the success callback receives the day list
        // wrapped in ApiResponse<YouErAttendanceInfo>.
        api.request(TAG, "KaoqingCalendar", params, new TypeToken<ApiResponse<YouErAttendanceInfo>>() {
        }, new RequestCallback<ApiResponse<YouErAttendanceInfo>>() {
            @Override
            public void onStart() {
                getView().showLoading("加载数据中..");
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                // Loading is hidden before the empty state is shown, so the spinner never stays
                // over the empty view.
                getView().hideLoading();
                getView().onDataEmpty();
            }

            @Override
            public void onSuccess(ApiResponse<YouErAttendanceInfo> result) {
                getView().hideLoading();
                // A missing value and a missing kqDays list are both treated like a zero-length
                // list.
                List<YouErAttendance> days = result.getValue() != null ? result.getValue().getKqDays() : null;
                if (days == null || days.isEmpty()) {
                    getView().onDataEmpty();
                    return;
                }
                // Each returned day is checked against the cells in order, so 31 days against 42
                // cells make at most 1302 comparisons. A day that matches no cell is dropped.
                for (YouErAttendance day : days) {
                    for (int i = 0; i < attendances.size(); i++) {
                        // Padding cells have a null dateStr and are skipped. Matching is exact
                        // string equality, so the server's date text must be in the same form as
                        // the cells' dateStr.
                        if (attendances.get(i).getDateStr() != null && attendances.get(i).getDateStr().equals(day.getDateStr())) {
                            // The cell is replaced in the caller's own list, and break stops at
                            // the first match.
                            attendances.set(i, day);
                            break;
                        }
                    }
                }
                // The same list object goes back to the view, not a copy.
                getView().showAttendances(attendances);
            }
        });
    }
}
