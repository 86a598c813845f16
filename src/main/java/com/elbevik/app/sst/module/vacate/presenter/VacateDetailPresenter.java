/*
 * Loads one leave note and submits its audit, each through LeaveNetApi under the presenter's TAG.
 * Each request gets a VacateCallback tagged with a request code, and the callback uses that code
 * to pick which VacateView method to call. submitAudit does not depend on loadDetail having run
 * first.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.model.vacate.Vacate;

/**
 * 请假详情 presenter: loads a leave note (GetLeaveDetail) as a Vacate and sends the audit
 * (UpdateLeave) through the leave module's api, as the leave detail screen's LeavePresenter does.
 */
public class VacateDetailPresenter extends BaseListPresenter<VacateContract.VacateView> {

    private LeaveNetApi leaveApi;

    public VacateDetailPresenter(VacateContract.VacateView view) {
        super(view);
        this.leaveApi = new LeaveNetApi();
    }

    @Override
    public void createView() {
    }

    public void loadDetail(String school, String userId, String vacateId) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("userid", userId);
        params.put("id", vacateId);
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response
        // value is parsed as a Vacate.
        leaveApi.request(TAG, "GetLeaveDetail", params, new TypeToken<ApiResponse<Vacate>>() {
        }, new VacateCallback<Vacate>(40));
    }

    public void submitAudit(String vacateId, String isAudit, String school, String userId, String userName,
                            String auditRemark, String isLunch, String schoolType) {
        // The audit result is typed as String but never read; only success or failure reaches the
        // view.
        leaveApi.updateLeave(TAG, vacateId, isAudit, school, userId, userName, auditRemark, isLunch, schoolType,
                new VacateCallback<String>(136));
    }

    /**
     * Code 136 is the audit and 40 the detail, as in LeavePresenter.
     */
    class VacateCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        VacateCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // A code other than 40 or 136 gets no start callback, and only hideLoading in onError
            // and onSuccess.
            if (requestType == 136) {
                getView().showSubmitLoading();
            } else if (requestType == 40) {
                getView().showLoadingData();
            }
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            // hideLoading runs before the specific failure callback on both request types.
            getView().hideLoading();
            if (requestType == 136) {
                getView().onSubmitFailure();
            } else if (requestType == 40) {
                getView().onLoadFailure();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 136) {
                getView().onSubmitSuccess();
            } else if (requestType == 40 && result.getValue() != null) {
                // The cast holds because loadDetail is the only caller that pairs code 40, and it
                // parses the value as Vacate.
                getView().showVacate((Vacate) result.getValue());
            }
        }
    }
}
