/*
 * Pages a school's visitor list from the server and mirrors it into a Room cache keyed by user
 * code and check type. refresh and loadMore both go through requestVisitors, which checks
 * connectivity first. ListResponseCallback hands each page to onDataResponse together with
 * saveCallback, which rewrites the cached rows. loadLocalVisitors reads that cache on the executor
 * into the same visitorList. getVisitors returns that live list instance, not a copy.
 */
package com.elbevik.app.sst.module.visitor.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.db.AppDatabase;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.module.visitor.api.VisitorApi;
import com.elbevik.app.sst.module.visitor.dao.VisitorDao;
import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

public class VisitorListPresenter extends BaseListPresenter<VisitorListContract.ListView2> implements VisitorListContract.ListPresenter {

    private List<Visitors> visitorList = new ArrayList<>();

    private Context context;
    private String userCode;
    private String school;
    /**
     * A value of 1 sends getme as "yes"; the same value also scopes which cached rows are read and
     * replaced.
     */
    private int checkType;
    private int pageSize;

    private VisitorApi api;
    private VisitorDao visitorDao;

    public VisitorListPresenter(VisitorListContract.ListView2 view, Context context, String userCode, String school,
                                int checkType, int pageSize) {
        super(view);
        this.context = context;
        this.userCode = userCode;
        this.school = school;
        this.checkType = checkType;
        this.pageSize = pageSize;

        this.visitorDao = AppDatabase.getInstance(context).getVisitorDao();

        this.api = new VisitorApi();
    }

    @Override
    public void createView() {
    }

    public List<Visitors> getVisitors() {
        return visitorList;
    }

    private void requestVisitors() {
        // With no network the request is skipped, but onRequestFinished still fires so the view
        // can leave its refresh or load-more state.
        if (!AppUtils.isNetworkConnected(context)) {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
            getView().onRequestFinished();
            return;
        }
        // 41 is the request code of the school visitor list
        api.getSchoolVisitors(TAG, school,
                userCode,
                checkType == 1 ? "yes" : "",
                "",
                currentPage,
                pageSize,
                new ListResponseCallback(41));
    }

    @Override
    public void refresh() {
        // refresh always restarts at page 1, while loadMore sends whatever currentPage holds.
        currentPage = 1;
        requestVisitors();
    }

    @Override
    public void loadMore() {
        requestVisitors();
    }

    @Override
    public void loadLocalVisitors() {
        // With no executor nothing is loaded and the view gets no callback.
        if (executor != null) {
            executor.execute(new LoadingHelper.Task() {
                @Override
                protected Object doInBackground() {
                    return queryLocalVisitors();
                }

                @Override
                protected void onPostExecute(Object result) {
                    showLocalVisitors((List<Visitors>) result);
                }


                protected List<Visitors> queryLocalVisitors() {
                    List<Visitors> visitorList = null;
                    try {
                        // An exception from the DAO is printed, and the method then returns null.
                        visitorList = visitorDao.queryByUserAndType(userCode, checkType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return visitorList;
                }

                protected void showLocalVisitors(List<Visitors> visitors) {
                    // This runs after the background query, and the active check keeps the result
                    // from reaching a destroyed view.
                    if (getView() == null || !getView().isViewActive()) return;
                    // A non-empty result replaces the list contents and notifies the view. An
                    // empty one leaves the current list and view untouched.
                    if (!StringUtils.isEmpty(visitors) && visitors.size() > 0) {
                        visitorList.clear();
                        visitorList.addAll(visitors);

                        getView().onDataLoaded();
                    }
                }
            });
        }

    }

    @Override
    public void destroyView() {
        super.destroyView();
        visitorList.clear();
    }

    class ListResponseCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestType;

        public ListResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) return;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            // Once the view is inactive, every step is skipped, so a late response updates neither
            // the list nor the cache.
            if (!getView().isViewActive()) return;
            getView().hideLoading();
            getView().onRequestFinished();

            // requestType 41 marks a visitor-list page. The cast can only check PageInfo at
            // runtime, so a mismatched payload is printed and dropped instead of thrown.
            if (requestType == 41) {
                PageInfo<Visitors> result = null;
                try {
                    result = (PageInfo<Visitors>) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    onDataResponse(visitorList, result, saveCallback);
                }
            }
            // onDataLoaded fires even when no usable page came back.
            getView().onDataLoaded();
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            if (!getView().isViewActive()) return;

            getView().hideLoading();
            getView().onRequestFinished();
            // A failure ends the loading and refresh state and leaves visitorList as it was.
            getView().onRequestFailed();
        }

    }

    // Replaces the locally cached visitors of this user and check type
    private ValidationCallback<List<Visitors>> saveCallback = new ValidationCallback<List<Visitors>>() {
        @Override
        public boolean validate(List<Visitors> visitorses, String message) {
            try {
                // Deletes this user's rows for the check type, then sets userCode and checkType on
                // every received visitor so later queries match them, then inserts them all. Any
                // exception is swallowed, and true is returned either way.
                visitorDao.deleteByUserAndType(userCode, checkType);
                for (Visitors visitors : visitorses) {
                    visitors.setUserCode(userCode);
                    visitors.setCheckType(checkType);
                }
                visitorDao.insertAll(visitorses);
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onProgress(boolean b) {

        }
    };


}
