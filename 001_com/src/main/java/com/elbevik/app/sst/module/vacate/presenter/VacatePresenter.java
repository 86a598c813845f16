package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;

/**
 * 请假发布 presenter: sends a leave note by AddLeave through the leave module's api and tells
 * whichever PublishContract view sent it.
 */
public class VacatePresenter extends BaseListPresenter<MvpContract.MvpView> {

    private final LeaveNetApi leaveApi = new LeaveNetApi();

    public VacatePresenter(PublishContract.View view) {
        super(view);
    }

    public VacatePresenter(PublishContract.View2 view) {
        super(view);
    }

    @Override
    public void createView() {
    }

    public void publishVacate(String school, String userId, String trueName, String classCode, String className,
                              String reason, String isLunch, String startTime, String endTime, String teacherId,
                              String teacherName, String isSendSms) {
        leaveApi.addLeave(TAG, school, userId, trueName, classCode, className, reason, isLunch, startTime, endTime,
                teacherId, teacherName, isSendSms, new RequestCallback<ApiResponse<String>>() {
                    @Override
                    public void onStart() {
                        if (getView() instanceof PublishContract.View)
                            ((PublishContract.View) getView()).onSendStart();
                        else if (getView() instanceof PublishContract.View2)
                            ((PublishContract.View2) getView()).onStartPublish();
                    }

                    @Override
                    public void onError(int code, String title, String errorDesc) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        if (getView() instanceof PublishContract.View)
                            ((PublishContract.View) getView()).onSendFailure();
                        else
                            ((PublishContract.View2) getView()).onPublishFailure();
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        if (getView() instanceof PublishContract.View)
                            ((PublishContract.View) getView()).onSendSuccess();
                        else
                            ((PublishContract.View2) getView()).onPublishSuccess();
                    }
                });
    }
}
