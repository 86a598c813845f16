/*
 * Loads week plans for the plan list screens and keeps them in dataList, which getDataList hands
 * out directly. loadLocalData fills the list from plans cached under userCode, on the executor,
 * while requestWeekPlans asks the server for a page and merges the result through onDataResponse.
 * Whenever validate is called, the cache for userCode is replaced with that data. The view is told
 * to redraw after each step and to show an error if the request fails.
 */
package com.elbevik.app.sst.module.plan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.api.WeekPlanApi;
import com.elbevik.app.sst.plan.db.WeekPlanDao;
import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * 周计划列表 presenter: a teacher's plans (GetTeacherPlanList) or, for a pupil or parent, the
 * class's plans (GetStudentParentPlanList), page by page; the first page is kept in the plan
 * table under the user code, which loadLocalData shows first, as the live WeekPlanListPresenter
 * does.
 */
public class WeekPlanPresenter extends BaseListPresenter<PlanContract2.WeekPlanView> {

    /**
     * This one list is replaced by the local load, updated by onDataResponse and emptied by
     * destroyView, so the view always reads the current contents.
     */
    private final List<WeekPlan> dataList = new ArrayList<>();
    private final Context context;
    private final String userCode;
    private final String schoolCode;
    private final String classCode;
    private final int userType;
    private final WeekPlanApi planApi = new WeekPlanApi();
    private final WeekPlanDao planDao;

    public WeekPlanPresenter(PlanContract2.WeekPlanView view, Context context, String userCode, String schoolCode,
                             String classCode, int userType, PlanModuleDatabase database) {
        super(view);
        this.context = context;
        this.userCode = userCode;
        this.schoolCode = schoolCode;
        this.classCode = classCode;
        this.userType = userType;
        this.planDao = database.weekPlanDao();
    }

    public List<WeekPlan> getDataList() {
        return dataList;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        dataList.clear();
    }

    public void loadLocalData() {
        // Cached rows are looked up by user code, so without a code or an executor nothing is
        // loaded.
        if (executor == null || TextUtils.isEmpty(userCode))
            return;
        executor.execute(new LoadingHelper.Task<List<WeekPlan>>() {
            @Override
            protected List<WeekPlan> doInBackground() {
                try {
                    return planDao.findByUserCode(userCode);
                } catch (Exception e) {
                    // Any failure in the query returns null, which onPostExecute treats the same
                    // as an empty cache.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<WeekPlan> result) {
                super.onPostExecute(result);
                // An empty or failed cache read leaves dataList unchanged. The view check skips
                // the update once the view has been detached.
                if (result != null && result.size() > 0 && getView() != null) {
                    dataList.clear();
                    dataList.addAll(result);
                    getView().refreshWeekPlanList();
                }
            }
        });
    }

    public void requestWeekPlans(boolean refresh) {
        // A refresh restarts at page 1. Otherwise the request uses whatever currentPage holds at
        // that moment.
        if (refresh)
            currentPage = 1;
        RequestCallback<ApiResponse<PageInfo<WeekPlan>>> callback = new RequestCallback<ApiResponse<PageInfo<WeekPlan>>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() == null)
                    return;
                getView().onRefreshFinished();
                // The screens build their list on the first refresh, which their error check reads.
                getView().refreshWeekPlanList();
                getView().onWeekPlanLoadError();
            }

            @Override
            public void onSuccess(ApiResponse<PageInfo<WeekPlan>> result) {
                if (getView() == null)
                    return;
                // When the response has no value, the list is left as it is, but the view is still
                // told that loading has finished and that it should redraw.
                if (result.getValue() != null) {
                    onDataResponse(dataList, result.getValue(), new ValidationCallback<List<WeekPlan>>() {
                        @Override
                        public boolean validate(List<WeekPlan> data, String msg) {
                            // Deleting before inserting leaves only this data cached for userCode.
                            // Setting userCode on each plan lets findByUserCode find these rows
                            // later.
                            planDao.deleteByUserCode(userCode);
                            for (WeekPlan plan : data) {
                                plan.setUserCode(userCode);
                            }
                            planDao.insertAll(data);
                            return true;
                        }

                        @Override
                        public void onProgress(boolean loadMore) {
                        }
                    });
                }
                getView().onLoadFinished();
                getView().refreshWeekPlanList();
            }
        };
        // Class-locked accounts request the class list by school and class code. All other
        // accounts request the teacher list by user code and type. Both requests share the same
        // callback.
        if (AccountCache.isClassLocked(context)) {
            planApi.getStudentParentPlanList(TAG, schoolCode, classCode, currentPage, callback);
        } else {
            planApi.getTeacherPlanList(TAG, schoolCode, userCode, userType, currentPage, callback);
        }
    }
}
