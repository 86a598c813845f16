/*
 * Declares the add-account screen's contract. The presenter adds an account from child, parent and
 * school details, and the view is told of success or shown a list of accounts.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public interface AddAccountContract {

    public interface View2 extends MvpView {

        void onAddSuccess();

        void showAccountChoices(ArrayList<Account> accountInfos);
    }

    public interface Presenter {
        void addAccount(String childName, String childNumber, String parentPhone, String schoolCode, int isAdd, String type);
    }
}
