package com.elbevik.app.sst.module.childclassroom.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * The theme tab of the courseware picker: a month's recommended courses, one month further back
 * on each load-more.
 */
public interface CourseThemeContract {

    interface CourseThemeView extends MvpContract.MvpView {

        boolean isFragmentAdded();

        void initAdapter();

        void finishRefresh();

        void showContentOrEmpty();
    }
}
