/*
 * Defines how the visitor list view and presenter talk: the presenter refreshes, pages or reads
 * cached visitors, then signals the view when data arrives or a request ends.
 */
package com.elbevik.app.sst.module.visitor.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface VisitorListContract {

    /**
     * Callers check isViewActive before touching the view from asynchronous callbacks.
     */
    interface ListView2 extends MvpContract.MvpView {
        boolean isViewActive();
        void onDataLoaded();
        void onRequestFinished();
        /**
         * On a network error this comes after onRequestFinished.
         */
        void onRequestFailed();
    }

    interface ListPresenter {
        void refresh();
        void loadMore();
        void loadLocalVisitors();
    }
}
