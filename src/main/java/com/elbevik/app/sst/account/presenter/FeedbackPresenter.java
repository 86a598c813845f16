/*
 * Validates and submits user feedback. validateContent is a separate step for the caller to run
 * first: it returns false and shows a prompt toast for empty content, while submitFeedback itself
 * does no check. Submission passes the user and school fields straight to sendSuggest.
 * FeedbackCallback then shows loading, followed by either a fixed failure toast or a success toast
 * and cleared input.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;

public class FeedbackPresenter extends BaseListPresenter<FeedbackContract.FeedbackViewApi> implements FeedbackContract.FeedbackPresenterApi {
    private AccountApi accountModel;

    private Context context;

    public FeedbackPresenter(FeedbackContract.FeedbackViewApi view, Context context) {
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
    public void submitFeedback(String userId, String userTypes, String schoolId, String schoolName, String userName, String content) {
        // Every argument is forwarded unchanged; no field is trimmed or checked here.
        accountModel.sendSuggest(TAG, userId, userTypes, schoolId, schoolName, userName, content,
                new FeedbackCallback());
    }

    @Override
    public boolean validateContent(String content) {
        boolean checkResult = true;
        // Example: null or "" makes isEmpty true, so the prompt toast is shown and false is
        // returned; any other content returns true with no toast.
        if (StringUtils.isEmpty(content)) {
            checkResult = false;
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.account_feedback_input_content));
        }
        return checkResult;
    }

    class FeedbackCallback extends RequestCallback<ApiResponse<String>> {
        public FeedbackCallback() {
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.submit_data_start));
        }

        @Override
        public void onError(int statusCode, String responseString, String error) {
            getView().hideLoading();
            // The server's error text is not shown; every failure gets the same fixed message.
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<String> responseInfo) {
            // The success toast is shown before the loading is hidden, and the input is cleared
            // only once the request has succeeded.
            getView().showToast(context.getString(R.string.submit_data_success), true);
            getView().hideLoading();
            getView().clearInput();
        }

    }

}
