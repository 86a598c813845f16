/*
 * Shows a paged list of leave records that are fetched from the server and cached in a local
 * database under the comeFrom key. refresh reads the cache on the background executor and redraws
 * only when it finds rows; the three loadLeaves overloads each call a different remote list with
 * request code 41. On success the callback merges the page into leaveList and, through the
 * validation hook passed to onDataResponse, rewrites the cache for comeFrom with the whole list,
 * so a later refresh shows what was last loaded.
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
import com.elbevik.app.sst.leave.dao.LeaveManageDao;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.remote.LeaveManageNetApi;

import java.util.ArrayList;
import java.util.List;

public class LeaveListPresenter2 extends BaseListPresenter<LeaveListContract.LeaveListView> implements LeaveListContract.LeaveListActions {

    /**
     * Key that tags cached rows; refresh reads by it, and the success callback deletes and
     * rewrites rows by it.
     */
    private String comeFrom;
    private String queryArg;
    private LeaveManageDao leaveApi;
    private LeaveManageNetApi getLeaves;
    /**
     * Backing list the view reads through getLeaves; both refresh and the network callback replace
     * its contents in place.
     */
    private List<LeaveManage> leaveList = new ArrayList<>();

    public LeaveListPresenter2(LeaveListContract.LeaveListView view, Context context,
                               String comeFrom, String queryArg) {
        super(view);
        // The DAO comes from the module database for this context, while getLeaves makes the
        // network calls.
        this.leaveApi = LeaveModuleDatabase.getInstance(context).getLeaveManageDao();
        this.getLeaves = new LeaveManageNetApi();

        this.comeFrom = comeFrom;
        this.queryArg = queryArg;
    }

    @Override
    public void createView() {
        // Only redraws the current list, which starts out empty; loading begins when refresh or
        // loadLeaves is called.
        getView().refreshList();
    }

    @Override
    public void refresh() {
        // Does nothing if the base class has no executor.
        if (executor != null) {
            executor.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return queryLeaves();
                }

                @Override
                protected void onPostExecute(Object obj) {
                    showLeaves((List<LeaveManage>) obj);
                }

                protected List<LeaveManage> queryLeaves() {
                    List<LeaveManage> result = null;
                    try {
                        // Any database error is swallowed and yields null, which showLeaves treats
                        // the same as an empty result.
                        result = leaveApi.findByFromAndUser(comeFrom, queryArg);
                    } catch (Exception e) {
                    }
                    return result;
                }

                protected void showLeaves(List<LeaveManage> list) {
                    super.onPostExecute(list);
                    // A null or empty cache leaves leaveList and the screen as they were, so an
                    // empty cache never wipes data already loaded.
                    if (list != null && list.size() > 0) {
                        leaveList.clear();
                        leaveList.addAll(list);
                        getView().refreshList();
                    }
                }
            });
        }
    }

    public List<LeaveManage> getLeaves() {
        return leaveList;
    }

    @Override
    public void loadLeaves(boolean isRefresh, String userId, String schoolCode, String startTime, String endTime, int basicType) {
        // Only a refresh resets paging; otherwise the currentPage held by the base class is sent
        // as it is.
        if (isRefresh) {
            currentPage = 1;
        }
        getLeaves.getMyLeaveList(TAG, userId, schoolCode, currentPage, startTime, endTime, basicType, new LeaveListCallback(41));
    }

    @Override
    public void loadLeaves(boolean isRefresh, String userId, String schoolCode, String startTime, String endTime, String className, int basicType) {
        if (isRefresh) {
            currentPage = 1;
        }
        getLeaves.getAuditableLeaveList(TAG, userId, schoolCode, currentPage, startTime, endTime, className, basicType, new LeaveListCallback(41));
    }

    @Override
    public void loadLeaves(boolean isRefresh, String userId, String schoolCode, String title, String className, String stuName) {
        if (isRefresh) {
            currentPage = 1;
        }
        getLeaves.getLeaveAnnouncementList(TAG, userId, schoolCode, currentPage, title, className, stuName, new LeaveListCallback(41));
    }

    class LeaveListCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public LeaveListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (this.requestCode == 41) {
                getView().showProgress();
            }
        }

        @Override
        public void onError(int code, String showMessage, String errormsg) {
            getView().hideLoading();
            if (this.requestCode == 41) {
                getView().finishLoad();
                getView().showError();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (this.requestCode == 41) {
                try {
                    // The first page clears the list before merging, so a refresh replaces the
                    // list rather than appending to it.
                    if (currentPage == 1) {
                        leaveList.clear();
                    }
                    onDataResponse(leaveList, (PageInfo) result.getValue(), new ValidationCallback<List<LeaveManage>>() {
                        @Override
                        public void onProgress(boolean inProgress) {

                        }

                        @Override
                        public boolean validate(List<LeaveManage> validateObj, String errorMsg) {
                            // Replace the locally cached leaves of this source with the loaded ones
                            leaveApi.deleteByComeFrom(comeFrom);
                            // Every row is tagged, including those from earlier pages, so the
                            // whole merged list is written back; after pages 1 and 2, for example,
                            // both pages are stored again.
                            for (LeaveManage item : leaveList) {
                                item.setComeFrom(comeFrom);
                            }
                            leaveApi.insertAll(leaveList);
                            return true;
                        }
                    });

                    getView().refreshList();
                    getView().finishLoad();

                } catch (Exception e) {
                    // A failed parse or cache write ends the load. Any change already made to the
                    // list stays and is redrawn, and an error is shown.
                    getView().refreshList();
                    getView().finishLoad();
                    getView().showError();
                }
            }
        }

    }

}
