package com.elbevik.app.sst.youer.attendance.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;

/**
 * 考勤统计: the class's pupils, the signed and the unsigned for a day's period
 * (AppConfig.API_ATTENANCE_STATIS_LIST, KaoqingStatisList), with the keys and answer fields of the
 * ui era's StatisticsFragment (TotalUserCount, KqUserCount, NoUserCount); the org code is the
 * school's. The query type names no key there, and goes to no request.
 */
public class AttendanceStatisticsPresenter extends BaseListPresenter<AttendanceStatisticsContract.StatisticsView> {

    private final ApiRequestHelper api = new ApiRequestHelper();

    public AttendanceStatisticsPresenter(AttendanceStatisticsContract.StatisticsView view, Context context) {
        super(view);
    }

    @Override
    public void createView() {
    }

    public void requestStatistics(int queryType, String classCode, String date, int period, String orgCode) {
        JSONObject params = new JSONObject();
        params.put("code", classCode);
        params.put("time", date);
        params.put("kdaystate", period);
        params.put("school", orgCode);
        api.request(TAG, AppConfig.API_ATTENANCE_STATIS_LIST, params, new TypeToken<ApiResponse<JsonObject>>() {
        }, new RequestCallback<ApiResponse<JsonObject>>() {
            @Override
            public void onStart() {
                getView().showLoading("加载数据中..");
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showToast(errorDesc);
                }
            }

            @Override
            public void onSuccess(ApiResponse<JsonObject> result) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                JsonObject counts = result.getValue();
                if (counts != null) {
                    getView().showStatistics(counts.get("TotalUserCount").getAsString(),
                            counts.get("KqUserCount").getAsString(), counts.get("NoUserCount").getAsString());
                }
            }
        });
    }
}
