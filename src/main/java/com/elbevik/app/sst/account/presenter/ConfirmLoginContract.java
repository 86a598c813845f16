/*
 * Interfaces for approving or cancelling a QR-code web login identified by uuid, with one success
 * callback on the view per action.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ConfirmLoginContract {
    interface ConfirmLoginViewApi extends MvpContract.MvpView {
        void onConfirmSuccess();

        void onCancelSuccess();
    }

    interface ConfirmLoginPresenterApi {
        void confirmLogin(String uuid);

        void cancelLogin(String uuid);
    }
}
