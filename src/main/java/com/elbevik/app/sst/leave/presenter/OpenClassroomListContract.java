/*
 * Pairs the open-class list presenter, which loads cached classes or a page, with its MvpView,
 * which reports activeness, refresh end, errors and emptiness.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;

public interface OpenClassroomListContract {

    interface OpenClassroomListPresenterApi {

        void loadClassrooms();

        void loadPage(boolean refresh);

    }

    interface OpenClassroomListView extends MvpView {

        boolean isViewActive();

        void finishRefreshing();

        void showError();

        void showEmptyState();

    }

}
