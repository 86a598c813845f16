package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.leave.remote.LeaveNetApi;

/**
 * 请假发布 presenter: sends a leave note through the leave module's addLeave (AddLeave). A parent's
 * note is for the child (sendVacate); a teacher's is for the chosen child, the teacher filing it
 * (publishVacate).
 */
public class VacatePresenter extends BaseListPresenter<MvpContract.MvpView> {

    private final LeaveNetApi leaveApi = new LeaveNetApi();
    private VacatePublishContract.VacatePublishView publishView;
    private VacateContract2.VacatePublishView replaceView;

    public VacatePresenter(VacatePublishContract.VacatePublishView view) {
        super(view);
        publishView = view;
    }

    public VacatePresenter(VacateContract2.VacatePublishView view) {
        super(view);
        replaceView = view;
    }

    @Override
    public void createView() {
    }

    public void sendVacate(String userId, String schoolId, String orgId, String classId, String roleId, String reason,
                           String isLunch, String startTime, String endTime, String teacherId, String teacherName,
                           String isSms) {
        send(schoolId, userId, null, classId, reason, isLunch, startTime, endTime, teacherId, teacherName, isSms);
    }

    public void publishVacate(String userId, String replaceUserId, String replaceUserName, String classId,
                              String userType, String reason, String isLunch, String startTime, String endTime,
                              String schoolId, String gradeId, String isSms) {
        send(schoolId, replaceUserId, replaceUserName, classId, reason, isLunch, startTime, endTime, userId, null, isSms);
    }

    private void send(String schoolId, String studentId, String studentName, String classId, String reason,
                      String isLunch, String startTime, String endTime, String teacherId, String teacherName,
                      String isSms) {
        leaveApi.addLeave(TAG, schoolId, studentId, studentName, classId, null, reason, isLunch, startTime, endTime,
                teacherId, teacherName, isSms, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                if (publishView != null)
                    publishView.onSendStart();
                else
                    replaceView.onSendStart();
            }

            @Override
            public void onError(int code, String title, String errorDesc) {
                getView().hideLoading();
                if (publishView != null)
                    publishView.onSendFailed();
                else
                    replaceView.onSendFailure();
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                getView().hideLoading();
                if (publishView != null)
                    publishView.onSendSuccess();
                else
                    replaceView.onSendSuccess();
            }
        });
    }
}
