/*
 * Loads the pupils of one class who have no card record for a given day and period, and signs one
 * of them in again. loadResignList posts the school, class, date and period, and passes the
 * returned rows to the base class together with the held resignList. It then tells the view to
 * stop refreshing and redraw from getResignList. resign posts the pupil's name, code and class
 * along with the period and its time, and reports either success or the server's error text to the
 * view.
 */
package com.elbevik.app.sst.module.attendance.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;

import java.util.ArrayList;
import java.util.List;

/**
 * 补签 presenter: the pupils of a class with no card log in one period of a day (KaoqingNoCardList),
 * and a pupil signed in again at the period's time (ReSetKaoqing), with the parameters the ui era's
 * re-sign screen sends. The request codes (41 the list, 151 the re-sign) only tell the calls apart.
 */
public class ResignPresenter extends BaseListPresenter<AttendanceContract.ResignView> {

    private final ApiRequestHelper api = new ApiRequestHelper();
    /**
     * Owned by the presenter and returned by reference from getResignList, so the view reads the
     * same list object that responses update.
     */
    private final List<AttendanceResign> resignList = new ArrayList<>();
    /**
     * Set once at construction. loadResignList uses it, while resign uses its own schoolCode
     * argument, which hides this field.
     */
    private final String schoolCode;

    public ResignPresenter(AttendanceContract.ResignView view, Context context) {
        super(view);
        schoolCode = AccountCache.getSchoolCode(context);
    }

    @Override
    public void createView() {
    }

    public List<AttendanceResign> getResignList() {
        return resignList;
    }

    public void loadResignList(int requestCode, String userId, String classCode, String date, int period) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("code", classCode);
        params.put("time", date);
        params.put("kdaystate", period);
        api.request(TAG, AppConfig.API_ATTENANCE_RESIGN_LIST, params, new TypeToken<ApiResponse<List<AttendanceResign>>>() {
        }, new RequestCallback<ApiResponse<List<AttendanceResign>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() == null)
                    return;
                // On failure the refresh indicator is stopped and the list is redrawn with the
                // rows it already held, alongside the server's error text.
                getView().finishRefresh();
                getView().showToast(errorDesc);
                getView().showAttendanceList();
            }

            @Override
            public void onSuccess(ApiResponse<List<AttendanceResign>> result) {
                if (getView() == null)
                    return;
                // The third argument is null, and whether rows are merged or replaced is decided
                // by the base class's onDataResponse.
                onDataResponse(resignList, result.getValue(), null);
                getView().finishRefresh();
                getView().showAttendanceList();
            }
        });
    }

    public void resign(int requestCode, String userId, String classCode, String date, int period, String trueName,
                       String userCode, String className, String periodTime, String schoolCode, int semesterId,
                       String orgId) {
        JSONObject params = new JSONObject();
        params.put("time", date);
        params.put("school", schoolCode);
        params.put("truename", trueName);
        params.put("usercode", userCode);
        params.put("classcode", classCode);
        params.put("classname", className);
        // Both the period number and its time of day are sent, so the caller passes them as a
        // matching pair.
        params.put("daystatetime", periodTime);
        params.put("kdaystate", period);
        api.request(TAG, AppConfig.API_ATTENANCE_RESIGN, params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                getView().showLoading("补签中，请稍后...");
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                getView().showToast(errorDesc);
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                if (getView() == null)
                    return;
                getView().hideLoading();
                // Only the fact of success is reported, and the returned string value is not read.
                getView().onResignSuccess();
            }
        });
    }
}
