/*
 * Sends a password change through AccountApi and reports its progress to the view. updatePassword
 * starts the request. The inner callback shows a loading message when the request starts and hides
 * it on either outcome. On success it also shows a confirmation and calls onPasswordUpdated.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;

public class PasswordUpdatePresenter extends BaseListPresenter<PasswordContract.PasswordView> implements PasswordContract.PasswordPresenter {

    private AccountApi accountApi;
    private Context context;


    public PasswordUpdatePresenter(PasswordContract.PasswordView view, Context context) {
        super(view);
        this.context = context;
        this.accountApi = new AccountApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void updatePassword(String userId, String old, String pwd, String compare, int type, String token) {
        // The six arguments go to resetUserPass in the order they arrive.
        accountApi.resetUserPass(TAG, userId, old, pwd, compare, type, token, new PasswordUpdateCallback());
    }

    class PasswordUpdateCallback extends RequestCallback<ApiResponse<String>> {

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.submit_data_start));
        }

        @Override
        public void onError(int failure, String message, String error) {
            getView().hideLoading();
            // A non-empty error text from the server is shown as is; only an empty or null one
            // falls back to the local failure message.
            getView().showToast(R.drawable.bg_prompt_tip,
                    TextUtils.isEmpty(error) ? context.getString(R.string.account_update_password_error) : error);
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<String> entity) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.common_modify_success), true);
            // Called last, after loading is hidden and the toast is shown, so the view may close
            // itself without leaving a loading state behind.
            getView().onPasswordUpdated();
        }
    }

}
