/*
 * Loads the per-student rows of one homework assignment and keeps them for the view to display.
 * loadStudentDetailList sends one request tagged 313. While the view reports isDetailActive, its
 * callback ends the refresh, swaps the response rows into studentDetailList and reports their
 * count. The view reads the rows back through getStudentDetailList, and destroyView empties them.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkStudentDetailPresenter extends BaseListPresenter<HomeWorkDetailContract2.HomeWorkDetailView> implements HomeWorkDetailContract2.DetailResultListener {

    private Context context;
    private Account account;
    /**
     * Owned by the presenter and shared by reference with the view through getStudentDetailList,
     * so the view sees each replacement without being handed a new list.
     */
    private List<HomeWorkStudentDetail> studentDetailList = new ArrayList<>();

    private HomeWorkApi homeWorkApi;

    public HomeWorkStudentDetailPresenter(HomeWorkDetailContract2.HomeWorkDetailView detailView, Context context, Account account) {
        super(detailView);
        this.account = account;
        this.context = context;
        homeWorkApi = new HomeWorkApi();
    }

    @Override
    public void createView() {
        // Shows the list before any data arrives, so the view first renders the still-empty
        // studentDetailList.
        getView().showDetailList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        studentDetailList.clear();
    }

    @Override
    public void loadStudentDetailList(String workId, int type) {
        // The type argument is passed through unchanged to the request; 313 routes the response to
        // the list branch of onSuccess.
        homeWorkApi.loadPureTextWorkStudentList(TAG, workId, type, new StudentDetailCallback(313));
    }

    public List<HomeWorkStudentDetail> getStudentDetailList() {
        return studentDetailList;
    }

    class StudentDetailCallback<T> extends RequestCallback<ApiResponse<T>> {
        // 313: student detail list request
        private int requestCode;

        public StudentDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String failType, String msg) {
            // Skips all view updates once the view no longer reports itself active, so a late
            // error response leaves the view as it is.
            if (getView().isDetailActive()) {
                getView().finishRefreshLoad();
                getView().showEmpty();
                getView().hideLoading();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {

            if (getView().isDetailActive()) {
                getView().finishRefreshLoad();
                if (requestCode == 313) {
                    try {
                        // Unchecked cast. A value that is not a List throws here, before the
                        // clear, so the earlier rows stay in place and the exception is only
                        // logged.
                        List<HomeWorkStudentDetail> list = (List<HomeWorkStudentDetail>) data.getValue();

                        // The response's rows replace the earlier ones in studentDetailList and
                        // their number is reported, so a null or empty response reports 0.
                        studentDetailList.clear();
                        if (list != null) {
                            studentDetailList.addAll(list);
                        }
                        getView().showCount(studentDetailList.size());

                        getView().showDetailList();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    getView().showEmpty();
                }
            }
        }
    }
}
