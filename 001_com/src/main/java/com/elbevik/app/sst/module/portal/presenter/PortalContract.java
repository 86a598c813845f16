package com.elbevik.app.sst.module.portal.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between a school portal column's list and PortalListPresenter.
 */
public interface PortalContract {

    interface View extends MvpContract.MvpView {
        void stopRefreshing();

        void refreshAdapter();

        /** A page came and is in the list. */
        void onLoadSuccess();

        /** The last page was loaded before. */
        void onLoadNoMore();
    }
}
