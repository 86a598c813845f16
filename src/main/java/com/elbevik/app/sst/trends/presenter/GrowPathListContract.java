/*
 * Declares the view and presenter of a paged message list. The presenter loads pages and updates
 * one message's content. The view, bound to GrowPathListPresenter, gets start, success, failure,
 * refresh-complete and adapter-refresh callbacks, and isFragmentAdd tells whether it may still be
 * touched.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface GrowPathListContract {
    interface View2 extends MvpContract.MvpView<GrowPathListPresenter> {
        boolean isFragmentAdd();

        void showListStart();

        void showOrHideEmptyLayout();

        void showUpdateSuccess();

        void showListFail();

        void refreshComplete();

        void refreshAdapter();
    }

    interface Presenter {
        void loadList(boolean isPullToRefresh,
                      String schoolCode,
                      String userId,
                      String classCode,
                      int page,
                      String nowTime);

        void updateContent(String messageId,
                           String schoolCode,
                           String userId,
                           String content);
    }
}
