/*
 * Defines the verify-account contract. The presenter checks a code for a username and can reset
 * its target user and relation flag. The view gets the accounts, error codes and the login
 * outcomes.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public interface VerifyAccountContract {

    interface View2 extends MvpContract.MvpView {

        void showAccounts(ArrayList<Account> accounts);

        void onSuccess();
        void showPayUrl(String url);

        void showErrorCode(int code);

        void onBindRequired();

        void onLogoutType(int type);

        void onKicked();
    }

    interface Presenter {

        void verifyAccount(String checkCode, String username);

        void setVerifyTarget(String userCode, boolean isRelationUser);

    }

}
