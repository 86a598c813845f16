/*
 * Declares the contract between an account list screen and its presenter: loading accounts by
 * request type, paging and deletion on one side, and refresh, detail, add, empty and load-complete
 * callbacks on the view side.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;

public interface AccountListContract2 {
    interface AccountListPresenter extends MvpContract.MvpView {
        void loadAccounts(int requestType);

        boolean hasNextPage();

        void deleteAccount(String id);
    }

    interface AccountListView {
        void isViewActive();

        void setRefreshing(boolean refreshing);

        void showAccountDetail(Account account);

        void showAddAccount();

        void refreshList();

        void showEmptyView();

        void onLoadComplete();
    }
}
