/*
 * Declares the two contracts shared by a login screen and its presenter: one initialises the
 * screen and consumes launch intents, the other receives each login outcome, from pay-required and
 * errors through success to logout.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Intent;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

public interface LoginContract {

    public interface LoginIntentHandler {
        void initialize();

        boolean handleIntent(Intent intent);
    }

    public interface LoginView extends MvpContract.MvpView {
        void onInitFinished();

        void onRequireRestart();

        void onLoginComplete();

        void onLoginRequired();

        void onPayRequired(String netPayUrl);

        void onLoginError(int type);

        void onLoginSuccess(Account account);

        void onLogout(String replacement, boolean transferData, int logoutType);

        void openExternalApp(String parnterId, String link);

        boolean isFinishing2();
    }


}
