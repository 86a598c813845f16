package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;

import java.util.ArrayList;

/**
 * 幼儿考勤契约：the child's attendance calendar gets its month's days from AttendancePresenter.
 */
public interface AttendanceContract {

    interface AttendanceView extends MvpContract.MvpView {

        /**
         * The month's 42 calendar cells, each day the server knows replaced by its record.
         */
        void showAttendances(ArrayList<YouErAttendance> data);
    }
}
