/*
 * Collects server endpoint names as short method strings, grouped by feature. The groups cover
 * accounts, payment, web QR login confirmation, card management, push and relation accounts,
 * heartbeat and user config, app pages, and user extension, teacher list and family photos.
 * Callers such as UserApi pass these names to the request helper, so changing a value changes
 * which server method a call reaches. A few entries hold full page addresses instead of method
 * names.
 */
package com.elbevik.app.sst.account.constants;

/**
 * Values are kept exactly as written, mixed capitalisation included. ADD_UPDATE_USER_EXTENSION
 * serves both update methods in UserApi, one sending profile fields and the other wcontext.
 */
public class ApiConstants {

    /************************************ 账号 ************************************/
    //登录接口
    public static final String LOGIN = "Login";
    //新登录接口
    public static final String LOGIN2 = "login2";
    //重置密码
    public static final String RESET_USER_PASS = "ResetUserPass";
    //提交意见反馈
    public static final String SEND_SUGGEST = "SendSuggest";
    //检查关联账号
    public static final String CHECK_RELATION_USER = "CheckRelationUser";
    //添加关联账号
    public static final String ADD_RELATION_USER = "AddRelationUser";
    //切换账号
    public static final String CHANGE_ACCOUNT = "ChangeAccount";
    //发送验证码
    public static final String SEND_VERIFICATION_CODE = "SendVerificationCode";
    //获取验证账号列表
    public static final String GET_VERIFICATION_USER_LIST = "GetVerificationUserList";
    //更新用户密码
    public static final String UPDATE_USER_PASSWORD = "UpdateUserPassword";

    /************************************ 支付 ************************************/
    //获取支付地址
    public static final String GET_GOTO_PAY_URL = "GetGotoPayUrl";
    //创建支付订单
    public static final String CREATE_SST_PAY_ORDER = "CreateSSTPayOrder";
    //查询订单是否付费成功
    public static final String PAY_ORDER_CALLBACK = "PayOrderCallBack";

    /************************************ Web扫码登陆 ************************************/
    //Web端进行扫码登陆后，App端进行确认验证
    public static final String UPDATE_QR_CODE_WEB_LOGIN = "updateQRCodeWebLogin";

    /************************************ 卡管理 ************************************/
    // 卡列表
    public static final String KAOQING_CARD_LIST = "KaoqingCardList";
    //激活卡
    public static final String UPDATE_CARD_ACTIVE = "UpdateCardActive";

    /************************************ 其他 ************************************/
    //提交推送标识
    public static final String SUBMIT_PUSH_VALIDATE = "SubmitPushValidate";
    //关联账号-列表
    public static final String GET_RELATION_USER_LIST = "GetRelationUser4MeList";
    //关联账号-删除
    public static final String REMOVE_RELATION_USER = "RemoveRelationUser";
    // 更新心跳状态
    public static final String UPDATE_HEARTBEAT_STATUS = "UpdateHeartbeatStatus";
    // 获取心跳状态
    public static final String GET_HEARTBEAT_STATUS = "GetHeartbeatStatus";
    // 获取用户配置信息
    public static final String GET_USER_CONFIG_INFO = "GetUserConfigInfo";
    // 浙江授权url
    public static final String ZJ_APP_AUTHOR_URL = "http://www.edu-platform.example/newindex/index/ZJAPPAuthor";
    // 授权接口
    public static final String LU_APP_AUTHORIZE = "LuAppAuthorize";
    //宁夏授权url
    public static final String NX_SST_AUTHOR_URL = "http://www.edu-platform.example/index/NXSSTAuthor";

    /************************************ App H5Url ************************************/
    //App地址
    public static final String APP_URL = "http://i.school-portal.example/v1/app?";
    //条款url
    public static final String CLAUSE_URL = "http://www.school-portal.example/clause.htm";

    /************************************ 用户扩展信息、老师列表、家庭照片 ************************************/
    //新增/更新用户扩展信息
    public static final String ADD_UPDATE_USER_EXTENSION = "AddUpdateUserExtion";
    //获取老师列表
    public static final String GET_STUDENT_TEACHER_LIST = "GetStudentTeacherList";
    //获取家庭照片
    public static final String GET_USER_FAMILY_PHOTO = "GetUserFamilyPhoto";
    //删除家庭照片
    public static final String REMOVE_USER_FAMILY_PHOTO = "RemoveUserFamilyPhoto";
    //新增家庭照片
    public static final String ADD_USER_FAMILY_PHOTO = "AddUserFamilyPhoto";
    //获取应用功能模块列表
    public static final String GET_APP_FUNCTION_MODULE_LIST = "GetAppFunctionModuleList";
}
