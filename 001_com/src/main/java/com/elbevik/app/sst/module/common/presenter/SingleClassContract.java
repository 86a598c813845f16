package com.elbevik.app.sst.module.common.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract of the kindergarten pupil picker (YouErSingleClassPersonalAct) and SingleClassPresenter:
 * the pupils of the signed-in account's class, from which the ones to ask leave for are picked.
 */
public interface SingleClassContract {

    interface View extends MvpContract.MvpView<SingleClassPresenter> {

        /**
         * Sets up the list on the presenter's data list, or redraws it.
         */
        void refreshAdapter();

        /**
         * A load ended, well or not.
         */
        void onLoadFinished();

        void updateEmptyView();
    }
}
