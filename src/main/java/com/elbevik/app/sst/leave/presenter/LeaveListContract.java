/*
 * Defines the leave-list screen's view callbacks and the presenter's actions: a refresh from the
 * local cache and three loadLeaves overloads, each querying a different remote list with its own
 * filters.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface LeaveListContract {

    interface LeaveListView extends MvpContract.MvpView<LeaveListPresenter2> {

        void refreshList();

        void showProgress();

        void showError();

        void showEmpty();

        boolean hasItems();

        void finishLoad();

    }

    interface LeaveListActions {

        void refresh();

        /**
         * When isRefresh is true, the presenter restarts paging at the first page.
         */
        void loadLeaves(boolean isRefresh, String userId, String schoolCode, String startTime, String endTime, int basicType);

        void loadLeaves(boolean isRefresh, String userId, String schoolCode, String startTime, String endTime, String className, int basicType);

        void loadLeaves(boolean isRefresh, String userId, String schoolCode, String title, String className, String stuName);

    }

}
