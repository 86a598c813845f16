/*
 * Declares two view-side interfaces: SecondClassView for loading, error, title, result and message
 * display, and SecondClassPresenter, which extends MvpContract.MvpView with list, detail, refresh
 * and empty-state hooks.
 */
package com.elbevik.app.sst.module.secondclassroom.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * @desc : 第二课堂相关契约类
 */
public interface SecondClassContract {

    interface SecondClassView {

        void showLoadingView();

        void showErrorMessage(int errorCode, String errorMessage);

        void showClassroomTitle(String title);

        void showResult(boolean result, String message);

        void showMessage(String message);
    }

    interface SecondClassPresenter extends MvpContract.MvpView {

        void showClassroomDetail();

        void showStudentList();

        void showTeacherList();

        void hideRefresh();

        boolean isListEmpty();

        void showEmptyView();
    }
}
