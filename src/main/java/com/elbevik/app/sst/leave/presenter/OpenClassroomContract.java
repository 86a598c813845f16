/*
 * Pairs an open-class presenter that loads pages with its MvpView, which ends refresh or load-more
 * and shows the empty state or list.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;

public interface OpenClassroomContract {

    interface OpenClassroomPresenterApi {

        void loadPage(boolean isInit);

    }

    interface OpenClassroomView extends MvpView {

        void finishLoadingMore();

        void finishRefreshing();

        void showEmptyState();

        void showClassroomList();
    }
}
