/*
 * Builds JSON request bodies for account, password, feedback, class-management, family-member and
 * push-token calls, and hands each one to the inherited apiCenter under a named remote method,
 * with the result delivered to the caller's OnSyncListener. Each method makes a fresh fastjson
 * JSONObject, copies its arguments in under the server's field names, and calls apiCenter.request
 * at most once. The spelling and letter case of those names differ between methods and must be
 * kept exactly. Two methods pick the remote method from a type code, and getLoginPushToken adds
 * ctoken only in some cases. AccountApi declares no fields of its own.
 */
package com.elbevik.app.sst.module.account.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.model.Account;

import java.util.List;

public class AccountApi extends BaseAppApi {

    /**
     * Passes the request center up to BaseAppApi; every method below sends through the inherited
     * apiCenter.
     */
    public AccountApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 新增账号
     *
     * @param userName
     * @param passWord
     * @param loginUseId
     * @param loginSchool
     * @param accountType
     * @param studentUserId
     * @param onSyncListener
     */
    public void getAddAccount(String userName, String passWord, String loginUseId, String loginSchool, int accountType, String studentUserId, OnSyncListener onSyncListener) {
        // username and password carry the account being added, and the loginUseId, loginSchool,
        // accountType and studentUserId arguments go under login-prefixed keys whose case is mixed
        // (loginuserid beside loginUserAccountType).
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("username", userName);
        jsonParam.put("password", passWord);
        jsonParam.put("loginuserid", loginUseId);
        jsonParam.put("loginschool", loginSchool);
        jsonParam.put("loginUserAccountType", accountType);
        jsonParam.put("loginStudentUserId", studentUserId);
        apiCenter.request("CheckRelationUser", jsonParam, onSyncListener);
    }

    /**
     * 意见反馈
     *
     * @param school
     * @param mailNum
     * @param phoneNum
     * @param user
     * @param trueName
     * @param desc
     * @param onSyncListener
     */
    public void getFeedbackMessage(String school, String mailNum, String phoneNum, String user, String trueName, String desc, OnSyncListener onSyncListener) {
        // All keys are lowercase, mailNum is sent as mailnum, and phoneNum is sent as phone.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", school);
        jsonParam.put("mailnum", mailNum);
        jsonParam.put("phone", phoneNum);
        jsonParam.put("user", user);
        jsonParam.put("truename", trueName);
        jsonParam.put("desc", desc);
        apiCenter.request("SendSuggest", jsonParam, onSyncListener);

    }

    /**
     * 作业提醒
     *
     * @param userCode
     * @param content
     * @param classCode
     * @param isSendSms
     * @param homeworkCode
     * @param onSyncListener
     */
    public void getMissionRemind(String userCode, String content, String classCode, String isSendSms, String homeworkCode, OnSyncListener onSyncListener) {
        // isSendSms is passed through as a String, not a boolean, and homeworkCode is sent as
        // workid.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userid", userCode);
        jsonParam.put("content", content);
        jsonParam.put("classcode", classCode);
        jsonParam.put("issendsms", isSendSms);
        jsonParam.put("workid", homeworkCode);
        apiCenter.request("AddHomeWorkReminded", jsonParam, onSyncListener);
    }

    /**
     * 修改密码
     *
     * @param userCode
     * @param newPass
     * @param oldPass
     * @param mail
     * @param schoolCode
     * @param userType
     * @param relUserCode
     * @param onSyncListener
     */
    public void getChangePSW(String userCode, String newPass, String oldPass, String mail, String schoolCode, int userType, String relUserCode, OnSyncListener onSyncListener) {
        // schoolCode goes under schoolType and relUserCode under studentUserId; getPasswordChange
        // uses the same ResetUserPass method with the same keys.
        JSONObject json = new JSONObject();
        json.put("username", userCode);
        json.put("newpass", newPass);
        json.put("oldpass", oldPass);
        json.put("mail", mail);
        json.put("schoolType", schoolCode);
        json.put("userAccountType", userType);
        json.put("studentUserId", relUserCode);
        apiCenter.request("ResetUserPass", json, onSyncListener);
    }

