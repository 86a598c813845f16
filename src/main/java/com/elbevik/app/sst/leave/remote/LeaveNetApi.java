/*
 * Wraps the leave calls and the face-recognition relative calls as named server methods. The leave
 * calls are teacher and parent leave lists, a shared leave update, parent-side leave submission
 * and leave detail. The relative calls create, read, update and delete a student's related persons
 * and their face photos. Every method except postForm puts the call's fields into a JSONObject and
 * passes loginCode, the method name, the params, a Gson TypeToken for the expected reply and the
 * callback to the inherited request. postForm instead forwards an arbitrary URL, integer method,
 * tag and string map to request2. The class has no fields, so each call is independent of the
 * others.
 */
package com.elbevik.app.sst.leave.remote;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeFaceInfo;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;
import com.elbevik.app.sst.leave.model.Leave;

import java.util.HashMap;
import java.util.List;

public class LeaveNetApi extends ApiRequestHelper {

    /**
     * 老师获取请假列表：返回列表
     */
    public void getTeacherLeaveList(String loginCode, String token, String classId, String userId
            , int userType, int pageIndex, final String schoolType
            , final RequestCallback<ApiResponse<PageInfo<Leave>>> callBack) {
        // Paging here uses the keys pagesize and pageindex, not the p and ps used by
        // LeaveManageNetApi, and the page size is fixed at 15. userType goes out as an int, and
        // schoolType is passed through unchanged.
        final String method = "GetTeacherLeaveList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userId);
        params.put("classcode", classId);
        params.put("usertype", userType);
        params.put("schoolType", schoolType);
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);

