/*
 * Builds the period choices for the attendance statistics screen and fetches one class's counts.
 * initPeriodList reads the logged-in account's time array, choosing the teacher or pupil array by
 * the range label. It fills two parallel lists, display names and their one-based period numbers,
 * which the screen reads through the getters. requestStatistics posts the class, date, period and
 * school to the statistics endpoint and, on success, hands the three counts to the view as
 * strings.
 */
package com.elbevik.app.sst.module.attendance.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constant.enums.AttendancePeriod;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.attendance.model.Statistic;

import java.util.ArrayList;

/**
 * 考勤统计 presenter: the periods of the school day (the account's pupils' or teachers' times, each
 * named by its AttendancePeriod), and a class's total, signed and unsigned counts for a day and
 * period (KaoqingStatisList, with the ui era's parameters).
 */
public class AttendancePresenter extends BaseListPresenter<AttendanceContract2.AttendanceView> {

    private final ApiRequestHelper api = new ApiRequestHelper();
    /**
     * Display labels, each a period name, a space and its time, kept aligned index for index with
     * periodNumbers.
     */
    private final ArrayList<String> periodList = new ArrayList<>();
    /** The one-based period number of each entry of periodList, at the same position. */
    private final ArrayList<Integer> periodNumbers = new ArrayList<>();
    /**
     * Used both to read cached account data and to resolve string resources, including the label
     * compared in initPeriodList.
     */
    private final Context context;

    public AttendancePresenter(AttendanceContract2.AttendanceView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public ArrayList<String> getPeriodList() {
        return periodList;
    }

    public ArrayList<Integer> getPeriodNumbers() {
        return periodNumbers;
    }

    /** The teachers' times under the department label, the pupils' otherwise. */
    public void initPeriodList(String rangeLabel) {
        Account account = AccountCache.loadAccount(context);
        // The pupils' array is used for any label other than the exact department string,
        // including a null label.
        String[] times = context.getString(R.string.attendance_depart).equals(rangeLabel)
                ? account.getTeacherTimeList() : account.getStudentTimeList();
        // Both lists are cleared before the null check, so a missing array leaves them empty
        // instead of holding the previous range's periods.
        periodList.clear();
        periodNumbers.clear();
        if (times == null)
            return;
        // Blank slots are skipped but still count toward the number: for times {"07:30", "",
        // "14:00"} the lists get entries for periods 1 and 3, with periodNumbers [1, 3].
        for (int i = 0; i < times.length; i++) {
            if (!StringUtils.isEmpty(times[i])) {
                periodList.add(AttendancePeriod.getPeriodName(i + 1) + " " + times[i]);
                periodNumbers.add(i + 1);
            }
        }
    }

    public void requestStatistics(String classCode, String date, int period, String orgCode) {
        JSONObject params = new JSONObject();
        params.put("code", classCode);
        params.put("time", date);
        params.put("kdaystate", period);
        // The school is read from the account cache on each call instead of being passed in.
        params.put("school", AccountCache.getSchoolCode(context));
        api.request(TAG, AppConfig.API_ATTENANCE_STATIS_LIST, params, new TypeToken<ApiResponse<Statistic>>() {
        }, new RequestCallback<ApiResponse<Statistic>>() {
            @Override
            public void onStart() {
                getView().showLoading(context.getString(R.string.loading));
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                getView().showToast(context.getString(R.string.request_exception));
            }

            @Override
            public void onSuccess(ApiResponse<Statistic> result) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                Statistic counts = result.getValue();
                // A response without a value hides the loader but leaves the counts already on
                // screen as they were.
                if (counts != null)
                    getView().showStatistics(String.valueOf(counts.getTotalUserCount()),
                            String.valueOf(counts.getKqUserCount()), String.valueOf(counts.getNoUserCount()));
            }
        });
    }
}
