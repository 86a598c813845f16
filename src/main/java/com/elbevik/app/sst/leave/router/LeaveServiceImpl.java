/*
 * Gives other modules one ARouter entry point, found by path, for opening the leave and attendance
 * screens without referring to their activity classes. Each method starts exactly one activity
 * from the Activity it is given and returns. No state is held and no call order is needed.
 */
package com.elbevik.app.sst.leave.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.leave.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.leave.view.activity.FaceAttendanceListAct;
import com.elbevik.app.sst.leave.view.activity.LeaveDetailAct;
import com.elbevik.app.sst.leave.view.activity.LeaveListAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageDetailAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageFragmentTeacherAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManagePublishAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageReplaceAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageStudentAct;
import com.elbevik.app.sst.leave.view.activity.RealVideoPlayAct;

/**
 * The path string is the lookup key for the LeaveService implementation, so changing it breaks
 * every caller that asks ARouter for this path.
 */
@Route(name = "考勤请假模块服务", path = "/leave/service")
public class LeaveServiceImpl implements LeaveService {
    @Override
    public void openLeave(Activity activity) {
        LeaveListAct.start(activity);
    }

    /**
     * Nothing is set up at initialization, so no method below depends on init having run first.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void openLeaveDetail(Activity activity, String leaveId) {
        // The detail screen receives null for its second argument and the leave id as its third.
        LeaveDetailAct.start(activity, null, leaveId);
    }

    @Override
    public void openLeaveEdit(Activity activity, String leaveId) {
        LeaveManagePublishAct.start(activity, leaveId);
    }

    @Override
    public void openLeaveApproval(Activity activity, boolean approve, String leaveId) {
        // The approve flag is passed through unchanged, so the same replace screen handles both
        // values.
        LeaveManageReplaceAct.start(activity, approve, leaveId);
    }

    @Override
    public void submitLeave(Activity activity, String leaveType, String leaveId, String leaveTitle) {
        // Only opens LeaveManageDetailAct with the type, id and title; no request is sent from
        // here.
        LeaveManageDetailAct.start(activity,leaveType,leaveId,leaveTitle);
    }

    @Override
    public void openLeaveRecord(Activity activity, String leaveTitle) {
        LeaveManageFragmentTeacherAct.startWithTitle(activity,leaveTitle);
    }

    @Override
    public void openLeaveList(Activity activity) {
        LeaveManageStudentAct.start(activity);
    }

    @Override
    public void openLeaveApply(Activity activity) {
        AttendanceHomeAct.start(activity);
    }

    @Override
    public void openLeaveStatistics(Activity activity) {
        // The mapping from method to screen exists only in this class, so the screen a route opens
        // is changed here and not in the callers.
        RealVideoPlayAct.launch(activity);
    }

    @Override
    public void openLeaveSettings(Activity activity) {
        FaceAttendanceListAct.start(activity);
    }

}
