/*
 * Holds one class's member list for the picker. initData draws the still empty list, and loadData
 * fetches all members in one request and replaces dataList, which the view reads through
 * getDataList. There is no paging: each successful load clears the list before filling it.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a class's members (SchoolClassUserList, in one load) for the sync object picker.
 */
public class SyncObjectPresenter extends BaseListPresenter<SyncObjectContract.View> {

    private final List<SingleClassPersonal> dataList = new ArrayList<>();

    public SyncObjectPresenter(SyncObjectContract.View view, Context context) {
        super(view);
    }

    public List<SingleClassPersonal> getDataList() {
        return dataList;
    }

    @Override
    public void createView() {
    }

    /**
     * Sets up the (still empty) list before the first load.
     */
    public void initData() {
        getView().showClassList();
    }

    public void loadData(String schoolId, String classCode) {
        // getSingleClassUsers takes the class code before the school id, the reverse of loadData's
        // own parameter order.
        ServerApi.getInstance().getSingleClassUsers(TAG, classCode, schoolId,
                new RequestCallback<ApiResponse<ArrayList<SingleClassPersonal>>>() {
                    @Override
                    public void onStart() {
                        if (getView() != null) {
                            getView().showLoading2();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<SingleClassPersonal>> result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // The list is replaced, not appended to, and a null value leaves it empty
                        // rather than keeping the previous members.
                        dataList.clear();
                        if (result.getValue() != null) {
                            dataList.addAll(result.getValue());
                        }
                        // The refresh indicator ends before the list redraws.
                        getView().onRefreshDone();
                        getView().showClassList();
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        if (getView() == null) {
                            return;
                        }
                        // On failure dataList keeps what the last successful load put in it; the
                        // view only updates its empty state.
                        getView().hideLoading();
                        getView().hideRefresh();
                        getView().updateEmptyState();
                    }
                });
    }
}
