/*
 * Declares the view callbacks and the submitText action that link QuestionTextPresenter with its
 * question-text screen.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface QuestionTextContract {

    interface View2 extends MvpContract.MvpView<QuestionTextPresenter> {

        void showQuestions();

        void onSubmitFinished();

        void onLoadFailed();
    }

    interface Presenter {

        void submitText(String tag, String userId, int type);
    }
}