    /**
     * 根据获取的验证码重新设置密码
     *
     * @param pwd            密码值
     * @param userid         用户Id
     * @param usertype       用户类型
     * @param tel            手机号
     * @param code           验证码
     * @param onSyncListener
     */
    public void getForgetPSW(String pwd, String userid, int usertype, String tel, String code, OnSyncListener onSyncListener) {
        // The int usertype is sent as userAccountType, and userid is sent under the camel-case key
        // userId.
        JSONObject json = new JSONObject();
        json.put("pwd", pwd);
        json.put("userId", userid);
        json.put("userAccountType", usertype);
        json.put("tel", tel);
        json.put("code", code);
        apiCenter.request("UpdateUserPassword", json, onSyncListener);
    }

    /**
     * 重置密码获取验证码
     *
     * @param tel
     * @param onSyncListener
     */
    public void getSendVerifyCode(String tel, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("tel", tel);
        apiCenter.request("SendVerificationCode", jsonParam, onSyncListener);
    }

    /**
     * 验证码验证
     *
     * @param tel
     * @param code
     * @param onSyncListener
     */
    public void getResetPSWList(String tel, String code, OnSyncListener onSyncListener) {
        // Uses the same tel and code keys that getForgetPSW sends.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("tel", tel);
        jsonParam.put("code", code);
        apiCenter.request("GetVerificationUserList", jsonParam, onSyncListener);
    }

    /**
     * 获取用户管理部门列表
     *
     * @param type
     * @param school
     * @param usercode
     * @param usertype
     * @param Mailnum
     * @param onSyncListener
     */
    public void getGradeMgmtDept(int type, String school, String usercode, int usertype, String Mailnum, String schoolType, int userAccountType, String studentUserId, OnSyncListener onSyncListener) {
        // This default means a type other than 1, 2 or 3 still sends a request; for example, type
        // 5 calls SchoolClassList with only schoolType, userAccountType and studentUserId.
        String method = "SchoolClassList";
        JSONObject jsonParam = new JSONObject();
        if (type == 1) {
            method = "SchoolDepathList";
            jsonParam.put("school", school);
        } else if (type == 2) {
            method = "SchoolClassList";
            jsonParam.put("usercode", usercode);
            jsonParam.put("school", school);
            jsonParam.put("usertype", usertype);
        } else if (type == 3) {
            method = "SchoolCustomDepathList";
            jsonParam.put("Mailnum", Mailnum);
            jsonParam.put("Usertype", usertype);
            jsonParam.put("School", school);
        }
        // These three fields are added whatever the type is.
        jsonParam.put("schoolType", schoolType);
        jsonParam.put("userAccountType", userAccountType);
        jsonParam.put("studentUserId", studentUserId);
        apiCenter.request(method, jsonParam, onSyncListener);
    }

    /**
     * 获取学生/班级管理列表
     *
     * @param type
     * @param school
     * @param deptCode
     * @param onSyncListener
     */
    public void getGradePeopleMgmtList(int type, String school, String deptCode, OnSyncListener onSyncListener) {
        // method starts as null, and the else branch returns before any request, so for other
        // types no request is made and the listener is never called.
        String method = null;
        JSONObject jsonParam = new JSONObject();
        if (type == 1) {
            method = "SchoolDepathUserList";
            jsonParam.put("School", school);
            jsonParam.put("Deptcode", deptCode);
        } else if (type == 2) {
            method = "SchoolClassUserList";
            // For type 2 the deptCode argument is sent as the class code under Classcode.
            jsonParam.put("Classcode", deptCode);
            jsonParam.put("School", school);
        } else if (type == 3) {
            method = "SchoolCustomDepathUserList";
            jsonParam.put("Deptcode", deptCode);
            jsonParam.put("School", school);
        } else {
            return;
        }
        apiCenter.request(method, jsonParam, onSyncListener);
    }

    /**
     * 获取班级的审核模式
     *
     * @param school
     * @param classCode
     * @param onSyncListener
     */
    public void getGradePeopleGetAS(String school, String classCode, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", school);
        jsonParam.put("classcode", classCode);
        apiCenter.request("SchoolClassInfo", jsonParam, onSyncListener);
    }

