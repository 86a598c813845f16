/*
 * Defines the account-list contract. The presenter requests a verification code or loads accounts
 * for a username and phone. The view receives the code, the accounts, error codes or messages, and
 * the login outcomes: success, binding required, logout type, pay address or kicked.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public interface AccountListContract {

    interface View2 extends MvpContract.MvpView {

        void showCode(String code);

        void showAccounts(ArrayList<Account> accounts);

        void onSuccess();

        void onBindRequired();

        void onLogoutType(int type);

        void showPayUrl(String url);

        void showErrorCode(int code);

        void onKicked();

        void showErrorMessage(int code, String msg);
    }

    interface Presenter {

        void sendVerificationCode(String mobilePhone,String reallyName);

        void loadAccountList(String username, String phone);
    }

}
