package com.elbevik.app.sst.module.plan.presenter;

import android.content.Context;

import com.elbevik.app.sst.module.notice.presenter.MvpViewForwarder;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.plan.presenter.WeekPlanContract;

/**
 * The live plan.presenter.WeekPlanPresenter's deletion (RemovePlan, then the kept row) for a
 * detail screen, its callbacks handed on to WeekPlanDetailContract.View. The view is the screen,
 * whose context opens the plan table.
 */
public class WeekPlanDetailPresenter extends com.elbevik.app.sst.plan.presenter.WeekPlanPresenter {

    public WeekPlanDetailPresenter(WeekPlanDetailContract.View view, String weekPlanId) {
        super(new DetailView(view), (Context) view, weekPlanId);
    }

    public void deletePlan() {
        deleteWeekPlan();
    }

    static class DetailView extends MvpViewForwarder implements WeekPlanContract.WeekPlanView {

        private final WeekPlanDetailContract.View screen;

        DetailView(WeekPlanDetailContract.View screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void showDeleting() {
            screen.onDeleteStart();
        }

        @Override
        public void onDeleted() {
            screen.onDeleteSuccess();
        }

        @Override
        public void onDeleteFailed() {
            screen.onDeleteFailure();
        }

        @Override
        public void showLoadingPlan() {
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public void showWeekPlan(WeekPlan weekPlan) {
        }
    }
}
