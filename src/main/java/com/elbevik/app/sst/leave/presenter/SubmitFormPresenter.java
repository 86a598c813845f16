/*
 * Sends an open-class form to addOpenClass and turns the outcome into toasts and view calls.
 * userId and schoolCode, fixed at construction, go with every submission, and the context is used
 * only to look up the success text. Each submission gets its own callback tagged 101.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;

/**
 * Submits the form through addOpenClass with request code 101, using the user and school given at
 * construction.
 */
public class SubmitFormPresenter extends BaseListPresenter<SubmitFormContract.SubmitFormView> implements SubmitFormContract.SubmitFormActions {

    private Context context;
    private String userId;
    private String schoolCode;
    private OpenClassNetApi formApi;

    public SubmitFormPresenter(SubmitFormContract.SubmitFormView view, Context context,
                               String userId, String schoolCode) {
        super(view);

        // Kept so onSuccess can resolve the success string resource.
        this.context = context;
        this.userId = userId;
        this.schoolCode = schoolCode;
        this.formApi = new OpenClassNetApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void submitForm(String address, String contact, String phone, String content, int basicType, int floor, int lesson, String gps) {
        // schoolCode is passed before userId in this call, and the numeric fields pass through
        // unchanged.
        formApi.addOpenClass(TAG, schoolCode, userId, address, contact, phone, content, basicType, floor, lesson, gps, new SubmitFormCallback(101));
    }

    class SubmitFormCallback extends RequestCallback<ApiResponse<String>> {
        private int requestCode;

        public SubmitFormCallback(int requestCode) {
            // requestCode gates only onSuccess; onError reports regardless of its value.
            this.requestCode = requestCode;
        }

        /**
         * Nothing happens at start, so hideLoading in both outcomes runs without a matching show
         * from this presenter.
         */
        @Override
        public void onStart() {

        }

        /**
         * On failure the view hides loading and shows the error message.
         */
        @Override
        public void onError(int code, String showMessage, String errormsg) {
            getView().hideLoading();
            getView().showToast(showMessage, false);
        }

        @Override
        public void onSuccess(ApiResponse<String> result) {
            getView().hideLoading();
            // Only code 101 shows the success toast, then notifies the view.
            if (requestCode == 101) {
                // The second showToast argument is true here and false in onError, marking success
                // versus failure.
                getView().showToast(context.getString(R.string.submit_data_success), true);
                getView().onSubmitSuccess();
            }
        }

    }

}