    /**
     * 修改班级审核模式
     *
     * @param handlerId
     * @param school
     * @param auditcode
     * @param classCode
     * @param onSyncListener
     */
    public void getGradePeopleUpdateAS(String handlerId, String school, int auditcode, String classCode, OnSyncListener onSyncListener) {
        // handlerId is sent as user and the int auditcode as auditcode; getGradePeopleGetAS reads
        // the class information with the same school and classcode keys.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("user", handlerId);
        jsonParam.put("school", school);
        jsonParam.put("auditcode", auditcode);
        jsonParam.put("classcode", classCode);
        apiCenter.request("UpdateClassAudit", jsonParam, onSyncListener);
    }

    /**
     * 禁/解-班级/学生
     *
     * @param userCode
     * @param school
     * @param auditcode
     * @param cmd
     * @param onSyncListener
     */
    public void getGradePeopleGagState(String userCode, String school, int auditcode, String cmd, OnSyncListener onSyncListener) {
        // Both auditcode and the cmd string go to UpdateUserAudit, keyed by the user code under
        // user.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("user", userCode);
        jsonParam.put("school", school);
        jsonParam.put("auditcode", auditcode);
        jsonParam.put("cmd", cmd);
        apiCenter.request("UpdateUserAudit", jsonParam, onSyncListener);
    }

    /**
     * 邀请老师/家长
     *
     * @param usercode
     * @param busers
     * @param bmails
     * @param trueName
     * @param school
     * @param onSyncListener
     */
    public void getGradePeopleInvite(String usercode, List<String> busers, List<String> bmails, String trueName, String school, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("user", usercode);
        // Each list is passed through StringUtils.join with a pipe separator, so buser and bmail
        // each travel as one string; the school goes under bschool.
        jsonParam.put("buser", StringUtils.join(busers, "|"));
        jsonParam.put("bmail", StringUtils.join(bmails, "|"));
        jsonParam.put("truename", trueName);
        jsonParam.put("bschool", school);
        apiCenter.request("SendYaoqing", jsonParam, onSyncListener);
    }


    /**
     * 设置推送token
     *
     * @param account
     * @param token
     * @param ctoken
     * @param packageId
     * @param onSyncListener
     */
    public void getLoginPushToken(Account account, String token, String ctoken, int packageId, OnSyncListener onSyncListener) {
        // account is dereferenced directly for user, school and class code, so it must not be
        // null.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("user", account.getUserId());
        jsonParam.put("school", account.getSchoolCode());
        jsonParam.put("token", token);
        jsonParam.put("device", "android");
        jsonParam.put("wclas", account.getClassCode());
        // ctoken is sent only when StringUtils.isEmpty reports it non-empty and it differs from
        // token; with token A, a ctoken of A is left out and a ctoken of B is sent.
        if (!StringUtils.isEmpty(ctoken) && !ctoken.equals(token)) {
            jsonParam.put("ctoken", ctoken);
        }
        jsonParam.put("packageId", packageId);
        apiCenter.request("SetUserToken", jsonParam, onSyncListener);
    }

    /**
     * 获取学校配置信息
     *
     * @param schoolCode
     * @param onSyncListener
     */
    public void getLoginSchoolServer(String schoolCode, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", schoolCode);
        apiCenter.request("GetUserConfigInfo", jsonParam, onSyncListener);
    }

