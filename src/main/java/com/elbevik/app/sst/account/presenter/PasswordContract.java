/*
 * Declares the password change contract: the view learns of a finished update, and the presenter
 * receives the fields for it.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface PasswordContract {
    interface PasswordView extends MvpContract.MvpView {
        void onPasswordUpdated();
    }


    interface PasswordPresenter {
        void updatePassword(String old,String pwd,String pwd2,String newpwd, int des, String newpwd2);
    }
}
