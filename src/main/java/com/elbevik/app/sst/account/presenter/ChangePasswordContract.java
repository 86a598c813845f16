/*
 * View and presenter interfaces for changing a password; the view learns only success or failure,
 * with no message.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ChangePasswordContract {
    interface ChangePasswordViewApi extends MvpContract.MvpView {
        void onChangeSuccess();

        void onChangeFailure();
    }

    interface ChangePasswordPresenterApi {
        void changePassword(String oldPassword, String newPassword);
    }
}
