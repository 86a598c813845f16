/*
 * Wraps four leave-request operations of the remote API: a teacher-side paged list, a parent-side
 * paged list, an update of an existing leave and the creation of a new one. Each method copies its
 * arguments into a fresh fastjson JSONObject under fixed wire keys. It then hands that object, an
 * operation name and the caller's OnSyncListener to the AppApiCenter held by BaseAppApi. No state
 * is kept between calls, so the methods can be called in any order.
 */
package com.elbevik.app.sst.youer.vacate.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class VacateApi extends BaseAppApi {

    public VacateApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Sends the class code and user type on top of the fields of the parent query. pageindex and
     * pagesize are passed through unchanged, so the caller decides how pages are counted.
     * schoolType is the only camel-case key in every request that sends it.
     */
    public void getTeacherVacateList(String schoolCode, String classCode, String userCode, int userType, int pageSize, int currentPage, String schoolType, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", schoolCode);
        jsonParam.put("userid", userCode);
        jsonParam.put("classcode", classCode);
        jsonParam.put("usertype", userType);
        jsonParam.put("schoolType", schoolType);
        jsonParam.put("pagesize", pageSize);
        jsonParam.put("pageindex", currentPage);
        apiCenter.request("GetTeacherLeaveList", jsonParam, onSyncListener);
    }

    public void getParentsVacateList(String schoolCode, String userCode, int pageSize, int currentPage, String schoolType, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", schoolCode);
        jsonParam.put("userid", userCode);
        jsonParam.put("schoolType", schoolType);
        jsonParam.put("pagesize", pageSize);
        jsonParam.put("pageindex", currentPage);
        apiCenter.request("GetStudentParentLeaveList", jsonParam, onSyncListener);
    }

    /**
     * Issues UpdateLeave. teacherName goes out under truename, the same key getPublish uses for
     * its trueName argument.
     */
    public void getUpdateVacateDetail(String leaveId, String isAudit, String schoolCode, String userCode, String teacherName, String reason, String isLunch, String schoolType, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("leaveid", leaveId);
        jsonParam.put("isaudit", isAudit);
        jsonParam.put("school", schoolCode);
        jsonParam.put("userid", userCode);
        jsonParam.put("truename", teacherName);
        jsonParam.put("reason", reason);
        jsonParam.put("islunch", isLunch);
        jsonParam.put("schoolType", schoolType);
        apiCenter.request("UpdateLeave", jsonParam, onSyncListener);
    }

    /**
     * Issues AddLeave. Unlike the other three requests it sends no schoolType, and the start and
     * end times go out as the strings the caller formatted.
     */
    public void getPublish(String schoolCode, String userCode, String trueName, String classCode, String className, String reason, String isLunch, String sendStartTime, String sendEndTime, String tUserId, String tName, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", schoolCode);
        jsonParam.put("userid", userCode);
        jsonParam.put("truename", trueName);
        jsonParam.put("classcode", classCode);
        jsonParam.put("classname", className);
        jsonParam.put("reason", reason);
        jsonParam.put("islunch", isLunch);
        jsonParam.put("starttime", sendStartTime);
        jsonParam.put("endtime", sendEndTime);
        jsonParam.put("tuserid", tUserId);
        jsonParam.put("tname", tName);
        apiCenter.request("AddLeave", jsonParam, onSyncListener);
    }
}
