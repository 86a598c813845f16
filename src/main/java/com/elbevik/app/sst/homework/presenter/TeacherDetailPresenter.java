/*
 * Drives the teacher's check-detail page. All three requests share TeacherDetailCallback, and its
 * code picks which view callback gets the success or failure: 136 for the end-date update, 40 for
 * the statistics, 320 for the work detail. While the view exists, the presenter listens on RxBus
 * for String events under code 50 and forwards each one as refreshData. createView subscribes and
 * destroyView unregisters, so the two calls must stay paired.
 */
package com.elbevik.app.sst.homework.presenter;

import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.homework.model.ChechDetailInfo;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

/**
 *老师批改详情页
 */
public class TeacherDetailPresenter extends BaseListPresenter<TeacherDetailContract.View2> implements TeacherDetailContract.Presenter {

    private HomeWorkApi homeworkApi;

    private Account account;

    public TeacherDetailPresenter(TeacherDetailContract.View2 mvpView, Account account) {
        super(mvpView);
        this.account = account;
        homeworkApi = new HomeWorkApi();
    }

    @Override
    public void createView() {
        // The subscription is made only here, so events posted before the view is created are not
        // forwarded.
        subscribeRefresh();
    }

    private void subscribeRefresh() {
        // The presenter itself is passed as the owner, the same object destroyView passes to
        // unregister. The event's string content is ignored.
        RxBus.getInstance().subscribeLogged(this, 50,
                ThreadMode.MAIN, String.class, new ResultCallback2<String>() {
                    @Override
                    public void accept(String refreshData) throws Exception {
                        getView().refreshData();
                    }
                });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Unregisters with the same owner object used in subscribeLogged, which stops the
        // refreshData forwarding.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void requestCheckResult(int reviseWorkId, String studentId) {
        // Code 136 returns a String payload that is never read; a success only triggers
        // onCheckResultSuccess.
        homeworkApi.updateHomeWorkEndDate(TAG, account.getSchoolCode(), account.getUserId(), reviseWorkId, studentId, new TeacherDetailCallback<String>(136));
    }

    @Override
    public void requestCheckDetail(int studentWorkId, String reviseWorkId) {
        // Code 40 expects a ChechDetailInfo, which is passed to showCheckDetail.
        homeworkApi.loadEnglishWorkDetailStatistics(TAG, studentWorkId, reviseWorkId, new TeacherDetailCallback<ChechDetailInfo>(40));
    }

    @Override
    public void requestTeacherDetail(int reviseId, String flag) {
        // Code 320 expects a HomeWorkTeacherDetail, which is passed to showTeacherDetail.
        homeworkApi.loadHomeWorkDetailByWorkId(TAG, reviseId, account.getUserId(), new TeacherDetailCallback<HomeWorkTeacherDetail>(320));
    }

    class TeacherDetailCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public TeacherDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 136) {
                getView().onCheckResultSuccess();
            } else if (requestCode == 40) {
                try {
                    // A cast failure here is only logged, and no failure callback is made.
                    ChechDetailInfo info = (ChechDetailInfo) response.getValue();
                    getView().showCheckDetail(info);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestCode == 320) {
                try {
                    HomeWorkTeacherDetail detail = (HomeWorkTeacherDetail) response.getValue();
                    getView().showTeacherDetail(detail);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    // Unlike the code 40 branch, a payload that cannot be cast here also reports
                    // the failure to the view.
                    getView().onTeacherDetailFailed();
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String desc) {
            // Loading is hidden for every code, then the failure is routed to the callback
            // matching the request.
            getView().hideLoading();
            if (requestCode == 136) {
                getView().onCheckResultFailed();
            } else if (requestCode == 40) {
                getView().onCheckDetailFailed();
            } else if (requestCode == 320) {
                getView().onTeacherDetailFailed();
            }
        }
    }
}
