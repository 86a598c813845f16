/*
 * Passes twelve caller-supplied strings to LeaveNetApi.addLeave and turns the request's lifecycle
 * into view calls. The view's input is cleared as the request starts; on failure or success
 * loading is hidden first, then onSendFailure or onPublishSuccess is called.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;

/**
 * Forwards every field unchanged to LeaveNetApi.addLeave and reports the outcome through the
 * delete callbacks.
 */
public class LeaveDeletePresenter extends BaseListPresenter<LeaveDeleteContract.LeaveDeleteView> implements LeaveDeleteContract.LeaveDeleteActions {

    private LeaveNetApi  leaveApi;

    public LeaveDeletePresenter(LeaveDeleteContract.LeaveDeleteView view) {
        super(view);
        // Each presenter builds its own LeaveNetApi and keeps it for every later request.
        this.leaveApi = new LeaveNetApi();

    }

    @Override
    public void createView() {

    }

    @Override
    public void requestDelete(String userId, String schoolCode, String functionId, String leaveId, String stuId, String stuName, String gmsfhm, String rbSex, String STime, String stuClass, String carNo, String le) {
        // Each call gets a fresh callback, so two requests in flight report to the view
        // separately.
        leaveApi.addLeave(TAG, userId, schoolCode, functionId, leaveId, stuId, stuName, gmsfhm, rbSex, STime, stuClass, carNo, le, new LeaveDeleteCallback());
    }

    /**
     * Unlike the other callbacks here, it checks no request code, so every start, error and
     * success reaches the view.
     */
    class LeaveDeleteCallback<T> extends RequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
            // Input is cleared before the outcome is known, so the form is already empty when
            // onSendFailure runs.
            getView().clearInput();
        }

        @Override
        public void onError(int code, String showMessage, String errormsg) {
            // onStart never shows loading here, yet both outcomes still call hideLoading before
            // notifying the view.
            getView().hideLoading();
            getView().onSendFailure();
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            getView().onPublishSuccess();
        }

    }

}
