/*
 * Sends a leave request through LeaveNetApi.addLeave and reports start, success and failure to the
 * view passed to the constructor. Any of three view types can be given, and tell checks the view's
 * runtime type to call that interface's matching callback. The response body in onSuccess is not
 * read, so success and error differ only in which callback fires. sendVacate forwards its twelve
 * arguments to publishVacate unchanged.
 */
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

    /**
     * One api instance per presenter, reused by every publishVacate call.
     */
    private final LeaveNetApi leaveApi = new LeaveNetApi();

    /**
     * All three constructors hand the view to the base class as a plain MvpView, and tell recovers
     * the specific type at each event.
     */
    public VacatePresenter(PublishContract.View view) {
        super(view);
    }

    public VacatePresenter(PublishContract.View2 view) {
        super(view);
    }

    public VacatePresenter(VacatePublishContract.VacatePublishView view) {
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
                        // No null check is needed here, because a null view fails every instanceof
                        // in tell and nothing is called.
                        tell(0);
                    }

                    @Override
                    public void onError(int code, String title, String errorDesc) {
                        // Once the view is detached, the result is dropped, so neither hideLoading
                        // nor tell runs.
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        tell(2);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        tell(1);
                    }
                });
    }

    /** sendVacate is publishVacate under the name the kindergarten's request screen calls. */
    public void sendVacate(String school, String userId, String trueName, String classCode, String className,
                           String reason, String isLunch, String startTime, String endTime, String teacherId,
                           String teacherName, String isSendSms) {
        publishVacate(school, userId, trueName, classCode, className, reason, isLunch, startTime, endTime, teacherId,
                teacherName, isSendSms);
    }

    /** Tells whichever view sent the note: 0 started, 1 sent, 2 failed. */
    private void tell(int event) {
        MvpContract.MvpView view = getView();
        // The checks run in order, so a view implementing both View and VacatePublishView only
        // gets the View callbacks.
        if (view instanceof PublishContract.View) {
            PublishContract.View v = (PublishContract.View) view;
            // Any event other than 0 or 1 falls through to the failure callback, so tell(2) calls
            // onSendFailure.
            if (event == 0) v.onSendStart(); else if (event == 1) v.onSendSuccess(); else v.onSendFailure();
        } else if (view instanceof PublishContract.View2) {
            PublishContract.View2 v = (PublishContract.View2) view;
            if (event == 0) v.onStartPublish(); else if (event == 1) v.onPublishSuccess(); else v.onPublishFailure();
        } else if (view instanceof VacatePublishContract.VacatePublishView) {
            VacatePublishContract.VacatePublishView v = (VacatePublishContract.VacatePublishView) view;
            if (event == 0) v.onSendStart(); else if (event == 1) v.onSendSuccess(); else v.onSendFailed();
        }
    }
}
