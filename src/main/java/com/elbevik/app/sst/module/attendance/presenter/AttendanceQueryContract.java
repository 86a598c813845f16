package com.elbevik.app.sst.module.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between the attendance query screen and AttendanceQueryPresenter.
 */
public interface AttendanceQueryContract {

    interface AttendanceQueryView extends MvpContract.MvpView {
    }
}
