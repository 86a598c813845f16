/*
 * Drives the leave approval screen. loadDetail fetches a leave's detail and submitManage sends a
 * decision, both through ManageCallback, tagged 40 and 136 respectively. Results reach the view
 * through showDetail and showError, each keyed by that tag, so the view tells the two calls apart
 * by the number.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.remote.LeaveManageNetApi;
import com.elbevik.app.sst.leave.model.LeaveManageDetail;

/**
 * 功能简介 : 请假审批 的 presenter
 */

public class LeaveManagePresenter extends BaseListPresenter<LeaveManageContract.LeaveManageView> implements LeaveManageContract.LeaveManageModel {

    private LeaveManageNetApi manageApi;

    public LeaveManagePresenter(LeaveManageContract.LeaveManageView view) {
        super(view);

        this.manageApi = new LeaveManageNetApi();
    }

    @Override
    public void createView() {
    }

    /**
     * reason is passed on as auditLeave's nType argument and the account's true name as userName.
     * The last extra argument is always an empty string.
     */
    @Override
    public void submitManage(Account account, String userCode, String reason, String remarks, int type) {
        String userName = account.getTrueName();
        manageApi.auditLeave(TAG, account.getSchoolCode(), account.getUserId(), userCode,
                reason, remarks, userName, type, "", new ManageCallback(136));
    }

    @Override
    public void loadDetail(String schoolCode, String userId, String userCode, String userType) {
        manageApi.getLeaveInfo(TAG, schoolCode, userId, userCode, userType, new ManageCallback(40));
    }

    /**
     * Tag 40 is the detail load and 136 is the decision submit. Only 40 shows a loading state on
     * start, and both report failures through showError with their tag.
     */
    class ManageCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public ManageCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 40) {
                getView().showDetailLoading();
            }
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            getView().hideLoading();
            getView().showError(requestType);
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 40) {
                try {
                    // A null value, or a cast failure that is swallowed, calls neither showDetail
                    // nor showError, so the view gets only hideLoading.
                    LeaveManageDetail detail = (LeaveManageDetail) result.getValue();
                    if (detail != null) {
                        getView().showDetail(requestType, detail);
                    }
                } catch (Exception e) {
                }
            } else if (requestType == 136) {
                // A successful submit is reported as showDetail with tag 136 and a null detail;
                // the response body is never read.
                getView().showDetail(requestType, null);
            }
        }

    }
}
