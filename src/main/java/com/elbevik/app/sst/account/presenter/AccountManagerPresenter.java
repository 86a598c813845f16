/*
 * Manages linked accounts for the account manager screen. Each Presenter method sends one request
 * through the inherited service, tagged with a request code that RelationCallback uses to choose
 * the loading, toast and view updates. An account switch (code 41) fills accountList through
 * onDataResponse, and initialize hands that same list to the caller, so the view reads what the
 * responses write. createView subscribes to bus code 34, which LoginPresenter.saveConfig posts
 * after storing a loaded config, and destroyView clears the list and drops that subscription.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.constants.AccountLoginType;
import com.elbevik.app.sst.account.model.AccountManagerInfo;
import com.elbevik.app.sst.account.model.LoginCallbakInfo;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerPresenter extends AccountBasePresenter<AccountManagerContract.View2> implements AccountManagerContract.Presenter {

    /**
     * Shared with the view through initialize, filled by account-switch responses and emptied in
     * destroyView.
     */
    private ArrayList<Account> accountList;

    private Context context;

    public AccountManagerPresenter(AccountManagerContract.View2 view, Context context) {
        super(context, view);
        accountList = new ArrayList<Account>();
        this.context = context;
    }

    @Override
    public void createView() {
        super.createView();
        // A true event on bus code 34 (VIP opened) finishes the login that waited for payment.
        // destroyView removes this registration.
        RxBus.getInstance().subscribeLogged(this, 34,
                ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean event) throws Exception {
                        if (event != null && event) {
                            showLoginFailure();
                        }
                    }
                });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The list is emptied before unregistering, so a view that holds it from initialize sees
        // it empty after teardown.
        accountList.clear();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void addRelation(String realName, String qrCode, int gradeId, String rolesStr, Account defaultAccount) {
        // defaultAccount must be non-null, because four of its fields are read here: user id,
        // school code, account type and related student user id. Request code 118 makes onStart
        // show the relationing loading text.
        service.addRelationUser(TAG, realName, qrCode, gradeId, rolesStr, defaultAccount.getUserId(), defaultAccount.getSchoolCode(), defaultAccount.getUserAccountType(), defaultAccount.getRelationStudentUserId(), new RelationCallback(118));
    }

    @Override
    public void removeAccount(String relationUserId, Account defaultAccount) {
        // Only the default account's user id is sent with the relation to remove, and no loading
        // is shown for code 36.
        service.removeRelationUser(TAG, relationUserId, defaultAccount.getUserId(), new RelationCallback(36));
    }

    @Override
    public void login(String accountId, int isAdd, String rolesStr, String type) {

        // The login type stored under the key account_logn_type is sent with the switch request.
        // When nothing is stored, the phone login type value is used.
        int userAccountType = PreferenceUtil.get(context, "account_logn_type", AccountLoginType.ACCOUNT_LOGIN_TYPE_PHONE.getValue());
        service.changeAccount(TAG, accountId, isAdd, rolesStr, type, userAccountType, new RelationCallback(41));
    }

    // request code 41 changes account, 118 adds a relation, 36 removes one
    private class RelationCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public RelationCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {

            } else if (requestCode == 118) {
                getView().showLoading(context.getString(R.string.account_relationing));
            } else if (requestCode == 36) {

            }
        }

        @Override
        public void onError(int resultCode, String resultMessage, String errorDesc) {
            // Every error hides loading and signals completion before any per-code toast. A failed
            // account switch (41) shows no toast at all.
            getView().hideLoading();
            getView().onRequestComplete();
            if (requestCode == 36) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.del_data_failure));
            } else if (requestCode == 118) {
                // Result code -2 gets its own string. Any other failure shows the server's
                // errorDesc, or the generic fail string when errorDesc is empty.
                if (resultCode == -2) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.account_relationed));
                } else {
                    getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(errorDesc) ? context.getString(R.string.account_relation_fail) : errorDesc);
                }
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            getView().onRequestComplete();

            if (requestCode == 118) {
                // After a successful link the view is asked to refresh its account list; the new
                // relation is not added to accountList here.
                getView().showToast(context.getString(R.string.account_relation_success), true);

                getView().refreshAccountList();
            } else if (requestCode == 41) {
                try {
                    // The cast and its use sit inside the try. A value of another type, or a null
                    // value, throws, lands in the catch and skips showAccountCount.
                    AccountManagerInfo accountInfo = (AccountManagerInfo) result.getValue();
                    int relationCount = accountInfo.getRelationCount();
                    onDataResponse(accountList, accountInfo.getList(), new ValidationCallback<List<Account>>() {

                        @Override
                        public boolean validate(List<Account> data, String lastKey) {
                            return false;
                        }

                        @Override
                        public void onProgress(boolean isRefreshing) {

                        }
                    });

                    // The count comes from the response's relation count, not from the size of
                    // accountList.
                    getView().showAccountCount(relationCount);
                } catch (Exception ex) {
                    getView().onRequestComplete();
                }
            } else if (requestCode == 36) {
                getView().showToast(context.getResources().getString(R.string.del_data_success), true);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so later responses show up in what the caller holds.
     */
    public List<Account> initialize() {
        return accountList;
    }

    @Override
    public void showLoginCallback(LoginCallbakInfo loginCallbakInfo) {
        if (loginCallbakInfo != null) {
            // Null info and codes outside 1 to 5 are ignored. Code 2 passes the pay URL and code 4
            // the logout type from the same info.
            switch (loginCallbakInfo.getCode()) {
                case 1:
                    getView().showLoginDialog();
                    break;
                case 2:
                    getView().openPayPage(loginCallbakInfo.getPayUrl());
                    break;
                case 3:
                    getView().showRetryDialog();
                    break;
                case 4:
                    getView().onLogout(loginCallbakInfo.getLogoutType());
                    break;
                case 5:
                    getView().showAccountKicked();
                    break;
            }
        }
    }
}
