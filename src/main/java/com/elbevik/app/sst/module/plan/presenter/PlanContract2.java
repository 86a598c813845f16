package com.elbevik.app.sst.module.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 周计划列表契约：the XiaoXue week plan lists (teacher and parents) show what WeekPlanPresenter
 * loads.
 */
public interface PlanContract2 {

    interface WeekPlanView extends MvpContract.MvpView {

        void onRefreshFinished();

        void refreshWeekPlanList();

        void onWeekPlanLoadError();

        void onLoadFinished();

        void updateEmptyView();
    }
}