    /**
     * 修改密码(账号管理)
     *
     * @param username
     * @param newpass
     * @param oldpass
     * @param schoolCode
     * @param curUserType
     * @param studentUserId
     * @param onSyncListener
     */
    public void getPasswordChange(String username, String newpass, String oldpass, String schoolCode, int curUserType, String studentUserId, OnSyncListener onSyncListener) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("username", username);
        jsonParam.put("newpass", newpass);
        jsonParam.put("oldpass", oldpass);
        // The mail field is a fixed literal here; otherwise the body matches getChangePSW.
        jsonParam.put("mail", "userMail");
        jsonParam.put("schoolType", schoolCode);
        jsonParam.put("userAccountType", curUserType);
        jsonParam.put("studentUserId", studentUserId);
        apiCenter.request("ResetUserPass", jsonParam, onSyncListener);
    }

    /**
     * 忘记密码
     *
     * @param usertype
     * @param mobile
     * @param onSyncListener
     */
    public void getFindPassword(int usertype, String mobile, OnSyncListener onSyncListener) {
        // usertype and mobile go to ForgetPass, separate from the code-based reset that
        // SendVerificationCode and UpdateUserPassword use.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("usertype", usertype);
        jsonParam.put("mobile", mobile);
        apiCenter.request("ForgetPass", jsonParam, onSyncListener);
    }

    /**
     * 家长管理
     *
     * @param userId
     * @param userAccountType
     * @param schoolType
     * @param studentUserId
     * @param mCallBack
     */
    public void getFamilyList(String userId, int userAccountType, String schoolType, String studentUserId, OnSyncListener mCallBack) {
        // These four identity fields (userId, userAccountType, schoolType, studentUserId) are also
        // sent by delFamilyUser, inviteFamilyUser and updateFamilyUser.
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("userAccountType", userAccountType);
        obj.put("schoolType", schoolType);
        obj.put("studentUserId", studentUserId);
        apiCenter.request("GetFamilyUserList", obj, mCallBack);
    }

    /**
     * 删除家长
     *
     * @param userId
     * @param userAccountType
     * @param schoolType
     * @param studentUserId
     * @param tel
     * @param mCallBack
     */
    public void delFamilyUser(String userId, int userAccountType, String schoolType, String studentUserId, String tel, OnSyncListener mCallBack) {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("schoolType", schoolType);
        obj.put("userAccountType", userAccountType);
        obj.put("studentUserId", studentUserId);
        // tel names which family member RemoveFamilyUser removes.
        obj.put("tel", tel);
        apiCenter.request("RemoveFamilyUser", obj, mCallBack);
    }

    /**
     * 邀请家长
     *
     * @param userCode
     * @param avatar
     * @param trueName
     * @param tel
     * @param password
     * @param relationShip
     * @param schoolCode
     * @param schoolType
     * @param studentUserId
     * @param userAccountType
     * @param mCallBack
     */
    public void inviteFamilyUser(String userCode, String avatar, String trueName, String tel,
                                 String password, String relationShip, String schoolCode, String schoolType, String studentUserId,
                                 int userAccountType, OnSyncListener mCallBack) {
        JSONObject obj = new JSONObject();
        obj.put("userId", userCode);
        obj.put("avatar", avatar);
        obj.put("truename", trueName);
        obj.put("tel", tel);
        obj.put("pwd", password);
        // The relationship goes under the key relatioship, the same spelling that updateFamilyUser
        // sends.
        obj.put("relatioship", relationShip);
        // isMaster is always the string "0" for a family member added here.
        obj.put("isMaster", "0");
        // Both school (from schoolCode) and schoolType are sent, unlike the other family calls,
        // which send only schoolType.
        obj.put("school", schoolCode);
        obj.put("schoolType", schoolType);
        obj.put("studentUserId", studentUserId);
        obj.put("userAccountType", userAccountType);
        apiCenter.request("AddFamilyUser", obj, mCallBack);
    }

    /**
     * 编辑家长
     *
     * @param userId
     * @param tel
     * @param avatar
     * @param relationShip
     * @param schoolType
     * @param studentUserId
     * @param userAccountType
     * @param mCallBack
     */
    public void updateFamilyUser(String userId, String tel, String avatar, String relationShip, String schoolType, String studentUserId, int userAccountType, OnSyncListener mCallBack) {
        JSONObject obj = new JSONObject();
        // Unlike inviteFamilyUser, this body has no pwd, truename, school or isMaster fields.
        obj.put("userId", userId);
        obj.put("tel", tel);
        obj.put("avatar", avatar);
        obj.put("relatioship", relationShip);
        obj.put("schoolType", schoolType);
        obj.put("studentUserId", studentUserId);
        obj.put("userAccountType", userAccountType);
        apiCenter.request("UpdateFamilyUser", obj, mCallBack);
    }

}
