/*
 * Builds requests to the server's account endpoints: login, account linking, passwords,
 * verification codes, payment, attendance cards, heartbeat status and push checks. Each method
 * fills a fastjson JSONObject with the keys its endpoint expects. It then hands that object to the
 * inherited request method, together with the caller's tag, an endpoint name, a Gson TypeToken
 * describing the response shape and the callback. loadAccounts and reloadAccounts instead call
 * request2 with a caller-supplied URL and no parameter object. The class keeps no fields of its
 * own; a few methods read shared values from AccountCache, AppPrefs, AppContextLike.instance and
 * JPushInterface.
 */
package com.elbevik.app.sst.account.api;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.model.AccountManagerInfo;
import com.elbevik.app.sst.account.model.AttendanceCard;
import com.elbevik.app.sst.account.model.WhoLinkMe;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AppPermissionRootInfo;
import com.elbevik.app.sst.common.model.ConfigInfo;
import com.elbevik.app.sst.common.model.Employee;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关接口
 *
 */
public class AccountApi extends ApiRequestHelper {

    /**
     * 用户登录
     */
    public void login(String requestTag, String username, String pwd, RequestCallback<ApiResponse<ArrayList<Account>>> callBack) {
        // Sends the raw username and password under the keys "username" and "password"; the
        // response is expected to be a list of Account entries.
        JSONObject param = new JSONObject();
        param.put("username", username);
        param.put("password", pwd);
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<ArrayList<Account>> available at runtime, so Gson can parse the body into
        // that shape; every other method here uses the same pattern.
        request(requestTag, "Login", param, new TypeToken<ApiResponse<ArrayList<Account>>>() {
        }, callBack);
    }
    /**
     * 关联账号
     */
    public void addRelationUser(String requestTag, String userId, String schoolCode,int useAccountType,String studentUserId,
                                String relationUserId, String relationSchoolCode,int relationUseAccountType,String relationStudentUserId, RequestCallback<ApiResponse<String>> callBack) {
        // Sends both sides of the link: the current user's id, school, account type and student
        // id, then the same four values for the account being linked. Keys differ from the
        // parameter names, e.g. schoolCode goes out as "school" and useAccountType as
        // "userAccountType".
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("school", schoolCode);
        param.put("userAccountType", useAccountType);
        param.put("studentUserId", studentUserId);
        param.put("relationUserId", relationUserId);
        param.put("relationSchool", relationSchoolCode);
        param.put("relationUserAccountType", relationUseAccountType);
        param.put("relationStudentUserId", relationStudentUserId);
        request(requestTag, "AddRelationUser", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }


    /**
     * 修改学校登录接口
     */
    public void changeAccount(String requestTag, String loginUserId, int loginUserAccountType, String sourceUserId, String loginStudentUserId,int loginType,RequestCallback<ApiResponse<AccountManagerInfo>> callBack) {
        // The five values are sent unchanged under keys matching their parameter names, and the
        // reply is parsed as a single AccountManagerInfo.
        JSONObject param = new JSONObject();
        param.put("loginUserId", loginUserId);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("sourceUserId", sourceUserId);
        param.put("loginStudentUserId", loginStudentUserId);
        param.put("loginType", loginType);
        request(requestTag, "ChangeAccount", param, new TypeToken<ApiResponse<AccountManagerInfo>>() {
        }, callBack);
    }

    /**
     * Posts userId and relationUserId to "RemoveRelationUser"; removeRelationUserByUser builds the
     * same body for the same endpoint.
     */
    public void removeRelationUser(String requestTag, String userId, String relationUserId, RequestCallback<ApiResponse<String>> callBack) {
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("relationUserId", relationUserId);
        request(requestTag, "RemoveRelationUser", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 检测关联账号
     */
    public void checkRelationUser(String requestTag, String userId, String pwd, String loginUserId, String loginSchoolCode,int loginUserAccountType,String loginStudentUserId, RequestCallback<ApiResponse<List<Account>>> callBack) {
        // The userId argument travels under "username" and pwd under "password", the same keys
        // login uses, while the logged-in user's id and school go under the lowercase keys
        // "loginuserid" and "loginschool".
        JSONObject param = new JSONObject();
        param.put("username", userId);
        param.put("password", pwd);
        param.put("loginuserid", loginUserId);
        param.put("loginschool", loginSchoolCode);
        param.put("loginUserAccountType", loginUserAccountType);
        param.put("loginStudentUserId", loginStudentUserId);
        request(requestTag, "CheckRelationUser", param, new TypeToken<ApiResponse<List<Account>>>() {
        }, callBack);
    }

    /**
     * 意见反馈
     *
     * @param requestTag
     * @param mail
     * @param desc
     * @param callBack
     */
    public void sendSuggest(String requestTag, String school, String mail, String phone, String user, String truename, String desc, RequestCallback<ApiResponse<String>> callBack) {
        // The mail argument is sent under "mailnum"; the other five values keep keys matching
        // their parameter names.
        JSONObject param = new JSONObject();
        param.put("school", school);
        param.put("mailnum", mail);
        param.put("phone", phone);
        param.put("user", user);
        param.put("truename", truename);
        param.put("desc", desc);
        request(requestTag, "SendSuggest", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 修改用户密码
     *
     * @param requestTag
     * @param userId
     * @param userPwd
     * @param userOldPwd
     * @param schoolType
     * @param callBack
     */
    public void resetUserPass(String requestTag, String userId, String userPwd, String userOldPwd, String schoolType,int userAccountType, String studentUserId,RequestCallback<ApiResponse<String>> callBack) {
        // userId is sent as "username", and the new and old passwords as "newpass" and "oldpass";
        // schoolType, account type and student id pass through unchanged.
        JSONObject param = new JSONObject();
        param.put("username", userId);
        param.put("newpass", userPwd);
        param.put("oldpass", userOldPwd);
        param.put("mail", "userMail");
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("studentUserId", studentUserId);
        request(requestTag, "ResetUserPass", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 根据短信验证码修改新密码
     *
     * @param requestTag
     * @param newPwd
     * @param userAccount
     * @param tel
     * @param verificationCode
     * @param isDeleteYzm
     * @param callBack
     */
    public void updateUserPassword(String requestTag, String newPwd, String userAccount, int userAccountType, String tel, String verificationCode, int isDeleteYzm, RequestCallback<ApiResponse<String>> callBack) {
        // userAccount goes out as "userId" and verificationCode as "code"; isDeleteYzm is passed
        // through as an int under the same key used by getVerificationUserList and
        // loginByVerificationCode.
        JSONObject param = new JSONObject();
        param.put("pwd", newPwd);
        param.put("userId", userAccount);
        param.put("userAccountType", userAccountType);
        param.put("tel", tel);
        param.put("code", verificationCode);
        param.put("isDeleteYzm", isDeleteYzm);
        request(requestTag, "UpdateUserPassword", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 发送短信验证码
     *
     * @param requestTag
     * @param tel
     * @param isSendMsg
     * @param callBack
     */
    public void sendVerificationCode(String requestTag, String tel, String from,int isSendMsg, RequestCallback<ApiResponse<String>> callBack) {
        // tel, from and isSendMsg are forwarded unchanged; the reply is only a String.
        JSONObject param = new JSONObject();
        param.put("tel", tel);
        param.put("from", from);
        param.put("isSendMsg", isSendMsg);
        request(requestTag, "SendVerificationCode", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 通过短信验证码获取已关联用户信息
     *
     * @param requestTag
     * @param tel
     * @param verificationCode
     * @param isDeleteYzm
     * @param callBack
     */
    public void getVerificationUserList(String requestTag, String tel, String verificationCode, int isDeleteYzm, RequestCallback<ApiResponse<ArrayList<Account>>> callBack) {
        // Sends the phone number, code and isDeleteYzm flag, and the reply is parsed as a list of
        // Account entries.
        JSONObject param = new JSONObject();
        param.put("tel", tel);
        param.put("code", verificationCode);
        param.put("isDeleteYzm", isDeleteYzm);
        request(requestTag, "GetVerificationUserList", param, new TypeToken<ApiResponse<ArrayList<Account>>>() {
        }, callBack);
    }

    /**
     * 获取成员信息
     *
     * @param requestTag
     * @param contactType 1-学校；2-班级；3-自定义组；
     * @param schoolcode  学校code
     * @param schoolType  学校类型
     * @param linkcode    班级code或自定义组code
     * @param callBack
     */
    @Deprecated
    public void getSchoolUsers(String requestTag, int contactType, String schoolcode, String schoolType, String linkcode, RequestCallback<ApiResponse<List<Employee>>> callBack) {
        // The endpoint and key set both depend on contactType, so requestPath is chosen first and
        // the matching keys are filled inside each branch.
        JSONObject param = new JSONObject();
        String requestPath;
        // contactType 1 uses "SchoolDepathUserList", sending linkcode under "Deptcode".
        if (contactType == 1) {//全校
            requestPath = "SchoolDepathUserList";

            param.put("School", schoolcode);
            param.put("Deptcode", linkcode);

        } else if (contactType == 2 || contactType == 4) {//班级
            requestPath = "SchoolClassUserList";

            param.put("Classcode", linkcode);
            param.put("School", schoolcode);
            param.put("schoolType", schoolType);
        } else if (contactType == 3) {//自定义组
            requestPath = "SchoolCustomDepathUserList";

            param.put("Deptcode", linkcode);
            param.put("School", schoolcode);
        } else {
            // Any other contactType, such as 0 or 5, returns before a request is made, so callBack
            // receives nothing.
            return;
        }
        // Reached only from the three handled branches, each of which has set requestPath.
        request(requestTag, requestPath, param, new TypeToken<ApiResponse<List<Employee>>>() {
        }, callBack);
    }

    /**
     * 生成支付订单
     *
     * @param requestTag
     * @param schoolcode
     * @param userId
     * @param startDate
     * @param endDate
     * @param callBack
     */
    public void createPayOrder(String requestTag, String schoolcode, String userId, String startDate, String endDate, String wxAppId, RequestCallback<ApiResponse<String>> callBack) {
        // startDate travels under the key "form", endDate under "parts" and wxAppId under
        // "weixxinappid"; the reply is a String.
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("school", schoolcode);
        param.put("form", startDate);
        param.put("parts", endDate);
        param.put("weixxinappid", wxAppId);
        request(requestTag, "CreateSSTPayOrder", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 支付回调
     *
     * @param requestTag
     * @param schoolcode
     * @param userId
     * @param startDate
     * @param endDate
     * @param callBack
     */
    public void payOrderCallBack(String requestTag, String schoolcode, String userId, String startDate, String endDate, RequestCallback<ApiResponse<Account>> callBack) {
        // Uses the same four keys as createPayOrder, without the app id, and parses the reply as a
        // single Account.
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("school", schoolcode);
        param.put("form", startDate);
        param.put("parts", endDate);
        request(requestTag, "PayOrderCallBack", param, new TypeToken<ApiResponse<Account>>() {
        }, callBack);
    }

    /**
     * 通过校验码登录
     *
     * @param requestTag
     * @param tel
     * @param verificationCode
     * @param isDeleteYzm
     * @param callBack
     */
    public void loginByVerificationCode(String requestTag, String tel, String verificationCode, int isDeleteYzm, RequestCallback<ApiResponse<ArrayList<Account>>> callBack) {
        // Sends the same three fields as getVerificationUserList, but to the endpoint "login2",
        // and expects the same list-of-Account shape as login.
        JSONObject param = new JSONObject();
        param.put("tel", tel);
        param.put("code", verificationCode);
        param.put("isDeleteYzm", isDeleteYzm);
        request(requestTag, "login2", param, new TypeToken<ApiResponse<ArrayList<Account>>>() {
        }, callBack);
    }

    /**
     * 修改二维码登录状态
     *
     * @param requestTag
     * @param qrCode
     * @param state
     * @param callBack
     */
    public void updateQrCodeWebLogin(String requestTag,String qrCode, String state,RequestCallback<ApiResponse<String>> callBack) {
        // qrCode goes out as "qrcode", and state is forwarded as given.
        JSONObject param = new JSONObject();
        param.put("qrcode", qrCode);
        param.put("state", state);
        request(requestTag, "updateQRCodeWebLogin", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 获取考勤卡情况
     *
     * @param requestTag
     * @param userId
     * @param callBack
     */
    public void getAttendanceCards(String requestTag, String userId, RequestCallback<ApiResponse<AttendanceCard>> callBack) {
        // Only the user id is sent; the reply is parsed as one AttendanceCard.
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        request(requestTag, "KaoqingCardList", param, new TypeToken<ApiResponse<AttendanceCard>>() {
        }, callBack);
    }

    /**
     * 修改考勤卡启用状态（提交的 state 与 active 相反）
     *
     * @param requestTag
     * @param userId
     * @param active
     * @param callBack
     */
    public void updateCardActive(String requestTag, String userId, int active, RequestCallback<ApiResponse<String>> callBack) {
        // As the class doc says, the submitted state is the opposite of the active argument.
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        // active 0 sends state 1; any other value, such as 1 or 2, sends state 0.
        param.put("state", active == 0 ? 1 : 0);
        request(requestTag, "UpdateCardActive", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 获取关联我的用户信息
     *
     * @param requestTag
     * @param userId
     * @param pageSize
     * @param pageIndex
     * @param accountTypeName
     * @param callBack
     */
    public void getRelationUsersForMe(String requestTag, String userId, int pageSize, int pageIndex, int accountTypeName, RequestCallback<ApiResponse<PageInfo<WhoLinkMe>>> callBack) {
        // pageSize goes out as "ps" and pageIndex as "p"; accountTypeName is an int and is sent
        // under "accountType".
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("ps", pageSize);
        param.put("p", pageIndex);
        param.put("accountType", accountTypeName);
        request(requestTag, "GetRelationUser4MeList", param, new TypeToken<ApiResponse<PageInfo<WhoLinkMe>>>() {
        }, callBack);
    }

    /**
     * 移除我的关联(被关联方)
     *
     * @param requestTag
     * @param userId
     * @param relationUserId
     * @param callBack
     */
    public void removeRelationUserByUser(String requestTag, String userId, String relationUserId, RequestCallback<ApiResponse<String>> callBack) {
        // Produces the same body and endpoint as removeRelationUser, so the server sees no
        // difference between the two calls.
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("relationUserId", relationUserId);
        request(requestTag, "RemoveRelationUser", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 获取所有学校
     * @param requestTag
     * @param callBack
     * @param url
     */
    public void loadAccounts(String requestTag, RequestCallback<ApiResponse<List<Account>>> callBack, String url) {

        // request2 takes the full URL from the caller instead of an endpoint name and passes null
        // in place of a parameter object; reloadAccounts makes an identical call.
        request2(requestTag, 0, url, null, null, new TypeToken<ApiResponse<List<Account>>>() {
        }, callBack, null);
    }

    /**
     * 根据秘钥获取账号列表
     * @param requestTag
     * @param callBack
     * @param secretKey
     * @param activation
     */
    public void luAppAuthorize(String requestTag, String secretKey, String activation, RequestCallback<ApiResponse<List<Account>>> callBack) {
        // secretKey is sent under "token".
        JSONObject param = new JSONObject();
        param.put("token", secretKey);
        // "from" is added only when StringUtils.isEmpty reports activation as non-empty; otherwise
        // the body holds just the token.
        if(!StringUtils.isEmpty(activation)){
            param.put("from", activation);
        }
        request(requestTag, "LuAppAuthorize", param, new TypeToken<ApiResponse<List<Account>>>() {
        }, callBack);
    }

    /**
     * 刷新学校列表
     */
    public void reloadAccounts(String requestTag, RequestCallback<ApiResponse<List<Account>>> callBack,String url){
        // Same call as loadAccounts, with the same response type.
        request2(requestTag, 0, url, null, null, new TypeToken<ApiResponse<List<Account>>>() {
        }, callBack, null);
    }

    /**
     * 获取到支付链接
     *
     * @param requestTag
     * @param schoolCode
     * @param userId
     * @param callBack
     */
    public void getGotoPayUrl(String requestTag, String schoolCode,String userId, RequestCallback<ApiResponse<String>> callBack) {
        // Sends the school code and user id; the reply is a String.
        JSONObject param = new JSONObject();
        param.put("school", schoolCode);
        param.put("userId", userId);
        request(requestTag, "GetGotoPayUrl", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }
    /**
     * 获取版本功能列表
     */
    public void getAppFunctionModules(String requestTag, RequestCallback<ApiResponse<AppPermissionRootInfo>> callBack) {
        // An empty JSONObject is passed, so this request carries no fields.
        JSONObject param = new JSONObject();
        request(requestTag, "GetAppFunctionModuleList", param, new TypeToken<ApiResponse<AppPermissionRootInfo>>() {
        }, callBack);
    }

    /**
     * 添加我的账号统计(用户切换时带入原用户信息)
     * @param requestTag
     * @param oldAccount
     * @param newAccount
     * @param type 0 下线，1上线
     * @param callBack
     */
    public void updateHeartbeatStatus(String requestTag, Account oldAccount, Account newAccount, int type, RequestCallback<ApiResponse<String>> callBack) {
        // The device id comes from AppPrefs using the application context held by
        // AppContextLike.instance, not a caller-supplied context; it is sent as both "uuid" and
        // "remark".
        String uuid = AppPrefs.getDeviceId(AppContextLike.instance.getApplicationContext());
        JSONObject param = new JSONObject();
        // These defaults, empty strings and 0, are what get sent when there is no distinct
        // previous account.
        String oldUserId = "";
        String oldSchool = "";
        String oldSchoolCode = "";
        String oldStudentId = "";
        int oldUserAccountType = 0;
        // oldAccount may be null, but newAccount must not be, because it is dereferenced here and
        // below.
        if (oldAccount!=null) {
            oldUserId = oldAccount.getUserId();
            // Example: old id "A" and new id "B" fills the old school, type and student fields.
            // Old id "A" and new id "A", or an empty old id, resets oldUserId to "" and leaves the
            // defaults.
            if(!StringUtils.isEmpty(oldUserId)&&!oldUserId.equals(newAccount.getUserId())){//账号不一样可能为老用户，未登出的情况。
                oldSchool = oldAccount.getScholCode();
                oldSchoolCode = oldAccount.getSchoolType();
                oldUserAccountType = oldAccount.getUserAccountType();
                oldStudentId = oldAccount.getFamilyStudentUserId();
            }else {
                oldUserId = "";
            }
        }
        // heartbeatType is always 1, as in getHeartbeatStatus.
        param.put("heartbeatType", 1);
        param.put("userId", newAccount.getUserId());
        param.put("school", newAccount.getScholCode());
        param.put("schoolType", newAccount.getSchoolType());
        param.put("userAccountType", newAccount.getUserAccountType());
        // type is forwarded as the new account's online state, while oldIsOnline is always sent as
        // 0.
        param.put("isOnline", type);
        param.put("studentUserId", newAccount.getFamilyStudentUserId());
        param.put("oldUserId", oldUserId);
        param.put("oldSchool", oldSchool);
        param.put("oldSchoolType", oldSchoolCode);
        param.put("oldUserAccountType", oldUserAccountType);
        param.put("oldIsOnline", 0);
        param.put("oldStudentUserId", oldStudentId);
        // clientType is fixed at 2 for this client, matching getHeartbeatStatus.
        param.put("clientType", 2);//Android 客户端为 2
        param.put("uuid", uuid);
        param.put("remark", uuid);
        request(requestTag, "UpdateHeartbeatStatus", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 查询用户配置信息
     * @param requestTag
     * @param user
     * @param isDrawer
     * @param callBack
     */
    public void getUserConfigInfo(String requestTag, Account user, boolean isDrawer, RequestCallback<ApiResponse<ConfigInfo>> callBack) {
        // isAdmin is true only for identity 1, 2 or 5, and is then sent as isSupplyTeacher 1; any
        // other identity sends 0. user must be non-null.
        boolean isAdmin = user.getIdentity()== 2 || user.getIdentity()== 5 || user.getIdentity()== 1;
        JSONObject param = new JSONObject();
        param.put("userId", user.getUserId());
        param.put("userAccountType", user.getUserAccountType());
        param.put("studentUserId", user.getFamilyStudentUserId());
        param.put("schoolType", user.getSchoolType());
        param.put("school",  user.getSchoolCode());
        param.put("classcode", user.getClassCode());
        // classcode and oldclasscode both receive the current class code.
        param.put("oldclasscode", user.getClassCode());
        // The flag is inverted: isDrawer true sends isOpen 0, and false sends 1.
        param.put("isOpen", isDrawer?0:1);
        param.put("isSupplyTeacher", isAdmin?1:0);
        request(requestTag, "GetUserConfigInfo", param, new TypeToken<ApiResponse<ConfigInfo>>() {
        }, callBack);
    }

    /**
     * 查询上线状态
     * @param requestTag
     * @param user
     * @param uuId
     * @param callBack
     */
    public void getHeartbeatStatus(String requestTag, Account user, String uuId, RequestCallback<ApiResponse<String>> callBack) {
        // Sends the same identity keys as the new-account half of updateHeartbeatStatus, but takes
        // uuId from the caller instead of reading AppPrefs.
        JSONObject param = new JSONObject();
        param.put("heartbeatType", 1);
        param.put("userId", user.getUserId());
        param.put("userAccountType", user.getUserAccountType());
        param.put("school", user.getScholCode());
        param.put("schoolType", user.getSchoolType());
        param.put("studentUserId", user.getFamilyStudentUserId());
        param.put("clientType", 2);//Android 客户端为 2
        param.put("uuid", uuId);
        request(requestTag, "GetHeartbeatStatus", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);
    }

    /**
     * 提交JPush推送校验
     * @param context
     * @param requestTag
     * @param msgId
     * @param callBack
     */
    public void submitPushValidate(Context context,String requestTag, String msgId, String time, RequestCallback<ApiResponse<String>> callBack) {
        // The user id and school code come from AccountCache for the given context rather than
        // from an Account argument, and the token is the JPush registration ID.
        String userId = AccountCache.getUserId(context);
        String schoolCode = AccountCache.getSchoolCode(context);
        String userToken = JPushInterface.getRegistrationID(context);
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("school", schoolCode);
        param.put("msgId", msgId);
        // pushDevice 2 and device "android" are fixed values, and time is forwarded unchanged
        // under "PushTime".
        param.put("pushDevice", 2);
        param.put("device", "android");
        param.put("token", userToken);
        param.put("PushTime", time);
        request(requestTag, "SubmitPushValidate", param, new TypeToken<ApiResponse<String>>() {
        }, callBack);

    }
}
