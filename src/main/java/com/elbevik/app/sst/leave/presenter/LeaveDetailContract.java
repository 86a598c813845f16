/*
 * Groups the leave detail screen callbacks: one interface extends MvpView with dialog, refresh,
 * reject and approve actions, the other reports messages, error codes and status values.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;

/**
 * 请假模块：请假详情契约
 */
public interface LeaveDetailContract {

    interface LeaveDetailPresenterView extends MvpView {

        void dismissDialog();

        void refreshDetail();

        void reject();

        void approve(String remark);

    }

    interface LeaveDetailView {

        void showErrorMessage(int code, String msg);

        void showMessage(String msg);

        void showResultCode(int status);

        void cleanTempFiles();

        void showStatus(int status, int info);

    }

}
