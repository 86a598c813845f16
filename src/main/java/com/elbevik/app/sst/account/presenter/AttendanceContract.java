/*
 * Pairs the presenter actions for attendance cards (fetch by card number, set a card's active
 * state) with the view callbacks that show the fetched or changed state.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface AttendanceContract {

    public interface AttendanceActions {
        void bindCard(String cardNo);

        void setCardActive(String cardNo, int state);
    }

    public interface AttendanceView extends MvpContract.MvpView {
        void showCardState(int state);

        void refreshCardState(int state);
    }
}
