package com.elbevik.app.sst.module.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 考勤契约: the re-sign screen's list of pupils without a card log for one period.
 */
public interface AttendanceContract {

    interface ResignView extends MvpContract.MvpView {

        /** The list (the presenter's getResignList) changed. */
        void showAttendanceList();

        void finishRefresh();

        /** The pupil the screen chose is signed in again. */
        void onResignSuccess();
    }
}
