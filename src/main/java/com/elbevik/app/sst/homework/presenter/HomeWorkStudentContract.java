/*
 * Declares the student list view that the presenter drives during paged loads, and the loader it
 * exposes. isListActive gates each callback update, and the boolean last argument of loadStudents
 * resets paging to page one.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface HomeWorkStudentContract {

    // 作业学生列表
    public interface HomeWorkStudentView extends MvpContract.MvpView<HomeWorkStudentPresenter> {
        boolean isListActive();

        void finishRefreshLoad();

        void showTotalCount(int totalCount);

        void setRefreshing(boolean refreshing);

        void notifyDataChanged();

        void finishRefresh();
    }

    // 获取学生作业列表
    interface StudentQueryListener {
        void loadStudents(String schoolCode, String classCode, String workId,
                          int type, boolean isReplace);
    }

}
