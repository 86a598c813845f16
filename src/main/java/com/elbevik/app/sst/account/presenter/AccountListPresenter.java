/*
 * Drives the account-list screen. Verification-code and account-list requests go through the
 * inherited service, each with an AccountCallback tagged 144 or 326, and the replies become
 * loading, list, code or error calls on the view. Login outcomes arrive through showLoginCallback,
 * which maps result codes 1 to 5 onto view methods. createView subscribes to bus event 34 and
 * destroyView unregisters, so the two must run as a pair.
 */
package com.elbevik.app.sst.account.presenter;

import android.app.Activity;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.constants.AccountConstants;
import com.elbevik.app.sst.account.constants.SmsType;
import com.elbevik.app.sst.account.model.LoginCallbakInfo;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class AccountListPresenter extends AccountBasePresenter<AccountListContract.View2> implements AccountListContract.Presenter {

    private Activity activity;

    public AccountListPresenter(AccountListContract.View2 view, Activity context,String phone, boolean hasActive) {
        super(context, view);
        // The Activity is kept for the string lookups AccountCallback makes while showing loading
        // text.
        this.activity=context;

    }

    @Override
    public void createView() {
        super.createView();
        // Listens for bus event 34. Only a non-null true payload finishes the login (showLoginFailure).
        RxBus.getInstance().subscribeLogged(this, 34, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (result != null && result) {
                    showLoginFailure();
                }
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Removes the bus registration keyed by this presenter, so event 34 no longer reaches a
        // destroyed view.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void sendVerificationCode(String mobilePhone,String reallyName) {
        // Tag 144 routes the reply into the verification-code branches of AccountCallback.
        service.sendVerificationCode(TAG, mobilePhone,reallyName, SmsType.Send.getValue(),new AccountCallback<String>(144));

    }

    @Override
    public void loadAccountList(String username, String phone) {
        // Tag 326 makes the callback treat the reply value as an account list.
        service.getVerificationUserList(TAG,username, phone, AccountConstants.TYPE_ONE, new AccountCallback<ArrayList<Account>>(326));

    }

    // 326：获取账号列表，144：获取验证码
    private class AccountCallback<T> extends RequestCallback<ApiResponse<T>> {
        /**
         * Selects the branch each callback method takes; for any tag other than 144 or 326 the
         * callback only hides loading.
         */
        private int code;

        public AccountCallback(int code) {
            this.code = code;
        }

        @Override
        public void onStart() {
            if (code == 326) {
                getView().showLoading(activity.getString(R.string.account_loading), false);
            } else if (code == 144) {
                getView().showLoading(activity.getString(R.string.account_get_code),false);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (code == 144) {
                // This cast holds because sendVerificationCode creates the 144 callback with T =
                // String.
                String value = (String) result.getValue();
                getView().showCode(value);

            } else if (code == 326) {
                ArrayList<Account> value = null;
                // If getValue or the cast fails, value stays null and the -100 branch below
                // reports it.
                try {
                    value = (ArrayList<Account>) result.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                // Null and empty lists both report -100, so the view never receives an empty list.
                if (value != null && value.size() != 0) {
                    getView().showAccounts(value);

                } else {
                    getView().showErrorCode(-100);
                }
            }
        }

        @Override
        public void onError(int statusCode, String errorEvent, String msg) {
            getView().hideLoading();
            // For the list request, an empty message shows code -99 and any other message becomes
            // a toast. For the code request, an empty message is dropped after loading is hidden.
            if (code == 326) {
                if (StringUtils.isEmpty(msg)) {
                    getView().showErrorCode(-99);
                } else {
                    getView().showToast(R.drawable.bg_prompt_tip, msg);
                }
            } else if (code == 144) {
                if (!StringUtils.isEmpty(msg)) {
                    getView().showErrorMessage(statusCode, msg);
                }
            }
        }
    }

    @Override
    public void showLoginCallback(LoginCallbakInfo result) {
        if (result != null) {
            // Result codes outside 1 to 5 leave the view unchanged.
            switch (result.getCode()) {
                case 1:
                    ((AccountListContract.View2) getView()).onSuccess();
                    break;
                case 2:
                    ((AccountListContract.View2) getView()).showPayUrl(result.getPayUrl());
                    break;
                case 3:
                    ((AccountListContract.View2) getView()).onBindRequired();
                    break;
                case 4:
                    ((AccountListContract.View2) getView()).onLogoutType(result.getLogoutType());
                    break;
                case 5:
                    getView().onKicked();
                    break;
            }
        }
    }

}
