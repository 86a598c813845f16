/*
 * Sends an edited leave or fetches one leave's detail through LeaveNetApi, and hands each reply
 * back to LeaveView through a callback tagged with a request code. submitLeave tags its request
 * 136 and loadLeave tags its request 40. Each request gets its own callback instance, so replies
 * from overlapping calls stay tied to their own screen action. Apart from the API object made in
 * the constructor, the presenter keeps no state between calls.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.leave.model.Leave;

/**
 * 功能简介 : 请假 详情 presenter
 */

public class LeavePresenter extends BaseListPresenter<LeaveContract.LeaveView> implements LeaveContract.LeaveModel {

    private LeaveNetApi leaveApi;

    public LeavePresenter(LeaveContract.LeaveView view) {
        super(view);

        this.leaveApi = new LeaveNetApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void submitLeave(String schoolCode, String userId, String id, String type, String startTime, String endTime, String sub, String reason) {
        // The arguments go to updateLeave in the order received. The view then sees
        // showSubmitLoading, hideLoading, and then onSubmitSuccess or onSubmitFailure.
        leaveApi.updateLeave(TAG, schoolCode, userId, id, type, startTime, endTime, sub, reason,
                new LeaveCallback(136));
    }

    @Override
    public void loadLeave(String schoolCode, String userId, String id) {
        leaveApi.getLeaveDetail(TAG, schoolCode, userId, id, new LeaveCallback(40));
    }

    /**
     * Code 136 is submit and 40 is detail. The code selects which loading, failure and success
     * methods run.
     */
    class LeaveCallback<T> extends RequestCallback<ApiResponse<T>> {
        /**
         * Fixed for the life of the instance. A code other than 136 or 40 would do nothing in
         * onStart and only run hideLoading in onError and onSuccess.
         */
        private int requestType;

        public LeaveCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 136) {
                getView().showSubmitLoading();
            } else if (requestType == 40) {
                getView().showDetailLoading();
            }
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            // hideLoading runs first whatever the code, and the code-specific failure method
            // follows.
            getView().hideLoading();
            if (requestType == 136) {
                getView().onSubmitFailure();
            } else if (requestType == 40) {
                getView().onDetailFailure();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 136) {
                getView().onSubmitSuccess();
            } else if (requestType == 40) {
                Leave leave = (Leave) result.getValue();
                // A null detail is ignored: the view gets neither showLeave nor onDetailFailure.
                if (leave != null) {
                    getView().showLeave(leave);
                }
            }
        }

    }
}
