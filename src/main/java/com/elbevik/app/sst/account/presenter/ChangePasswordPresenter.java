/*
 * Sends a password change through UserApi and mirrors the request lifecycle on the view: a loading
 * dialog on start, then hideLoading followed by either onChangeSuccess or onChangeFailure. No data
 * from the response is read.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;

public class ChangePasswordPresenter extends BaseListPresenter<ChangePasswordContract.ChangePasswordViewApi> implements ChangePasswordContract.ChangePasswordPresenterApi {
    private UserApi accountModel;

    public ChangePasswordPresenter(ChangePasswordContract.ChangePasswordViewApi view) {
        super(view);
        accountModel = new UserApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // TAG is inherited from the base presenter and tags the request.
        accountModel.updateUserContext(TAG, oldPassword, newPassword, new ChangePasswordCallback());
    }

    private class ChangePasswordCallback extends RequestCallback<ApiResponse<String>> {

        @Override
        public void onStart() {
            getView().showLoading("修改中，请稍后...");
        }

        @Override
        public void onError(int statusCode, String responseString, String error) {
            // The server's error details are dropped; the view only gets the failure callback,
            // after the loading is hidden.
            getView().hideLoading();
            getView().onChangeFailure();
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<String> responseInfo) {
            // The response body is ignored, so any success response counts as a changed password.
            getView().hideLoading();
            getView().onChangeSuccess();
        }
    }
}
