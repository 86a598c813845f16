/*
 * Pairs the textbook-list view, bound to TextbookResourcePresenter, with the two actions that
 * presenter implements: loadTextbooks fetches one subject's books, and filterByVolume narrows them
 * to the chosen volume before showTextbooks.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.SubjectType;

public interface GradeTextbookContract {

    interface GradeTextbookView extends MvpContract.MvpView<TextbookResourcePresenter> {

        void showTextbooks();

        void showLoadError();

        void stopRefresh();

        void showEmptyView();
    }

    interface GradeTextbookPresenterActions {
        void filterByVolume();

        void loadTextbooks(SubjectType type);
    }
}
