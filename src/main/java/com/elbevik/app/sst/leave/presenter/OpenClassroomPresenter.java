/*
 * Loads open classes for one orgId and user, combining a local cache with paged network results.
 * createView reads cached rows by orgId and userId on the inherited executor and, when any exist,
 * puts them into the shared classrooms list and tells the view to show it. loadPage fetches a
 * page, and OpenClassroomPageCallback passes the PageInfo to the inherited onDataResponse with
 * listCallback, whose validate deletes this orgId and user's cached rows and inserts the new ones.
 * getClassrooms exposes that same list, and destroyView empties it.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.leave.LeaveModuleDatabase;
import com.elbevik.app.sst.leave.dao.OpenClassroomClassDao;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.presenter.OpenClassroomContract.OpenClassroomPresenterApi;
import com.elbevik.app.sst.leave.presenter.OpenClassroomContract.OpenClassroomView;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假模块：公开课
 */
public class OpenClassroomPresenter extends BaseListPresenter<OpenClassroomView> implements OpenClassroomPresenterApi {

    private Context context;
    private List<OpenClassroom> classrooms;
    private OpenClassNetApi classroomApi;
    private OpenClassroomClassDao classroomStore;
    /**
     * validate returns true whether or not the delete or insert throws, since the exception is
     * swallowed.
     */
    private ValidationCallback<List<OpenClassroom>> listCallback;
    private String schoolId;
    private String orgId;
    private String userId;
    private String roleId;

    public OpenClassroomPresenter(OpenClassroomView view, Context context, String schoolId, String orgId, String roleId, String userId) {
        super(view);
        classrooms = new ArrayList<>();
        listCallback = new ValidationCallback<List<OpenClassroom>>() {

            @Override
            public void onProgress(boolean isCheckSucceed) {

            }

            @Override
            public boolean validate(List<OpenClassroom> data, String extraParam) {
                try {
                    // Clears this orgId and user's rows first so the stored rows become exactly
                    // the list given to validate; the fields are read from the outer instance
                    // because they're assigned after this callback is built.
                    classroomStore.deleteByClass(OpenClassroomPresenter.this.orgId, OpenClassroomPresenter.this.userId);
                    //插入数据库时使用当前用户id
                    for (OpenClassroom classroom : data) {
                        // Sets the current user on each row so it matches the userId later given
                        // to queryByClass.
                        classroom.setUserId(OpenClassroomPresenter.this.userId);
                    }
                    classroomStore.insertAll(data);
                } catch (Exception e) {
                }
                return true;
            }
        };
        this.context = context;
        this.schoolId = schoolId;
        this.orgId = orgId;
        this.roleId = roleId;
        this.userId = userId;
        classroomApi = new OpenClassNetApi();
        // The DAO that both the cache query in createView and listCallback use.
        classroomStore = LeaveModuleDatabase.getInstance(context).getLeaveStatDao();
    }

    @Override
    public void createView() {
        // Without an executor no cached rows are loaded and the list stays as it was.
        if (executor != null) {
            executor.execute(new LoadingHelper.Task() {
                @Override
                protected void onPostExecute(Object result) {
                    showClassrooms((List<OpenClassroom>) result);
                }

                @Override
                protected Object doInBackground() {
                    return queryClassrooms();
                }

                protected List<OpenClassroom> queryClassrooms() {
                    List<OpenClassroom> classrooms = null;
                    try {
                        // A failing query is logged and yields null, which showClassrooms ignores.
                        classrooms = classroomStore.queryByClass(orgId, userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return classrooms;
                }

                protected void showClassrooms(List<OpenClassroom> classroomsResult) {
                    super.onPostExecute(classroomsResult);
                    // Only a non-empty cache replaces the list, shows it and ends load-more; an
                    // empty or null one makes no view call.
                    if (classroomsResult != null && classroomsResult.size() > 0) {
                        classrooms.clear();
                        classrooms.addAll(classroomsResult);
                        getView().showClassroomList();
                        getView().finishLoadingMore();
                    }
                }
            });
        }
    }

    @Override
    public void loadPage(boolean isInit) {
        if (isInit) {
            // A reset returns to page 1; otherwise the inherited currentPage is reused as it
            // stands.
            currentPage = 1;
        }
        // The callback is given 55, the only requestType its onSuccess acts on, so every page
        // response from here is processed.
        classroomApi.getOpenClassList(TAG, schoolId, userId, 2, orgId, currentPage, 15, new OpenClassroomPageCallback(55));
    }

    public List<OpenClassroom> getClassrooms() {
        return classrooms;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Runs after the base teardown so getClassrooms returns an empty list afterwards.
        classrooms.clear();
    }

    class OpenClassroomPageCallback<T> extends RequestCallback<ApiResponse<T>> {

        /**
         * Selects which branch of onSuccess runs; only 55 has one.
         */
        private int requestType;

        public OpenClassroomPageCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            // Loading is hidden for any requestType, before the type check.
            getView().hideLoading();
            if (requestType == 55) {
                PageInfo result = null;
                try {
                    // A value that isn't a PageInfo throws ClassCastException, which is logged and
                    // leaves result null, so the cache and list stay unchanged.
                    result = (PageInfo) data.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    onDataResponse(classrooms, result, listCallback);
                }
                getView().showEmptyState();
                getView().finishRefreshing();
                getView().showClassroomList();
            }
        }

        @Override
        public void onError(int errorType, String resultCode, String resultMessage) {
            // Failure still ends loading and refreshing so the view's indicators stop.
            getView().hideLoading();
            getView().showEmptyState();
            getView().finishRefreshing();
        }
    }

}
