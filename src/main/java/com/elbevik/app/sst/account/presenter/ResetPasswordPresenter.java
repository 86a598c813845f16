/*
 * Drives password reset over AccountApi with four requests that share one callback class, told
 * apart by a request code: 144 sends the SMS code, 41 fetches the accounts for a phone and code,
 * and 262 covers both update methods. Every request shows the same loading text. onError and
 * onSuccess then branch on the code to pick the toast and the view callback. The untyped response
 * value is cast to what each request is expected to return.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.constants.SmsType;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class ResetPasswordPresenter extends BaseListPresenter<ResetPasswordContract.ResetPasswordViewApi> implements ResetPasswordContract.ResetPasswordPresenterApi {
    private AccountApi accountModel;

    private Context context;

    public ResetPasswordPresenter(ResetPasswordContract.ResetPasswordViewApi view, Context context) {
        super(view);
        this.context = context;
        this.accountModel = new AccountApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void sendSmsCode(String phone) {
        int requestCode = 144;
        // "resetpwd" is passed as the source value with the Send SMS type, unlike the UnSend type
        // CountDownPresenter uses for its phone check.
        accountModel.sendVerificationCode(TAG, phone, "resetpwd", SmsType.Send.getValue(), new ResetPasswordCallback(requestCode));
    }

    @Override
    public void findAccounts(String phone, String code) {
        int requestCode = 41;
        accountModel.getVerificationUserList(TAG, phone, code, 0, new ResetPasswordCallback(requestCode));
    }

    @Override
    public void updateAccountInfo(String loginName, String phone, String verificationCode, String userId, int loginType, String userPass) {
        int requestCode = 262;
        accountModel.resetUserPass(TAG, loginName, phone, verificationCode, userId, loginType, userPass, new
                ResetPasswordCallback(requestCode));
    }

    @Override
    public void updateAccount(String userLoginName, String userId, int loginType, String realName, String userPass) {
        // Shares 262 with updateAccountInfo, so both end in the same success toast and
        // onUpdateSuccess.
        int requestCode = 262;
        accountModel.updateUserPassword(TAG, userLoginName, userId, loginType, realName, userPass, 1, new ResetPasswordCallback(requestCode));
    }

    class ResetPasswordCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ResetPasswordCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.load_data_start));
        }

        @Override
        public void onError(int statusCode, String responseString, String error) {
            getView().hideLoading();
            if (requestCode == 262) {
                // For updates, a null or empty error falls back to a generic modify-failure
                // string; codes 41 and 144 pass error to the toast as given, even when it is
                // empty.
                getView().showToast(R.drawable.bg_prompt_tip, TextUtils.isEmpty(error) ? context.getString(R.string.common_modify_error)
                        : error);
            } else if (requestCode == 41) {
                getView().showToast(R.drawable.bg_prompt_tip, error);
            } else if (requestCode == 144) {
                getView().showToast(R.drawable.bg_prompt_tip, error);
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> responseInfo) {
            getView().hideLoading();
            // Code 41: a null value means no account is tied to the phone and is shown as a toast;
            // any exception in this block is only logged, so the view then gets no callback.
            if (requestCode == 41) {
                try {
                    @SuppressWarnings("unchecked") ArrayList<Account> list = (ArrayList<Account>) responseInfo.getValue();
                    if (list == null) {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.account_phone_not_exist));
                    } else {
                        getView().showAccounts(list);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

            } else if (requestCode == 262) {
                // Both update requests land here; the response value is not read.
                getView().showToast(context.getString(R.string.common_modify_success), true);
                getView().onUpdateSuccess();
            } else if (requestCode == 144) {
                // Code 144: the success toast comes first, then the value is cast to String and
                // handed to onSmsSent; if an exception is thrown, it is logged and onSmsSent is
                // skipped.
                try {
                    getView().showToast(context.getString(R.string.account_send_sms_success), true);
                    String code = (String) responseInfo.getValue();
                    getView().onSmsSent(code);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
