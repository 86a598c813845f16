package com.elbevik.app.sst.module.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 考勤统计契约: one class's counts for a day and period.
 */
public interface AttendanceContract2 {

    interface AttendanceView extends MvpContract.MvpView {

        void showStatistics(String total, String signed, String unsigned);
    }
}
