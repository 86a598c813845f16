/*
 * Callbacks a login screen implements for login failure, a login or account-switch result, an
 * account error with its message, restored credentials, a single account, and login callback info.
 * It extends the presenter lifecycle interface rather than the MVP view interface used by the
 * other contracts here.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.account.model.LoginCallbakInfo;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

public interface LoginView extends MvpContract.PresenterLifecycle {

    void showLoginFailure();

    void showLoginResult(boolean userInteraction, Account account, boolean modifyPass);

    void showSwitchResult(Account lastAccount, Account account, int userInteraction);

    void showAccountError(Account account, String errorMessage);

    void showCredentials(String loginName, String plainPass);

    void showAccount(Account account);

    void showLoginCallback(LoginCallbakInfo callbackInfo);
}
