/*
 * Handles one week plan, identified by the id given at construction, through WeekPlanApi and the
 * local WeekPlanDao. deleteWeekPlan requests removal with action code 36, and loadWeekPlan
 * requests a detail with code 40 for the id passed in. The shared callback hides the loader first,
 * then routes by code to the matching view state, failure or result. After a confirmed removal the
 * view is told and the cached row with the same id is deleted on the inherited executor.
 */
package com.elbevik.app.sst.plan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.api.WeekPlanApi;
import com.elbevik.app.sst.plan.db.WeekPlanDao;
import com.elbevik.app.sst.plan.model.WeekPlan;

public class WeekPlanPresenter extends BaseListPresenter<WeekPlanContract.WeekPlanView> implements WeekPlanContract.WeekPlanRepository{
    private String weekPlanId;
    private WeekPlanApi weekPlanApi;
    private WeekPlanDao weekPlanDao;

    public WeekPlanPresenter(WeekPlanContract.WeekPlanView view, Context context, String weekPlanId){
        super(view);
        this.weekPlanId = weekPlanId;
        weekPlanApi = new WeekPlanApi();
        weekPlanDao = PlanModuleDatabase.getInstance(context).weekPlanDao();
    }

    @Override
    public void createView() {
    }

    @Override
    public void deleteWeekPlan() {
        // Always deletes the id given at construction, not an id from the view.
        weekPlanApi.removePlan(TAG, weekPlanId, new WeekPlanCallback(36));
    }

    @Override
    public void loadWeekPlan(String userId, String userType, String id) {
        // An empty or null id sends no request, so the view sees neither loading nor failure.
        if (!TextUtils.isEmpty(id))
            weekPlanApi.getXQPlanDetail(TAG, userId, userType, id, new WeekPlanCallback(40));
    }

    class WeekPlanCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int action;
        public WeekPlanCallback(int action){
            this.action = action;
        }

        @Override
        public void onStart() {
            if (action == 40)
                getView().showLoadingPlan();
            else if (action == 36)
                getView().showDeleting();
        }

        @Override
        public void onError(int i, String s, String s1) {
            getView().hideLoading();
            if (action == 40)
                getView().onLoadFailed();
            else if (action == 36)
                getView().onDeleteFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> t) {
            getView().hideLoading();
            if (action == 40){
                // A null value hides the loader but gives the view no plan.
                WeekPlan weekPlan = (WeekPlan) t.getValue();
                if (weekPlan != null)
                    getView().showWeekPlan(weekPlan);
            }
            else if (action == 36) {
                getView().onDeleted();
                // The local row is deleted only after server confirmation, so a failed removal
                // keeps the cache intact.
                deleteLocalWeekPlan();
            }
        }
    }

    private void deleteLocalWeekPlan(){
        // Runs only with an executor and an id. DAO exceptions are printed on the background
        // thread and never reach the view.
        if (executor != null && !TextUtils.isEmpty(weekPlanId))
        executor.execute(new LoadingHelper.Task<Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    weekPlanDao.deleteById(weekPlanId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
