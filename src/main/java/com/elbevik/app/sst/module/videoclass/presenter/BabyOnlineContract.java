package com.elbevik.app.sst.module.videoclass.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between the baby online list (BabyOnlineHomeAct) and BabyOnlinePresenter.
 */
public interface BabyOnlineContract {

    interface View extends MvpContract.MvpView {

        /** The class list has come; the chooser opens on it. */
        void showClassSelector();

        void stopRefreshing();

        void showList();

        /** Stamps the time of the last list that had cameras. */
        void showDate();

        void hideDate();

        void updateEmptyState();
    }
}
