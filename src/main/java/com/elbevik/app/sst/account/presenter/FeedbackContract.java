/*
 * Interfaces for a feedback form: the presenter validates and submits text, and the view can
 * toggle its input field and clear it after a successful send.
 */
package com.elbevik.app.sst.account.presenter;

import android.widget.EditText;

import com.elbevik.app.sst.common.base.MvpContract;

public interface FeedbackContract {
    interface FeedbackViewApi extends MvpContract.MvpView {
        void setInputEnabled(boolean editEnable, EditText contentInput);

        void clearInput();
    }

    interface FeedbackPresenterApi {
        boolean validateContent(String content);

        void submitFeedback(String userId, String userTypes, String schoolId, String schoolName, String userName, String content);
    }
}
