package com.elbevik.app.sst.module.profile.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;

/**
 * A request or upload of the profile screens: the loading text shows until the answer comes, then
 * onAnswer gets its value, or onFailure is told.
 */
abstract class LoadingCallback<T> extends UploadCallback<ApiResponse<T>> {

    private final MvpContract.MvpView view;
    private final String loadingText;

    LoadingCallback(MvpContract.MvpView view, Context context) {
        this.view = view;
        this.loadingText = context.getString(R.string.load_data_start);
    }

    @Override
    public void onStart() {
        view.showLoading(loadingText);
    }

    @Override
    public void onSuccess(ApiResponse<T> response) {
        view.hideLoading();
        onAnswer(response.getValue());
    }

    @Override
    public void onError(int code, String error, String message) {
        view.hideLoading();
        onFailure();
    }

    abstract void onAnswer(T value);

    abstract void onFailure();
}
