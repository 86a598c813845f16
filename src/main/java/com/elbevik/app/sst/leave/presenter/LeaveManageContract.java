/*
 * Declares the interfaces for the leave approval screen. The model loads one leave's detail and
 * submits a decision. The view gets loading, error and detail calls carrying the request type, so
 * one pair of callbacks serves both calls.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.model.LeaveManageDetail;

/**
 * 功能简介 : 请假审批 的 mvp 契约类
 */

public interface LeaveManageContract {

    interface LeaveManageModel {

        void loadDetail(String schoolCode, String userId, String userCode, String userType);

        void submitManage(Account account, String userCode, String reason, String remarks, int type);
    }

    interface LeaveManageView extends MvpView<LeaveManagePresenter> {

        void showDetailLoading();

        void showError(int requestType);

        void showDetail(int requestType, LeaveManageDetail detail);
    }
}
