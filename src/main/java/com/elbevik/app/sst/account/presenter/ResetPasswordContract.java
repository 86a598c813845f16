/*
 * Interfaces for the password-reset flow: send an SMS code to a phone, list the accounts tied to
 * that phone and code, then update one account's password. The view receives the account list, the
 * value returned after sending the code, and an update confirmation.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public interface ResetPasswordContract {
    interface ResetPasswordViewApi extends MvpContract.MvpView {
        void showAccounts(ArrayList<Account> accountList);

        void onSmsSent(String verificationCode);

        void onUpdateSuccess();
    }

    interface ResetPasswordPresenterApi {
        void sendSmsCode(String phone);

        void findAccounts(String phone, String code);

        void updateAccountInfo(String loginName, String phone, String verificationCode, String userId, int loginType, String userPass);

        void updateAccount(String userId, String bindMobile, int type, String name, String userPwd);
    }
}
