/*
 * Pairs an account-detail view, which shows details, confirms saves and shows accounts, with a
 * presenter that loads by username and saves username, user code and class name.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.AccountDetail;

public interface AccountDetailContract {
    interface View2 extends MvpContract.MvpView {

        void showDetail(AccountDetail detail);

        void onSaveSuccess();
        void showAccounts();
    }

    interface Presenter {

        void loadDetail(String username);

        void saveDetail(String username, String userCode, String className);
    }

}
