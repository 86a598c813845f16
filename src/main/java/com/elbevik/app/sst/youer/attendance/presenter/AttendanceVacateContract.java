package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 请假详情: a day's leave notes of the child (AttendanceVacateDetailAct).
 */
public interface AttendanceVacateContract {

    interface View extends MvpContract.MvpView {

        void showRefreshComplete();

        /** The presenter's list changed in place. */
        void refreshList();
    }
}
