package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract of the kindergarten growth message list (YouErGrowPathMessageAct) and
 * GrowPathMessagePresenter. Request code 41 is the list load, 134 the clearing of all messages.
 */
public interface GrowPathMessageContract {

    interface GrowPathMessageView extends MvpContract.MvpView {

        /**
         * A list request ended.
         */
        void onDataLoaded();

        /**
         * Sets up the list on the presenter's messages, or redraws it.
         */
        void showList();

        void showLoadingIfEmpty();

        void onDeleteFailure(int code);

        void onDeleteSuccess();

        void showContentOrEmpty();
    }
}
