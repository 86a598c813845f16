/*
 * Defines two contracts: a callback that receives a loaded list with its class codes and raw JSON,
 * and a view interface for the list screen.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface TrendsContract2 {

    interface ListCallback {
        void onListLoaded(boolean state, String classCode, String oldClassCode, String callbackType, int actionType, String jsonData);
    }

    /**
     * The presenter type is bound to GrowPathPresenter.
     */
    interface TrendsView extends MvpContract.MvpView<GrowPathPresenter> {
        boolean isFragmentAdd();

        void showListStart();
        void showListFail();
        void refreshComplete();
        void refreshAdapter();
        void setRightBtn();
        void showOrHideEmptyLayout();
    }
}
