/*
 * Builds the request bodies for the leave-procedure calls: listing one's own leave, listing leave
 * the user may approve, listing announcements, submitting leave, fetching one record's approval
 * detail and recording an approval. Each method names a server procedure, fills a fastjson
 * JSONObject with that procedure's keys, and passes both to the inherited request method along
 * with the loginCode, a Gson TypeToken for the reply and the caller's callback. No state is kept
 * between calls, so the methods can run in any order. Every method sends the token argument under
 * the key school and the user code under userid.
 */
package com.elbevik.app.sst.leave.remote;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.model.LeaveManageDetail;

public class LeaveManageNetApi extends ApiRequestHelper {

    /**
     * 获取我的请假列表：返回列表
     */
    public void getMyLeaveList(String loginCode, String token, String userCode,
                               int page, String startTime, String endTime,
                               int auditState, RequestCallback<ApiResponse<PageInfo<LeaveManage>>> callBack) {
        // The three list methods send a fixed page size of 15 under ps and the caller's page
        // number under p. A caller that pages through results can only choose which page it wants,
        // not how many rows each page holds.
        String method = "ProcedureLeaveGetMyLeaveList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userCode);
        params.put("p", page);
        params.put("ps", 15);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        // auditState goes out as an int. Only this call and getAuditableLeaveList send an
        // auditstate filter.
        params.put("auditstate", auditState);

        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PageInfo<LeaveManage>> at runtime, which erasure would otherwise lose. This
        // lets the reply be read as that nested type.
        request(loginCode, method, params,
                new TypeToken<ApiResponse<PageInfo<LeaveManage>>>() {

                }, callBack);
    }

    /**
     * 可审批请假列表
     */
    public void getAuditableLeaveList(String loginCode, String token, String userCode,
                                      int page, String classId, String startTime, String endTime,
                                      int auditState, RequestCallback<ApiResponse<PageInfo<LeaveManage>>> callBack) {
        // Same paging and date filters as getMyLeaveList, with the class id added under classcode.
        String method = "ProcedureLeaveGetWeCanAuditLeaveList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userCode);
        params.put("p", page);
        params.put("ps", 15);
        params.put("classcode", classId);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("auditstate", auditState);

        request(loginCode, method, params,
                new TypeToken<ApiResponse<PageInfo<LeaveManage>>>() {

                }, callBack);
    }

    /**
     * 我的请假：学校公告
     */
    public void getLeaveAnnouncementList(String loginCode, String token, String userCode,
                                         int page, String classId, String startTime, String endTime,
                                         RequestCallback<ApiResponse<PageInfo<LeaveManage>>> callBack) {
        // Takes no auditState, so unlike the other two list calls no auditstate key is sent.
        String method = "ProcedureLeaveGongGao";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userCode);
        params.put("p", page);
        params.put("ps", 15);
        params.put("classcode", classId);
        params.put("starttime", startTime);
        params.put("endtime", endTime);

        request(loginCode, method, params,
                new TypeToken<ApiResponse<PageInfo<LeaveManage>>>() {

                }, callBack);
    }

    /**
     * 添加请假
     */
    public void addLeaveProcedure(String loginCode, String fromType,
                                  String token, String userCode, String classCode, String className, String remark,
                                  String stuName, String isLunsh, String isParentKnow, String startTime, String endTime,
                                  String qjdays, String qjjieke, String qjtype, String teacherName, String teacherId,
                                  int isOpenSendSms, RequestCallback<ApiResponse<String>> callBack) {
        // Several parameters go out under different key names: remark under reason, stuName under
        // truename, isLunsh under islunch, and the teacher under tname and tuserid. isOpenSendSms
        // is sent as an int under issms, and the reply is typed as a plain string.
        String method = "ProcedureLeaveAddLeave";
        JSONObject params = new JSONObject();
        params.put("fromtype", fromType);
        params.put("school", token);
        params.put("userid", userCode);
        params.put("classcode", classCode);
        params.put("classname", className);
        params.put("reason", remark);
        params.put("truename", stuName);
        params.put("islunch", isLunsh);
        params.put("isParentKnow", isParentKnow);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("qjdays", qjdays);
        params.put("qjjieke", qjjieke);
        params.put("qjtype", qjtype);
        params.put("tname", teacherName);
        params.put("tuserid", teacherId);
        params.put("issms", isOpenSendSms);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 获取请假批准详情
     */
    public void getLeaveInfo(String loginCode, String token, String userCode, String sharedId,
                             String nType, RequestCallback<ApiResponse<LeaveManageDetail>> callBack) {
        // The record is identified by the pair sharedId (sent as qjid) and nType (sent as
        // fromtype). auditLeave sends the same pair to address the same record.
        String method = "ProcedureLeaveGetLeaveInfo";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userCode);
        params.put("qjid", sharedId);
        params.put("fromtype", nType);

        request(loginCode, method, params, new TypeToken<ApiResponse<LeaveManageDetail>>() {

        }, callBack);
    }

    /**
     * 审批请假
     */
    public void auditLeave(String loginCode, String token, String userCode, String sharedId,
                           String nType, String auditId, String auditName, int auditState, String auditRemark,
                           RequestCallback<ApiResponse<String>> callBack) {
        // Reuses the qjid and fromtype pair from getLeaveInfo. The decision is sent as an int
        // under audit, the approver's name under auditXm and the approver's id under auditid.
        String method = "ProcedureLeaveAuditLeave";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userCode);
        params.put("qjid", sharedId);
        params.put("fromtype", nType);
        params.put("auditid", auditId);
        params.put("auditXm", auditName);
        params.put("audit", auditState);
        params.put("auditRemark", auditRemark);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

}
