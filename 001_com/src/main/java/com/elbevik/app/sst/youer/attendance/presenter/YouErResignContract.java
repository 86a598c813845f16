package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 未签到详情: the class's children without a card record for a day's period, and the re-sign of one
 * (YouErResignAct).
 */
public interface YouErResignContract {

    interface View extends MvpContract.MvpView {

        /** The presenter's list changed in place. */
        void showList();

        void stopRefresh();

        /** The re-sign of the last tapped child went through. */
        void onSignSuccess();
    }
}
