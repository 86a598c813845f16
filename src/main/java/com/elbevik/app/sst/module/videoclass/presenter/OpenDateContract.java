package com.elbevik.app.sst.module.videoclass.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between an open-class appointment list and OpenDatePresenter.
 */
public interface OpenDateContract {

    interface IView extends MvpContract.MvpView {
        void refreshAdapter();

        void stopLoading();

        /** False once the page is gone, so late answers leave it alone. */
        boolean isActive();

        void updateEmptyView();
    }
}
