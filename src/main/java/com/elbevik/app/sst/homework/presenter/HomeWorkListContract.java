package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract for the homework list screen in both teacher and student modes. XiaoXueWorkNoticePresenter
 * implements the actions.
 */
public interface HomeWorkListContract {
    interface HomeWorkListView extends MvpContract.MvpView<XiaoXueWorkNoticePresenter> {
        void onRefreshComplete();

        void refreshList();

        void showLoadError();

        boolean isActive();
    }

    interface HomeWorkListPresenterActions {

        void loadCachedHomeWork();

        void deleteHomeWork(int id);

        /**
         * true restarts from page 1; false requests the page held in currentPage.
         */
        void loadHomeWorkList(boolean requireRefresh);
    }
}
