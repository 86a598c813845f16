package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract of the sync object picker (YouErGrowPathSyncObjectAct) and SyncObjectPresenter: the
 * class's members, from which the growth record's recipients are picked.
 */
public interface SyncObjectContract {

    interface View extends MvpContract.MvpView<SyncObjectPresenter> {

        /**
         * The load failed: ends the refresh indicator.
         */
        void hideRefresh();

        /**
         * Sets up the member list on the presenter's list, or redraws it.
         */
        void showClassList();

        /**
         * A load started.
         */
        void showLoading2();

        /**
         * The load succeeded: ends the refresh indicator.
         */
        void onRefreshDone();

        void updateEmptyState();
    }
}
