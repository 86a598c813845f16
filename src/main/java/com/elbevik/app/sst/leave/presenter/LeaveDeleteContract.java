package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between the leave forms that send through LeaveNetApi.addLeave (LeavePublishAct,
 * AskForLeaveAct) and LeaveDeletePresenter.
 */
public interface LeaveDeleteContract {

    /**
     * The view is typed with LeaveDeletePresenter, so implementations receive that presenter
     * through the MvpView contract.
     */
    interface LeaveDeleteView extends MvpContract.MvpView<LeaveDeletePresenter> {

        void clearInput();

        void onPublishSuccess();

        void onSendFailure();
    }

    interface LeaveDeleteActions {

        /**
         * One call carries every field the leave form sends, all as strings, including the user,
         * school, function and leave ids.
         */
        void requestDelete(String userId, String schoolCode, String functionId, String leaveId, String stuId,
                           String stuName, String gmsfhm, String rbSex, String STime, String stuClass, String carNo,
                           String le);
    }
}
