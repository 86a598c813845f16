/*
 * Interfaces for checking a phone number on a countdown screen; the view gets either a success
 * callback or an error message.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface CountDownContract {
    interface CountDownViewApi extends MvpContract.MvpView {
        void onVerifySuccess();

        void showVerifyError(String message);
    }

    interface CountDownPresenterApi {
        void verifyAccount(String userPhone, String fromHeaderValue);
    }
}
