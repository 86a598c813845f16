/*
 * Sends a new leave request to the server and reports the outcome to the submit screen. Both
 * submitLeave overloads call addLeaveProcedure with request code 80, the only code the callback
 * acts on. The callback clears the form when the request starts, then hides loading and reports
 * either failure or success.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.remote.LeaveManageNetApi;

public class LeaveSubmitPresenter extends BaseListPresenter<LeaveManageContract2.LeaveSubmitView> implements LeaveManageContract2.LeaveSubmitActions {

    private LeaveManageNetApi leaveApi;

    public LeaveSubmitPresenter(LeaveManageContract2.LeaveSubmitView view) {
        super(view);
        this.leaveApi = new LeaveManageNetApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void submitLeave(Account user, String className, String rbSex, String tv_level, String et_content, String etTitle, String etName, int isOtherPerson) {
        // Account-based form: the caller's account supplies the school, user, class name and true
        // name, the literal "2" takes the place of the "3" sent by the other overload, and empty
        // strings fill the slots this form has no input for.
        leaveApi.addLeaveProcedure(
                TAG,
                "2",
                user.getSchoolCode(),
                user.getUserId(),
                "",
                user.getClassName(),
                className,
                user.getTrueName(),
                "",
                "",
                rbSex,
                tv_level,
                et_content,
                etTitle,
                etName,
                "",
                "",
                isOtherPerson,
                new LeaveSubmitCallback(80));
    }

    @Override
    public void submitLeave(String userId, String schoolCode, String classId, String className, String stuId, String stuName, String rbSex, String tvSex, String tvLevel, String etContent, String etTitle, String etName, String carNo,
                            String startTime, String endTime, int isOtherPerson) {
        // Fully specified form: every value comes from the caller, the literal "3" goes right
        // after TAG, and one empty string sits just before the start and end times.
        leaveApi.addLeaveProcedure(
                TAG,
                "3",
                userId,
                schoolCode,
                classId,
                className,
                stuId,
                stuName,
                rbSex,
                tvSex,
                tvLevel,
                etContent,
                etTitle,
                etName,
                "",
                startTime,
                endTime,
                isOtherPerson,
                new LeaveSubmitCallback(80));
    }

    class LeaveSubmitCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public LeaveSubmitCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (this.requestCode == 80) {
                // The input is cleared as soon as the request starts, so it is already empty when
                // onSendFailure runs.
                getView().clearInput();
            }
        }

        @Override
        public void onError(int code, String showMessage, String errormsg) {
            getView().hideLoading();
            if (this.requestCode == 80) {
                getView().onSendFailure();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (this.requestCode == 80) {
                getView().onPublishSuccess();
            }
        }

    }

}
