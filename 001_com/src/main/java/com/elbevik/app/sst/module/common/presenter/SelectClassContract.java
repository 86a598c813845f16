package com.elbevik.app.sst.module.common.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;

import java.util.List;

/**
 * Contract of the kindergarten class chooser (YouErSelectClassAct) and SelectClassPresenter: the
 * school's departments (teacher attendance) or the user's classes (pupil attendance), some chosen
 * already.
 */
public interface SelectClassContract {

    interface View extends MvpContract.MvpView<SelectClassPresenter> {

        /**
         * Sets up the list on the presenter's data list, or redraws it.
         */
        void refreshAdapter();

        void stopRefreshing();

        /**
         * Every row is chosen.
         */
        void checkAll();

        /**
         * The rows chosen already.
         */
        void updateChooseDatas(List<GrowPathSelectClass> datas);

        void updateEmptyView();

        void showSelectAllLayout(boolean isTeacherSelect);
    }
}
