/*
 * Sends relative-info requests and routes every result back through DetailCallback, tagged 340,
 * 341 or 342. fetchInfo calls the add-relative endpoint and passes the returned
 * KaoqingStudentRelativeInfo to showInfo. updateInfo and deleteInfo only report success by tag.
 * The account and relativeInfo are fixed at construction and exposed through getters. The request
 * methods take the user id and token from their caller, not from the cached account.
 */
package com.elbevik.app.sst.leave.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;

public class RelativeInfoPresenter extends BaseListPresenter<RelativeInfoContract.RelativeInfoView> implements RelativeInfoContract.Model {

    private Context context;
    private LeaveNetApi leaveApi;

    private Account account;
    private KaoqingStudentRelativeInfo relativeInfo;

    public RelativeInfoPresenter(RelativeInfoContract.RelativeInfoView view, Context context,
                                 KaoqingStudentRelativeInfo relativeInfo) {
        super(view);
        this.context = context;
        this.leaveApi = new LeaveNetApi();

        // Read once from AccountCache. The requests below do not use it; only getAccount returns
        // it.
        account = AccountCache.loadAccount(context);
        this.relativeInfo = relativeInfo;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    public Account getAccount() {
        return account;
    }

    public KaoqingStudentRelativeInfo getRelativeInfo() {
        return relativeInfo;
    }

    @Override
    public void fetchInfo(String userId, String accessToken, String familyStudentId) {
        // Sends familyStudentId to addStudentRelative; the response value is what showInfo
        // receives.
        leaveApi.addStudentRelative(TAG, userId, accessToken, familyStudentId, new DetailCallback(340));
    }

    @Override
    public void updateInfo(String userId, String accessToken, int op, String deviceNumber) {
        leaveApi.updateStudentRelative(TAG, userId, accessToken, op, deviceNumber, new DetailCallback(341));
    }

    @Override
    public void deleteInfo(String userId, String accessToken, int op) {
        leaveApi.removeStudentRelative(TAG, userId, accessToken, op, new DetailCallback(342));
    }

    /**
     * Every tag shows the action loading on start and reports failures with the server's
     * errorDesc, which may be null or empty.
     */
    class DetailCallback<T> extends RequestCallback<ApiResponse<T>> {
        int requestType;

        public DetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            getView().showActionLoading(requestType);
        }

        @Override
        public void onError(int code, String title, String errorDesc) {
            getView().hideLoading();
            getView().showError(requestType, errorDesc);
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();

            if (requestType == 340) {
                KaoqingStudentRelativeInfo data = null;
                try {
                    // A value of the wrong type is logged and showInfo then receives null, as it
                    // also does for a missing value.
                    data = (KaoqingStudentRelativeInfo) result.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                getView().showInfo(data);
            } else {
                // Tags 341 and 342, and any other tag, count as a plain success with no body read.
                getView().onActionSuccess(requestType);
            }
        }

    }
}