        request(loginCode, method, params, new TypeToken<ApiResponse<PageInfo<Leave>>>() {

        }, callBack);
    }

    /**
     * 家长获取请假列表：返回列表
     */
    public void getStudentParentLeaveList(String loginCode, String token, String userId, int pageIndex
            , final String schoolType, final RequestCallback<ApiResponse<PageInfo<Leave>>> callBack) {
        // Unlike the teacher list, this sends no classcode or usertype: only school, user, school
        // type and paging.
        final String method = "GetStudentParentLeaveList";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userId);
        params.put("schoolType", schoolType);
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);

        request(loginCode, method, params, new TypeToken<ApiResponse<PageInfo<Leave>>>() {

        }, callBack);
    }

    /**
     * 老师家长公用更新请假字段
     */
    public void updateLeave(String loginCode, String leaveId, String isAudit, String token
            , String userId, String userName, String auditRemark, String isLunch, final String schoolType
            , final RequestCallback<ApiResponse<String>> callBack) {
        // The leave is addressed by leaveId under leaveid, and isAudit is sent as a string.
        // auditRemark goes under reason and userName under truename, the same keys addLeave uses
        // for the reason and the student's name.
        final String method = "UpdateLeave";
        JSONObject params = new JSONObject();
        params.put("leaveid", leaveId);
        params.put("isaudit", isAudit);
        params.put("school", token);
        params.put("userid", userId);
        params.put("truename", userName);
        params.put("reason", auditRemark);
        params.put("islunch", isLunch);
        params.put("schoolType", schoolType);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 家长端添加请假
     */
    public void addLeave(String loginCode, String token, String stuId, String stuName, String classId,
                         String className, String remark, String isLucnh, String startTime, String endTime,
                         String teacherId, String teacherName, String isOpenSendSms, final RequestCallback<ApiResponse<String>> callBack) {
        // The student id is sent under userid. isOpenSendSms is a string here, while
        // addLeaveProcedure sends issms as an int. No leave type, day count or qjjieke fields are
        // included.
        final String method = "AddLeave";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", stuId);
        params.put("truename", stuName);
        params.put("classcode", classId);
        params.put("classname", className);
        params.put("reason", remark);
        params.put("islunch", isLucnh);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("tuserid", teacherId);
        params.put("tname", teacherName);
        params.put("issms", isOpenSendSms);

        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 获取请假详情
     */
    public void getLeaveDetail(String loginCode, String token, String userId, String leaveId,
                               final RequestCallback<ApiResponse<Leave>> callBack) {
        // The leave id is sent under the plain key id, not leaveid as in updateLeave.
        final String method = "GetLeaveDetail";
        JSONObject params = new JSONObject();
        params.put("school", token);
        params.put("userid", userId);
        params.put("id", leaveId);
        request(loginCode, method, params, new TypeToken<ApiResponse<Leave>>() {

        }, callBack);
    }

    /**
     * 获取人脸识别人脸分组关联人员列表
     */
    public void getStudentRelativeList(String loginCode, String userId, String token,
                               final RequestCallback<ApiResponse<List<KaoqingStudentRelativeInfo>>> callBack) {
        // The relative calls send the user under camelCase userId rather than userid, while the
        // token still goes under school. The reply is read as a list of
        // KaoqingStudentRelativeInfo.
        final String method = "GetStudentRelativeList";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        request(loginCode, method, params, new TypeToken<ApiResponse<List<KaoqingStudentRelativeInfo>>>() {

        }, callBack);
    }

    /**
     * 新增人脸识别人脸分组关联人员
     */
    public void addStudentRelative(String loginCode, String userId, String token, String relative,
                               final RequestCallback<ApiResponse<KaoqingStudentRelativeInfo>> callBack) {
        // The relative is sent as a single string. The reply is typed as one
        // KaoqingStudentRelativeInfo rather than a string.
        final String method = "AddStudentRelative";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        params.put("relative", relative);
        request(loginCode, method, params, new TypeToken<ApiResponse<KaoqingStudentRelativeInfo>>() {

        }, callBack);
    }

    /**
     * 修改人脸识别人脸分组关联人员
     */
    public void updateStudentRelative(String loginCode, String userId, String token, int relativeId, String relative,
                               final RequestCallback<ApiResponse<String>> callBack) {
        // relativeId is an int that names the existing entry, and the new value is sent under
        // relative.
        final String method = "UpdateStudentRelative";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        params.put("relativeId", relativeId);
        params.put("relative", relative);
        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 删除人脸识别人脸分组关联人员
     */
    public void removeStudentRelative(String loginCode, String userId, String token, int relativeId,
                               final RequestCallback<ApiResponse<String>> callBack) {
        // Removal needs only the user, school and relativeId; no relative text is sent.
        final String method = "RemoveStudentRelative";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        params.put("relativeId", relativeId);
        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 获取人脸识别分组关联人员照片列表
     */
    public void getStudentRelativeFaceList(String loginCode, String userId, String token, int relativeId,
                                  final RequestCallback<ApiResponse<List<KaoqingStudentRelativeFaceInfo>>> callBack) {
        // Face photos are scoped to one related person through relativeId.
        final String method = "GetStudentRelativeFaceList";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        params.put("relativeId", relativeId);
        request(loginCode, method, params, new TypeToken<ApiResponse<List<KaoqingStudentRelativeFaceInfo>>>() {

        }, callBack);
    }

    /**
     * 新增人脸识别分组关联人员照片
     */
    public void addStudentRelativeFace(String loginCode, String userId, String token, int relativeId, String faceUrl,
                               final RequestCallback<ApiResponse<String>> callBack) {
        // The photo is referenced by faceUrl as a string, so no image bytes are sent by this call.
        final String method = "AddStudentRelativeFace";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        params.put("relativeId", relativeId);
        params.put("faceUrl", faceUrl);
        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 删除人脸识别分组关联人员照片
     */
    public void removeStudentRelativeFace(String loginCode, String userId, String token, int relativeId, int relativeFaceId,
                               final RequestCallback<ApiResponse<String>> callBack) {
        // Both the owning relativeId and the photo's own relativeFaceId are sent to pick out the
        // photo.
        final String method = "RemoveStudentRelativeFace";
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", token);
        params.put("relativeId", relativeId);
        params.put("relativeFaceId", relativeFaceId);
        request(loginCode, method, params, new TypeToken<ApiResponse<String>>() {

        }, callBack);
    }

    /**
     * 普通的接口调用
     */
    public <V> void postForm(String url, int method, String tag, HashMap<String, String> params,
                             RequestCallback<ApiResponse<V>> callBack) {
        // Skips the named-method pattern and hands url, method, tag and the string map to
        // request2, with null for two other arguments. The caller chooses V through the callback's
        // type.
        request2(url, method, tag, params, null, new TypeToken<ApiResponse<V>>() {

        }, callBack, null);
    }
}
