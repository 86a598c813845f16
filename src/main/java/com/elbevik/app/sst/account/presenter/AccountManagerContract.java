/*
 * Declares the view and presenter pair for the account manager screen. AccountManagerPresenter
 * implements Presenter and drives View2, whose callbacks it invokes from network results, login
 * callback codes and bus events.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;
import com.elbevik.app.sst.common.model.Account;

public interface AccountManagerContract {

    public interface View2 extends MvpView {

        void showLoginDialog();

        void showRetryDialog();

        void openPayPage(String gotoPayUrl);

        void showAccountCount(int accountCount);

        void showAccountKicked();

        void refreshAccountList();

        void onRequestComplete();

        /**
         * Receives the logout type taken from a login callback that has code 4.
         */
        void onLogout(int logoutType);
    }

    public interface Presenter {

        void addRelation(String childName, String qrCode, int gradeId, String rolesStr, Account defAccount);

        void removeAccount(String childId, Account defAccount);

        void login(String scanResult, int isAdd, String loginType, String rolesStr);
    }
}
