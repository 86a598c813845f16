/*
 * Drives a paged list of open classes for one school, user and semester. loadClassrooms reads
 * cached rows from the DAO on the inherited executor and copies them into the shared classrooms
 * list in the post-execute step. loadPage asks the network API for a page, and the callback hands
 * the returned PageInfo to the inherited onDataResponse with listCallback, whose validate replaces
 * the cached rows for the same key. getClassrooms exposes that same list, and destroyView empties
 * it.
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
import com.elbevik.app.sst.leave.dao.OpenClassroomAuditDao;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.presenter.OpenClassroomListContract.OpenClassroomListPresenterApi;
import com.elbevik.app.sst.leave.presenter.OpenClassroomListContract.OpenClassroomListView;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假模块：公开课列表
 */
public class OpenClassroomListPresenter extends BaseListPresenter<OpenClassroomListView> implements OpenClassroomListPresenterApi {

    private Context context;
    private List<OpenClassroom> classrooms;
    private OpenClassNetApi classroomApi;
    private OpenClassroomAuditDao classroomStore;
    /**
     * Passed to onDataResponse; validate returns true even when the delete or insert throws,
     * because the exception is swallowed.
     */
    private ValidationCallback<List<OpenClassroom>> listCallback;
    private String schoolId;
    private String userId;
    private int semester;

    public OpenClassroomListPresenter(OpenClassroomListView view, Context context, String schoolId,
                                      String userId, int semester) {
        super(view);
        classrooms = new ArrayList<>();
        listCallback = new ValidationCallback<List<OpenClassroom>>() {

            @Override
            public void onProgress(boolean isCheckSucceed) {

            }

            @Override
            public boolean validate(List<OpenClassroom> data, String extraParam) {
                try {
                    // Deletes this school, user and semester's rows before inserting, so the
                    // stored rows become exactly the list given to validate; the fields are read
                    // from the outer instance because they're assigned after this callback is
                    // built.
                    classroomStore.deleteByAudit(OpenClassroomListPresenter.this.schoolId,
                            OpenClassroomListPresenter.this.userId, OpenClassroomListPresenter.this.semester);
                    //插入数据库时使用当前用户id
                    for (OpenClassroom classroom : data) {
                        // Stamps each row with the current user so it matches the userId later
                        // passed to queryByAudit.
                        classroom.setUserId(OpenClassroomListPresenter.this.userId);
                    }
                    classroomStore.insertAll(data);
                } catch (Exception e) {
                }
                return true;
            }
        };
        this.context = context;
        this.schoolId = schoolId;
        this.userId = userId;
        this.semester = semester;
        classroomApi = new OpenClassNetApi();
        classroomStore = LeaveModuleDatabase.getInstance(context).getOpenClassroomDao();
    }

    @Override
    public void createView() {

    }

    public List<OpenClassroom> getClassrooms() {
        return classrooms;
    }

    /**
     * 查询缓存数据源
     */
    @Override
    public void loadClassrooms() {
        // With no executor the cache read is skipped and the list keeps its current contents.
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
                        // Runs from doInBackground; a failing query is logged and yields null,
                        // which showClassrooms treats like an empty result.
                        classrooms = classroomStore.queryByAudit(schoolId, userId, semester);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return classrooms;
                }

                protected void showClassrooms(List<OpenClassroom> classroomsResult) {
                    super.onPostExecute(classroomsResult);
                    // A null or empty result leaves the list and view untouched, e.g. a first
                    // launch with no cached rows makes no view call.
                    if (classroomsResult != null && classroomsResult.size() > 0) {
                        classrooms.clear();
                        classrooms.addAll(classroomsResult);
                        getView().showEmptyState();
                    }
                }
            });
        }
    }

    @Override
    public void loadPage(boolean isInit) {
        if (isInit) {
            // Only a reset goes back to page 1; otherwise the inherited currentPage is used as it
            // stands.
            currentPage = 1;
        }
        // Uses the same school, user and semester keys as the cache; the response arrives in
        // OpenClassroomListCallback.
        classroomApi.getSchoolOpenClassList(TAG, schoolId, userId, semester, currentPage, 15, new OpenClassroomListCallback());
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Runs after the base teardown so getClassrooms returns an empty list afterwards.
        classrooms.clear();
    }

    class OpenClassroomListCallback<T> extends RequestCallback<ApiResponse<T>> {

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
                return;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            // Both result handlers return early once the view is inactive, so a late response
            // makes no view calls.
            if (!getView().isViewActive()) {
                return;
            }
            getView().hideLoading();
            getView().finishRefreshing();
            PageInfo result = null;
            try {
                // A value that isn't a PageInfo throws ClassCastException here, which is logged
                // and leaves result null so onDataResponse is skipped.
                result = (PageInfo) data.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                onDataResponse(classrooms, result, listCallback);
            }
            getView().showError();
            getView().showEmptyState();
        }

        @Override
        public void onError(int errorType, String resultCode, String resultMessage) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().hideLoading();
            // Failure also ends loading and refreshing, so the view's indicators stop either way.
            getView().finishRefreshing();
            getView().showError();
        }
    }
}
