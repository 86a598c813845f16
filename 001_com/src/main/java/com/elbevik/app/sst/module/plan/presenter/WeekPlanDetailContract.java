package com.elbevik.app.sst.module.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 周计划详情契约 of a screen that shows a plan it was handed and may delete it.
 */
public interface WeekPlanDetailContract {

    interface View extends MvpContract.MvpView {

        void onDeleteStart();

        void onDeleteSuccess();

        void onDeleteFailure();
    }
}
