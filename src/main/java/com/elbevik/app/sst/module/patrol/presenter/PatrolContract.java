/*
 * Pairs patrol presenter actions with the view callbacks they lead to; only the view side extends
 * MvpContract.MvpView.
 */
package com.elbevik.app.sst.module.patrol.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface PatrolContract {


    interface Presenter {

        void submitLog(String userId, String school, String mathineCard);

        void loadRecords(String userId, boolean showLoading);

        void submitAddress(String userId, String school, String hexCardNo, String address);
    }

    interface View2 extends MvpContract.MvpView {

        void hideProgress();

        /**
         * PatrolPresenter passes true after a log submission succeeds and false after an address
         * submission succeeds.
         */
        void onSubmitFinished(boolean success);

        void onLogChecked(boolean checked);

        void onListRefreshed();

        void showProgress();
    }
}
