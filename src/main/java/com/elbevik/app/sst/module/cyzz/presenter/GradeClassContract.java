/*
 * Declares the view and presenter sides of the grade/class honor screen. The presenter fills the
 * view-owned grade list and grade-keyed honor map directly through the getters. It then signals
 * the view with refreshList, updateEmptyState or showNoMoreData, while grade and class loads
 * report back through onGradeListLoaded and onClassListLoaded.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.List;
import java.util.Map;

public interface GradeClassContract {
    interface GradeClassView extends MvpContract.MvpView<GradeClassPresenter> {
        void showListLoading();

        void stopRefresh();

        void stopRefreshing();

        void refreshList();

        void updateEmptyState();

        void showNoMoreData();

        void onClassListLoaded(List<WinChooseClass> list);

        void onGradeListLoaded(List<WinChooseGrade> list);

        /**
         * Must return a mutable list, because the presenter appends loaded grades to it before
         * passing it back to onGradeListLoaded.
         */
        List<WinChooseGrade> getGradeList();

        Map<String, List<Cyzz>> getDataMap();

        /**
         * Holds grade keys in first-seen order. The presenter keeps them in step with
         * getDataMap().
         */
        List<String> getGroupNames();

    }

    /**
     * 年级班级荣誉
     */
    interface GradeClassPresenterContract {
        void loadClasses(String userId, String bureauId, int GradeGBKCode);
        void loadHonorList(boolean isRefresh, String school,String classCode,String oldClassCode, String userId, String GradeGBKCode);
        void loadGrades(String userId, String bureauId, int GradeGBKCode);
    }

}
