/*
 * Checks a phone number through sendVerificationCode with the UnSend SMS type and reports the
 * outcome to the view. It also holds an AccountDownTime that is replaced whenever one arrives on
 * RxBus. createView must run for that subscription to exist, and destroyView removes it before the
 * base teardown. Request code 144 ties the request to the branches in CountDownCallback.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.constants.SmsType;
import com.elbevik.app.sst.account.model.AccountDownTime;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.ThreadMode;

public class CountDownPresenter extends BaseListPresenter<CountDownContract.CountDownViewApi> implements CountDownContract.CountDownPresenterApi {

    /**
     * Starts as a fresh instance, so getDownTime returns a value before any bus event; each event
     * replaces the whole object.
     */
    private AccountDownTime downTime;

    private AccountApi accountModel = new AccountApi();

    private Context context;

    public CountDownPresenter(CountDownContract.CountDownViewApi view, Context context) {
        super(view);
        this.context = context;
        this.downTime = new AccountDownTime();
    }

    @Override
    public void createView() {
        subscribeDownTime();
    }

    public void subscribeDownTime() {
        // Subscribed against this presenter with 35 on the main thread, so setDownTime runs on the
        // UI thread; unregister(this) in destroyView removes it.
        RxBus.getInstance().subscribeLogged(this, 35, ThreadMode.MAIN, AccountDownTime.class, new
                ResultCallback2<AccountDownTime>() {
                    @Override
                    public void accept(AccountDownTime event) throws Exception {
                        setDownTime(event);
                    }
                });
    }

    public AccountDownTime getDownTime() {
        return downTime;
    }

    public void setDownTime(AccountDownTime downTime) {
        this.downTime = downTime;
    }

    @Override
    public void destroyView() {
        // Drops the subscription made in subscribeDownTime, ahead of the base class teardown.
        RxBus.getInstance().unregister(this);
        super.destroyView();
    }


    @Override
    public void verifyAccount(String userPhone, String fromHeaderValue) {
        int requestCode = 144;
        // fromHeaderValue is passed straight through; the UnSend type is what sets this check
        // apart from the Send type used by ResetPasswordPresenter.sendSmsCode.
        accountModel.sendVerificationCode(TAG, userPhone, fromHeaderValue, SmsType.UnSend.getValue(), new CountDownCallback
                (requestCode));
    }

    private class CountDownCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public CountDownCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 144) {
                getView().showLoading(context.getString(R.string.account_check_phone), false);
            }
        }

        @Override
        public void onError(int statusCode, String responseString, String error) {
            getView().hideLoading();

            // With a null or empty error, only the loading is hidden and showVerifyError is not
            // called.
            if (!StringUtils.isEmpty(error)) {
                if (requestCode == 144) {
                    getView().showVerifyError(error);
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> responseInfo) {
            getView().hideLoading();

            // The response value is not read; reaching onSuccess alone counts as a verified phone.
            if (requestCode == 144) {
                getView().onVerifySuccess();
            }
        }
    }
}
