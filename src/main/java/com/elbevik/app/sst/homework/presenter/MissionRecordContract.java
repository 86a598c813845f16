/*
 * Pairs the record screen's two directions: MissionRecordView receives list, refresh and
 * empty-state updates from MissionRecordPresenter, and MissionRecordPresenterView carries the
 * view's single request, loading a user's records.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 *Description：作业记录界面协议
 */
public interface MissionRecordContract {

    // ============================================ Presenter -> View ===============================

    /**
     * Presenter层 向 View层 抛出的事件
     */
    interface MissionRecordView extends MvpContract.MvpView<MissionRecordPresenter> {

        void showRecordList();

        void hideRefreshing();

        void showEmptyState();
    }

    // ============================================ View -> Presenter ===============================

    /**
     * View层 向 Presenter层 抛出的事件
     */
    interface MissionRecordPresenterView {

        /**
         * Passing true restarts from the first page; false continues from the presenter's current
         * page.
         */
        void loadRecords(String userId, boolean isPullRefresh);
    }
}
