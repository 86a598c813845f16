package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 班级管理契约：the school's departments and custom groups, or the user's classes, as one list.
 */
public interface GradeMgmtDeptContract {

    interface GradeMgmtDeptView extends MvpContract.MvpView {

        void onRefreshComplete();

        /**
         * A page of the list has arrived; the screen shows it and may ask the next one.
         */
        void loadMoreData();
    }
}
