package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 考勤统计: a class's counts for a day's period (YouErStatisticsFragment).
 */
public interface AttendanceStatisticsContract {

    interface StatisticsView extends MvpContract.MvpView {

        void showStatistics(String total, String signed, String unsigned);
    }
}
