/*
 * Sends the confirm or cancel decision for a QR-code web login through the same
 * updateQrCodeWebLogin call, differing only in the state name passed. One callback class is tagged
 * with a request code, 328 for confirm and 329 for cancel, and that code picks both the loading
 * text and the success callback on the view. Errors hide the loading and show the server message
 * as a toast.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.constants.QrLoginState;
import com.elbevik.app.sst.common.base.BaseListPresenter;

public class ConfirmLoginPresenter extends BaseListPresenter<ConfirmLoginContract.ConfirmLoginViewApi> implements ConfirmLoginContract.ConfirmLoginPresenterApi {
    private AccountApi accountModel = new AccountApi();

    private Context context;

    public ConfirmLoginPresenter(ConfirmLoginContract.ConfirmLoginViewApi view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {

    }

    @Override
    public void confirmLogin(String uuid) {
        // This code only has meaning inside ConfirmLoginCallback; it must match the checks there
        // or no loading text or success callback is chosen.
        int requestCode = 328;
        accountModel.updateQrCodeWebLogin(TAG, uuid, QrLoginState.Confirm.getName(), new ConfirmLoginCallback(requestCode));
    }

    @Override
    public void cancelLogin(String uuid) {
        int requestCode = 329;
        accountModel.updateQrCodeWebLogin(TAG, uuid, QrLoginState.Cancel.getName(), new ConfirmLoginCallback(requestCode));
    }

    private class ConfirmLoginCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ConfirmLoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // A code other than these two shows no loading at all.
            if (requestCode == 328) {
                getView().showLoading(context.getString(R.string.account_loading));
            } else if (requestCode == 329) {
                getView().showLoading(context.getString(R.string.account_login_cancle));
            }
        }

        @Override
        public void onError(int statusCode, String responseString, String error) {
            getView().hideLoading();

            // A null or empty error still hides the loading but shows no toast, and the view
            // receives no error callback.
            if (!StringUtils.isEmpty(error)) {
                getView().showToast(R.drawable.bg_prompt_tip, error);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> responseInfo) {
            getView().hideLoading();

            // Example: cancelLogin passes 329, so this branch is skipped and onCancelSuccess is
            // called instead of onConfirmSuccess.
            if (requestCode == 328) {
                getView().onConfirmSuccess();
            } else if (requestCode == 329) {
                getView().onCancelSuccess();
            }
        }
    }
}
