/*
 * Loads the current user's week plans into one shared list, first from the local database and then
 * page by page from the server. Each server result also rewrites the database copy. createView
 * injects router services, subscribes to bus events 22 and 23 and asks the view to redraw;
 * destroyView unsubscribes and empties the list. Server loads report through
 * WeekPlanResponseCallback with request code 41. That callback hands each page to the base class's
 * onDataResponse and rewrites the cached rows for userCode.
 */
package com.elbevik.app.sst.plan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.api.WeekPlanApi;
import com.elbevik.app.sst.plan.db.WeekPlanDao;
import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.ArrayList;
import java.util.List;

public class WeekPlanListPresenter extends BaseListPresenter<WeekPlanListContract.WeekPlanListView> implements WeekPlanListContract.Presenter {

    @Autowired
    MainService mainService;
    private Context context;

    private WeekPlanApi planApi;
    private WeekPlanDao planDao;
    private String userId;
    private String userCode;
    private String areaCode;
    private int pageSize;
    /**
     * The view reads this same instance through getWeekPlans, so it is only changed in place and
     * never reassigned here.
     */
    private List<WeekPlan> weekPlans = new ArrayList<>();

    public List<WeekPlan> getWeekPlans() {
        return weekPlans;
    }

    public WeekPlanListPresenter(WeekPlanListContract.WeekPlanListView view, Context context, String userId, String userCode, String areaCode, int pageSize) {
        super(view);
        this.context = context;
        this.userId = userId;
        this.userCode = userCode;
        this.areaCode = areaCode;
        this.pageSize = pageSize;
        this.planApi = new WeekPlanApi();
        this.planDao = PlanModuleDatabase.getInstance(context).weekPlanDao();
    }

    @Override
    public void createView() {
        // Injection comes first, so mainService is already set when the first load can succeed.
        RouterInjector.inject(this);
        registerEvents();
        getView().refreshList();
    }

    @Override
    public void destroyView() {
        // Unregistering before the base teardown means no bus callback can call getView after that
        // teardown.
        RxBus.getInstance().unregister(this);
        super.destroyView();
        weekPlans.clear();
    }


    private void registerEvents() {
        // Event 22 reports a removed plan and event 23 a published one; the Boolean payload is
        // ignored.
        RxBus.getInstance().subscribeLogged(this, 22, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                getView().onPlanChanged(true);
            }
        });
        RxBus.getInstance().subscribeLogged(this, 23, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                getView().onPlanChanged(false);
            }
        });
    }

    @Override
    public void loadLocal() {
        // Returns silently with no executor or no user code, because cached rows are looked up by
        // user code.
        if (executor == null || TextUtils.isEmpty(userCode)) {
            return;
        }
        executor.execute(new LoadingHelper.Task<List<WeekPlan>>() {

            @Override
            protected List<WeekPlan> doInBackground() {
                return queryLocal();
            }

            @Override
            protected void onPostExecute(List<WeekPlan> weekPlans1) {
                applyResult(weekPlans1);
            }

            protected List<WeekPlan> queryLocal() {
                List<WeekPlan> result = null;
                try {
                    // A database error is printed and yields null, which applyResult treats like
                    // an empty result.
                    result = planDao.findByUserCode(userCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            protected void applyResult(List<WeekPlan> result) {
                super.onPostExecute(result);
                // Only a non-empty result replaces the list and redraws it, so an empty cache
                // never blanks a list already shown.
                if (result != null && result.size() > 0) {
                    weekPlans.clear();
                    weekPlans.addAll(result);
                    getView().refreshList();
                }
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Without a refresh, the current page is used as it stands.
        if (isRefresh) {
            currentPage = 1;
        }
        // A parent's client reads the class's list, a teacher's their own. Both report through the same
        // callback with request code 41.
        if (AppConfig.isWifiConnected(context)) {
            // With Wi-Fi connected the list is read by userId and areaCode with no page size;
            // otherwise it is read by userId, userCode and pageSize.
            planApi.getStudentParentPlanList(TAG, userId, areaCode, currentPage, new WeekPlanResponseCallback(41));
        } else {
            planApi.getTeacherPlanList(TAG, userId, userCode, pageSize, currentPage, new WeekPlanResponseCallback(41));
        }
    }

    @SuppressWarnings("unchecked")
    class WeekPlanResponseCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public WeekPlanResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only request code 41 drives the list's loading, error and refresh views.
            if (requestCode == 41) {
                getView().showLoadingView();
            }
        }

        @Override
        public void onError(int errorCode, String msg, String error) {
            getView().hideLoading();
            if (requestCode == 41) {
                getView().onLoadError();
                getView().finishRefresh();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    if (mainService != null) {
                        mainService.startMainModules(context, ContentType.PLAN);
                    }

                    // The value is cast to PageInfo. Any other payload type throws into the
                    // catch, which still ends the refresh.
                    PageInfo serverData = (PageInfo) response.getValue();
                    onDataResponse(weekPlans, serverData, new ValidationCallback<List<WeekPlan>>() {
                        @Override
                        public boolean validate(List<WeekPlan> data, String msg) {
                            // Rewrites this user's cache: it deletes their rows, stamps userCode
                            // on every plan in weekPlans rather than only on the data argument,
                            // inserts the whole list, and always accepts.
                            planDao.deleteByUserCode(userCode);
                            for (WeekPlan weekPlan : weekPlans) {
                                weekPlan.setUserCode(userCode);
                            }
                            planDao.insertAll(weekPlans);
                            return true;
                        }

                        @Override
                        public void onProgress(boolean isRefreshAll) {
                        }
                    });
                    getView().refreshList();
                    getView().finishRefresh();
                } catch (Exception e) {
                    // Database errors from validate that reach this catch also skip refreshList.
                    getView().finishRefresh();
                }
            }

        }
    }
}
