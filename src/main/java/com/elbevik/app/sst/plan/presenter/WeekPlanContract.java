/*
 * Declares the single-plan screen contract. WeekPlanRepository loads or deletes a plan, and
 * WeekPlanView receives loading, deleting and failure states, the deletion result and the loaded
 * WeekPlan.
 */
package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.plan.model.WeekPlan;

public class WeekPlanContract {
    /**
     * Implemented by WeekPlanPresenter. loadWeekPlan there fetches the plan detail by id.
     */
    interface WeekPlanRepository {
        void loadWeekPlan(String userId, String userType, String id);
        void deleteWeekPlan();
    }

    public interface WeekPlanView extends MvpContract.MvpView {
        void showDeleting();
        void showLoadingPlan();
        void onLoadFailed();

        void onDeleted();
        void onDeleteFailed();

        void showWeekPlan(WeekPlan weekPlan);
    }
}
