package com.elbevik.app.sst.youer.attendance.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;

import java.util.ArrayList;
import java.util.List;

/**
 * 未签到详情: the class's children without a card record for the day's period
 * (AppConfig.API_ATTENANCE_RESIGN_LIST, KaoqingNoCardList) and the re-sign of one
 * (API_ATTENANCE_RESIGN, ReSetKaoqing), with the keys the ui era's ResignAct sends. The request
 * codes (41 the list, 151 the re-sign) and the term name no key there, and go to no request.
 */
public class YouErResignPresenter extends BaseListPresenter<YouErResignContract.View> {

    private final ApiRequestHelper api = new ApiRequestHelper();
    private final List<AttendanceResign> dataList = new ArrayList<>();

    public YouErResignPresenter(YouErResignContract.View view) {
        super(view);
    }

    @Override
    public void createView() {
    }

    public List<AttendanceResign> getDataList() {
        return dataList;
    }

    public void loadUnsignedList(int requestCode, String userCode, String classCode, String date, int period) {
        JSONObject params = new JSONObject();
        params.put("school", AccountCache.getSchoolCode(AppContextLike.instance));
        params.put("code", classCode);
        params.put("time", date);
        params.put("kdaystate", period);
        api.request(TAG, AppConfig.API_ATTENANCE_RESIGN_LIST, params, new TypeToken<ApiResponse<List<AttendanceResign>>>() {
        }, new RequestCallback<ApiResponse<List<AttendanceResign>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null) {
                    getView().stopRefresh();
                    getView().showToast(errorDesc);
                }
            }

            @Override
            public void onSuccess(ApiResponse<List<AttendanceResign>> result) {
                if (getView() == null) {
                    return;
                }
                dataList.clear();
                if (result.getValue() != null) {
                    dataList.addAll(result.getValue());
                }
                getView().stopRefresh();
                getView().showList();
            }
        });
    }

    public void signIn(int requestCode, String userCode, String classCode, String date, int period, String trueName,
                       String studentCode, String className, String periodTime, String accountClassCode,
                       int termYear, String termType) {
        JSONObject params = new JSONObject();
        params.put("time", date);
        params.put("school", AccountCache.getSchoolCode(AppContextLike.instance));
        params.put("truename", trueName);
        params.put("usercode", studentCode);
        params.put("classcode", classCode);
        params.put("classname", className);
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
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showToast(errorDesc);
                }
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onSignSuccess();
                }
            }
        });
    }
}
