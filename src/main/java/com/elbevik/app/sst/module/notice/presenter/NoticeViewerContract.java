package com.elbevik.app.sst.module.notice.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between a notice's viewer pages and NoticeViewerPresenter.
 */
public interface NoticeViewerContract {

    interface IView extends MvpContract.MvpView {
        /** A page of members came; count is the server's total for the state. */
        void onDataLoaded(int count);

        /** A load ended without a page (failed). */
        void onLoadComplete();
    }
}
