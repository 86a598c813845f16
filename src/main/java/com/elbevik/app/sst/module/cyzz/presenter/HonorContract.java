/*
 * Pairs a detail-page loader, which can restart from the first page, with view callbacks for the
 * list, empty or error states and the end of a refresh.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface HonorContract {

    /**
     * 荣誉详情加载
     */
    interface LoadCallback {
        void loadDetails(boolean isRefresh,String honorId);
    }

    interface HonorDetailView extends MvpContract.MvpView {

        void showDetailList();

        void showEmptyView();

        void showError();

        void finishRefresh();

    }
}
