/*
 * Declares what the leave-submit screens must react to after a send, and the two ways
 * LeaveSubmitPresenter accepts a leave: built from an Account, or from separate ids and fields
 * with explicit start and end times.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

/**
 * Contract between the leave forms that send through addLeaveProcedure (LeaveManagePublishAct,
 * LeaveManageReplaceAct) and LeaveSubmitPresenter.
 */
public interface LeaveManageContract2 {

    interface LeaveSubmitView extends MvpContract.MvpView {

        void clearInput();

        void onPublishSuccess();

        void onSendFailure();
    }

    interface LeaveSubmitActions {

        /**
         * isOtherPerson is the only int argument; both overloads take it last.
         */
        void submitLeave(Account user, String className, String rbSex, String tv_level, String et_content,
                         String etTitle, String etName, int isOtherPerson);

        void submitLeave(String userId, String schoolCode, String classId, String className, String stuId,
                         String stuName, String rbSex, String tvSex, String tvLevel, String etContent, String etTitle,
                         String etName, String carNo, String startTime, String endTime, int isOtherPerson);
    }
}
