/*
 * Holds the app's shared constants: integer request codes, type and state codes, string keys and
 * values, and groups of Android permission names, all as public static final fields of one class
 * with no methods. Code that starts a request and code that handles its answer both read the same
 * field here, so the two sides agree on one value. The int and String fields are compile-time
 * constants, so Java copies their values into each class that reads them, and every such class
 * must be rebuilt after a value changes. Many groups reuse the same small numbers, so a value
 * means something only together with the group it was read from.
 */
package com.elbevik.app.sst.common.constant;

import android.Manifest;

/**
 * Has no instance state; members are grouped by the feature that uses them rather than by value,
 * so fields near each other often reuse the same numbers.
 */
public class CommonConst {
    /**
     * The side that stores a value under one of these keys and the side that reads it must both
     * take the key from here; if one side keeps the old text after the other changes it, the
     * lookup misses.
     */
    public static final String EXTRA_GROUP_INFO = "extra.upload.queue.groupInfo";
    public static final String EXTRA_UPLOAD_QUEUE_GROUPID = "extra.upload.queue.groupId";
    /**
     * DEVICE_TYPE_ANDROID and CLIENT_TYPE_ANDROID further down both hold 2 but are separate
     * fields, so changing one leaves the other as it was.
     */
    public static final int DEVICE_TYPE_ANDROID = 2;
    /**
     * Network types run 0 to 3 with 0 meaning no connection, so a test such as type >
     * NET_WORK_TYPE_NO tells any connection apart from none.
     */
    public static final int NET_WORK_TYPE_NO = 0;
    public static final int NET_WORK_TYPE_WIFI = 1;
    public static final int NET_WORK_TYPE_WAP = 2;
    public static final int NET_WORK_TYPE_NET = 3;
    /**
     * Teacher is 1 and student is 2 here; the Chinese labels TYPE_ATTENDANCE_* further down are
     * separate string fields with no link to these numbers.
     */
    public static final int ATTENDANCE_TYPE_TEACHER = 1;
    public static final int ATTENDANCE_TYPE_STUDENT = 2;
    /**
     * The five database operation codes 1 to 5 are all distinct, so one switch can dispatch every
     * one of them.
     */
    public static final int DB_TYPE_QUERY_LOCAL_ALL = 1;
    public static final int DB_TYPE_DEL_ITEM = 2;
    public static final int DB_TYPE_QUERY_UN_COMPLETE = 3;
    public static final int DB_TYPE_RESEND_BACTH_ITEM = 4;
    public static final int DB_TYPE_UPDATE_ITEM_QUEUE = 5;
    /**
     * Resend types are not listed in numeric order: batch uploading is 0, timeline is 1 and batch
     * failure is 2.
     */
    public static final int RESEND_TYPE_TIMELINE = 1;
    public static final int RESEND_TYPE_BATCH_UPLOAD_UPLOADING = 0;
    public static final int RESEND_TYPE_BATCH_UPLOAD_FAILURE = 2;
    public static final String EXTRA_UNREAD_REMIND_MODULE = "extra.unread.remind.module";

    /**
     * The six evaluation kinds are numbered 1 to 6 with no gap, so a value outside 1..6 matches
     * none of them.
     */
    public static final int CORE_TYPE_WORD_EVAL = 1;//单词评估
    public static final int CORE_TYPE_SENT_EVAL = 2;//句子评估
    public static final int CORE_TYPE_PARAGRAPH_EVAL = 3;//段落评估
    public static final int CORE_TYPE_SENT_TRANSLATE = 4;//句子翻译
    public static final int CORE_TYPE_STORY_RETELLING = 5;//故事复述
    public static final int CORE_TYPE_SITUATIONAL = 6;//情景对话
    /**
     * Share scopes are the strings "0" to "2", not ints, so they must be compared with equals
     * rather than ==, and the int 0 never equals REQUEST_SHARE_PERSONAL.
     */
    public static final String REQUEST_SHARE_PERSONAL = "0";//分享至个人
    public static final String REQUEST_SHARE_CLASS = "1";//分享至班级
    public static final String REQUEST_SHARE_SCHOOL = "2";//分享至学校
    public static final String REQUEST_AUDIT = "audit";
    public static final String REQUEST_RECOMMEND = "recommend";
    /**
     * These are hex: 0x51, 0x50, 0x52 and 0x53 below are 81, 80, 82 and 83 in decimal.
     */
    public static final int REQUST_CODE_USER_INFORM = 0x51;//用户信息报到
    public static final int REQUST_CODE_PUBLISH = 0x50;//发布成功
    public static final int REQUST_CODE_UPLODE_IMAGE = 0x52;//在线报到上传图片
    public static final int REQUEST_CODE_SEL_COURSEWARE = 0x53;//选择闪课课件
    /**
     * 0x16 is 22 in decimal, between REQUESTCODE_EDIT_USERICON_PHOTO (21) and
     * REQUESTCODE_SELECT_USER (23) further down; the three differ, so one result handler can take
     * all of them.
     */
    public static final int REQUST_CODE_UPDATE_USER_INFORM = 0x16;//用户信息 更新
    /**
     * These two are written in decimal; as hex they would be 0x120 and 0x121, values no other
     * field here uses.
     */
    public static final int REQUST_CODE_STUDY_TRACK = 288;//学习记载
    public static final int REQUST_CODE_LEARNING_APP = 289;//学习应用
    /**
     * Permission request codes run 1 to 9 and then 0x10; the picture and video codes near the end
     * reuse 4, 5, 6, 7, 8 and 9, so a handler must know which kind of request it is answering.
     */
    public static final int REQUEST_CODE_PERMISSION_CALENDAR = 0x1;  //日历
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 0x2;    //照相机
    public static final int REQUEST_CODE_PERMISSION_CONTACTS = 0x3;  //联系人
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 0x4;  //定位信息
    public static final int REQUEST_CODE_PERMISSION_MICROPHONE = 0x5;//麦克风
    public static final int REQUEST_CODE_PERMISSION_PHONE = 0x6;     //手机
    public static final int REQUEST_CODE_PERMISSION_SENSORS = 0x7;   //传感器
    public static final int REQUEST_CODE_PERMISSION_SMS = 0x8;       //短信
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 0x9;   //外部存储
    /**
     * 0x10 is 16, not 10, and REQUESTCODE_SYNC is also 16, so a switch listing both as case labels
     * would not compile.
     */
    public static final int REQUEST_CODE_PERMISSION_AUDIO = 0x10;   //录音
    /**
     * 0x37, 0x38 and 0x39 are 55, 56 and 57 in decimal.
     */
    public static final int REQUEST_CODE_CLASS_LIST = 0x37;//班级列表
    public static final int REQUEST_CODE_PERSONAL_INFO = 0x38;//用户信息
    public static final int REQUEST_CODE_UPDATE_USER_AUDIT = 0x39;//账号期限 校验
    /**
     * With the lines below, this stretch uses 0x30 to 0x36 (48 to 54) once each, listed out of
     * numeric order.
     */
    public static final int REQUEST_CODE_CYZZ_DEKT_COUNT = 0x36;//请求常用资源，电客通次数
    public static final int REQUEST_CODE_COLLECTION = 0x31;//查询资源是否收藏
    public static final int REQUEST_CODE_SYNC_OBJECT = 0x30;//同步教育对象
    public static final int REQUEST_CODE_GUIDE = 0x32;//GUIDE
    public static final int REQUEST_CODE_SHARE_IN = 0x33;//分享至个人和学校
    public static final int REQUEST_CODE_SHARE_OUT = 0x34;//分享至班级
    public static final int REQUEST_CODE_MESSAGE = 0x35;//移动互联网 信息通知
    /**
     * These two are 1 and 2, and TYPE_SCHOOL to TYPE_ORIGINAL below reuse 1 to 4 with another
     * meaning.
     */
    public static final int STUDENT_COMPLETE_TYPE = 1;///学生完成状态
    public static final int SUBJECT_SCORE_TYPE = 2;//列出科目及所得分
    public static final int TYPE_SCHOOL = 1;//校园空间
    public static final int TYPE_CLASS = 2;//班级空间
    public static final int TYPE_USER = 3;//人员空间
    public static final int TYPE_ORIGINAL = 4;//原创
    public static final int TYPE_VIDEO_RECORD_TAKE = 1;//  摄像头录制
    public static final int TYPE_VIDEO_RECORD_LOCAL = 2;//  本地视频
    /**
     * These are literal Chinese text rather than codes, so any match against them depends on the
     * exact characters; their text is the same as the labels on TYPE_SCHOOL and TYPE_CLASS.
     */
    public static final String TYPE_TRENDS_SCHOOL = "校园空间";
    public static final String TYPE_TRENDS_CLASS = "班级空间";
    /**
     * The classroom delete actions start at 3, not 1.
     */
    public static final int CLASSROMM_DELETE_IMAGES = 3;//  删除单个图片
    public static final int CLASSROMM_DELETE_TEXT = 4;//  删除文本
    /**
     * Leading zeros do not change the value: 0x0019 is 25, and 0x0020 to 0x0029 are 32 to 41, so
     * the series jumps from 25 to 32 rather than stepping from 19 to 20.
     */
    public static final int REQUEST_CODE_COMMENT_LIST = 0x0019;//评论列表
    public static final int REQUEST_CODE_COMMENT_ADD = 0x0020;//评论 和 点赞
    public static final int REQUEST_CODE_COMMENT_DELETE = 0x0021;//删除评论
    public static final int REQUEST_CODE_PRAISE = 0x0022;//点赞
    public static final int REQUEST_CODE_ADD_NEW = 0x0023;//申请入口添加图标
    public static final int REQUEST_CODE_DELETE = 0x0024;//删除申请
    public static final int REQUEST_CODE_RECOMMEND = 0x0025;//推荐申请
    public static final int REQUEST_CODE_SELECT_TYPE = 0x0026;//选择申请类型
    public static final int REQUEST_CODE_SEARCH = 0x0027;//搜索审核 或 推荐
    public static final int REQUEST_CODE_DETAIL = 0x0028;//申请详情
    public static final int REQUEST_CODE_LIST = 0x0029;//审核 或 推荐  列表
    /**
     * The four resource types cover 1 to 4 with no gap, but are listed as 4, 1, 3, 2.
     */
    public static final int KJ_TYPE = 4;   //校本资源（区属,镇镇，校级）
    public static final int KC_TYPE = 1;   //快户
    public static final int SP_TYPE = 3;   //视屏
    public static final int TP_TYPE = 2;   //图片教学法
    /**
     * Relation roles are two-character strings "01" to "07"; the leading zero is part of the
     * value, so "1" does not equal ROLE_OTHER.
     */
    public static final String ROLE_OTHER = "01";  //其他
    public static final String ROLE_FATHER = "02"; //父亲
    public static final String ROLE_MATHER = "03";//母亲
    public static final String ROLE_GRANDFATHER = "04";//祖父
    public static final String ROLE_GRANDMOTHER = "05";//祖母
    public static final String ROLE_MATERNAL_GRANDFATHER = "06";//外公
    public static final String ROLE_MATERNAL_GRANDMOTHER = "07";//外婆
    /**
     * The family group counts down from 0x78 (120) to 0x72 (114), with 0x73 listed after 0x72.
     */
    public static final int REQUEST_CODE_GET_FAMILY_USER = 0x78;   //亲情通通用 获取家庭账号列表
    public static final int REQUEST_CODE_GET_GROWID = 0x77;   //亲情通通用 获取成长档案 成长树ID
    public static final int REQUEST_CODE_ADD_RELATION_USER = 0x76;   //亲情通通用 添加亲属
    public static final int REQUEST_CODE_QUEUE_SELECT_PHOTO = 0x75;//上传队列图片
    public static final int REQUEST_CODE_INVITE_TXL = 0x74;//邀请同事
    public static final int REQUEST_CODE_ATTENDANCE_LIST = 0x72;//考勤列表
    public static final int REQUEST_CODE_UPDATE_CARD_ACTIVE = 0x73;//亲情通 卡激活
    /**
     * 0x69, 0x68 and 0x67 are 105, 104 and 103; 0x66 (102) is used by REQUEST_CHILD_TASK_LIST
     * further down.
     */
    public static final int REQUEST_CODE_SIGN = 0x69;//考勤签到 或 排队
    public static final int REQUEST_CODE_SIGN_STATE = 0x68;//考勤学生状态
    public static final int REQUEST_CODE_GROWTH_ADD = 0x67;//亲情通 成长树
    /**
     * 0x64 is 100 in decimal, not 64; REQUEST_CODE_ACTIVE_LIST two lines below is 0x40, which is
     * 64.
     */
    public static final int REQUEST_OPENDATE_AUDIT = 0x64;//开通有效期申请
    public static final int REQUEST_VISITORS_ADD = 0x65;//访客登记
    public static final int REQUEST_CODE_ACTIVE_LIST = 0x40;//活动列表
    public static final int REQUEST_VISITORS_AUDIT = 0x63;//  访客审核
    public static final int VISITORS_ALL_RECORD = 0;//  所有记录
    public static final int VISITORS_MY_RECORD = 1;//  我的记录
    /**
     * The classroom request kinds are 1 and 2; REQUEST_CLASSROOM_EDIT is the decimal 98 (0x62),
     * next to 0x63 (99) above but not equal to it.
     */
    public static final int CLASSROOM_REQUEST_CLASS = 1;// 实时课堂，各种班级
    public static final int CLASSROOM_REQUEST_LIST = 2;// 实时课堂，列表
    public static final int REQUEST_CLASSROOM_EDIT = 98;// 实时课堂，编辑
    /**
     * Visitor statuses and the general STATUS_* codes below use the same 0, 1 and 2 for waiting,
     * passed and refused, so the two sets match value for value.
     */
    public static final int VISITORS_STATUS_WAIT = 0;//  待审核
    public static final int VISITORS_STATUS_AGREE = 1;//  通过
    public static final int VISITORS_STATUS_REFUSE = 2;//  拒绝
    public static final int STATUS_WAIT = 0;//  待审核
    public static final int STATUS_PASS = 1;//  通过
    public static final int STATUS_NOPASS = 2;//  不通过
    /**
     * Audit outcomes appear twice: as int request codes 0x41 and 0x42 (65 and 66) and as the
     * strings "1", "-1" and "0"; in the string form refusal is "-1", while the int STATUS_NOPASS
     * above is 2.
     */
    public static final int REQUEST_CODE_AUDIT_PASS = 0x41;//审核通过
    public static final String REQUEST_AUDIT_PASS = "1";//审核通过
    public static final int REQUEST_CODE_AUDIT_NOPASS = 0x42;//审核拒绝
    public static final String REQUEST_AUDIT_NO_PASS = "-1";//审核拒绝
    public static final String REQUEST_AUDIT_STATE = "0";////待审核
    /**
     * 0x43 is 67, the next value after the two audit request codes.
     */
    public static final int REQUEST_CODE_PRAISE_REMOVE = 0x43;//删除点赞
    /**
     * From here to REQUEST_CODE_EDIT, each hex value from 0x79 to 0x89 (121 to 137) is used once,
     * not in listed order.
     */
    public static final int REQUEST_CODE_UPDATE_RELATIONSHIP = 0x87;//修改关系
    public static final int REQUEST_CODE_DEL_FAMILY_USER = 0x79;//删除成员
    /**
     * These request types, with REQUEST_TYPE_COMMENT_REMOVE (3) further down, are 1, 2 and 3,
     * apart from the REQUEST_CODE_COMMENT_* codes 25 to 33.
     */
    public static final int REQUEST_TYPE_COMMENT_LIST = 0x01;//评论列表
    public static final int REQUEST_TYPE_COMMENT_ADD = 0x02;//添加评论或点赞
    public static final int REQUEST_CODE_UPDATE_FAMILY_USER = 0x81;   //修改家庭成员
    public static final int REQUEST_CODE_INVITE = 0x80;//邀请家庭成员
    /**
     * 0x101 and 0x102 are 257 and 258 in decimal.
     */
    public static final int REQUEST_CODE_HJY_ZJ = 0x101;//HJY 章节
    public static final int REQUEST_CODE_HJY_SD = 0x102;//HJY 视屏
    /**
     * 0x111 is 273, the same value as REQUEST_CODE_CREATE_PAY_ORDER, so a result check against one
     * of them also matches the other.
     */
    public static final int REQUEST_CODE_HJY_NX = 0x111;
    public static final int REQUESTCODE_UPDATE_FAMILY_COVER_PHOTO = 0x82;   //修改背景图
    public static final int REQUESTCODE_UPDATE_FAMILY_LIST = 0x83;   //更新家庭列表
    public static final int REQUEST_CODE_CHECK_ONLINE_USER = 0x84;//在线人数
    public static final int REQUEST_CODE_UPDATE_ONLINE_STATUS = 0x85;//修改在线状态
    public static final int REQUEST_CODE_CLEAN_LIST = 0x86;//清扫列表
    public static final int REQUEST_CODE_EDIT = 0x89;//   编辑修改
    public static final int REQUEST_CODE_UPDATE = 0x88;//   编辑修改 列表更新
    /**
     * 0x90 to 0x93 are 144 to 147 in decimal.
     */
    public static final int REQUEST_SENF_AUDIT = 0x90;//   学业中心，通过不通过
    public static final int REQUEST_CODE_GET_AUDIT = 0x91;//   学业中心，问题类型列表
    public static final int REQUEST_CODE_PUSH_TOKEN = 0x92;//   PUSH TOKEN上传
    public static final int REQUEST_CODE_GET_CONFIG_INFO = 0x93;//  请求配置信息
    /**
     * Roles run 1 to 6, with -1 for an unknown role; the student is 3 here but 2 in the attendance
     * types, so the two sets cannot be swapped for each other.
     */
    public static final int ACCOUNT_ROLE_ADMIN = 1;    //教学管理员
    public static final int ACCOUNT_ROLE_TEACHER = 2;  //老师
    public static final int ACCOUNT_ROLE_STUDENT = 3;  //学生
    public static final int ACCOUNT_ROLE_PARENTS = 4;  //家长
    public static final int ACCOUNT_ROLE_ERROR = -1;    //角色未知
    public static final int ACCOUNT_ROLE_CLASS_LEADER = 5;  //班长
    public static final int ACCOUNT_ROLE_NO_SUBSTITUTE_TEACHER = 6;//无课老师
    /**
     * Family account types are 0, 1 and 2, with 0 as the default.
     */
    public static final int USER_ACCOUNT_TYPE_NORMAL = 0;//亲情通 账号类型    为默认
    public static final int USER_ACCOUNT_TYPE_FAMILY = 1;//亲情通 账号类型    为其他人
    public static final int USER_ACCOUNT_TYPE_RELATION = 2;//亲情通 关联选择人为账号类型    为账号本人
    /**
     * Growth archive list types run 0 to 4, with 0 as the plain list.
     */
    public static final int GROWING_TYPE_DEFAULT = 0;//成长档案列表
    public static final int GROWING_TYPE_SHAREING = 1;//成长档案之我要分享
    public static final int GROWING_TYPE_COLLECT = 2;//成长档案之学习收藏
    public static final int GROWING_TYPE_RECOMMEND = 3;//成长档案之推荐作品
    public static final int GROWING_TYPE_HIDE = 4;//成长档案之隐藏作品
    public static final String GAG_CMD_COMMENT = "comment";// 禁言之评论
    public static final String GAG_CMD_GROW = "grow";// 自我成长禁言之评论
    /**
     * 0x114 to 0x117 are 276 to 279; the series goes on with 0x118 and 0x119 (280 and 281) further
     * down.
     */
    public static final int REQEUST_CODE_OPENVIP = 0x114;//开通VIP
    public static final int REQEUST_CODE_PAY_SUCCESS = 0x115;//支付成功回调
    public static final int REQEUST_CODE_GO_HEALTH_RECODE = 0x116;//体温登记
    /**
     * Account status is 0 or 1, while ONLINESTATUS_* and CLOSED_ACCOUNT below are -1 to -4, so a
     * negative result never equals either status.
     */
    public static final int ACCOUNT_STATUS_OFFLINE = 0;//账号下线
    public static final int ACCOUNT_STATUS_ONLINE = 1;//账号上线
    public static final int REQEUST_CODE_ONLIE_STATUS = 0x117;//上线
    /**
     * 0x70 and 0x71 are 112 and 113 in decimal.
     */
    public static final int REQUEST_CODE_PERSONALINFO_UPDATE_MYFEATURE = 0x70;//用户信息个性签名更新
    public static final int REQUEST_CODE_PERSONALINFO_DEFAULT_FEATURE = 0x71;//获取用户信息默认个性签名
    /**
     * The codes from here to REQUEST_CODE_CREATE_PAY_ORDER lie between 0x104 and 0x113 (260 to
     * 275), listed out of order; 0x105 is not assigned.
     */
    public static final int REQUEST_CODE_GET_HEADER_BG = 0x108;   //获取头像背景等
    public static final int REQUEST_CODE_SET_HEADER_BG = 0x109;   //设置头像背景
    public static final int REQUEST_CODE_UPDATE_PWD = 0x106;   //修改密码
    public static final int REQUEST_CODE_PUSH_FEEDBACK = 0x107;   //推送段下载反馈
    public static final int REQUEST_CODE_PLAY_URL = 0x104;//   获取播放连接
    public static final int REQUEST_CODE_PAY_URL = 0x113;//   获取支付连接
    public static final int REQUEST_CODE_PAY_ORDER_CALLBACK = 0x112;//   查询支付订单状态接口
    public static final int REQUEST_CODE_CREATE_PAY_ORDER = 0x111;//   创建支付订单
    /**
     * Payment results use 0 to 3: Alipay failure 0 and success 1, WeChat Pay success 2 and failure
     * 3, so success is not always the odd value.
     */
    public static final int HANDLER_PAY_APILAY_ERROR = 0;//   支付宝支付失败
    public static final int HANDLER_PAY_APILAY_SUCCESS = 1;//   支付宝支付成功
    public static final int HANDLER_PAY_WXPAY_SUCCESS = 2;//   微信支付成功
    public static final int HANDLER_PAY_WXPAY_ERROR = 3;//   微信支付失败
    public static final int ONLINESTATUS_EXCEPTION = -1;//   异常
    public static final int ONLINESTATUS_OFFLINE = -2;//   下线
    public static final int ONLINESTATUS_NOT_EXIST = -3;//非校园不存在
    public static final int CLOSED_ACCOUNT = -4;//账号过期
    public static final int REQUEST_CODE_RECORD = 0x110;   //录制视频
    /**
     * Work state and the yes/no flags both use 0 and 1, with 1 as done or yes.
     */
    public static final int ENG_WORK_UN_COMPLETE = 0;//   未完成
    public static final int ENG_WORK_COMPLETE = 1;//   已完成
    public static final int FLAG_YES = 1;//   是
    public static final int FLAG_NO = 0;//   否
    /**
     * REQUEST_SELECT_CLASS, REQUEST_WHEREFROM_GD and REQUEST_MESSAGE_GD all hold 0x01, and
     * REQUEST_SELECT_CONTACT and REQUEST_MESSAGE_GOAPK both hold 0x02; only the code reading them
     * tells them apart.
     */
    public static final int REQUEST_SELECT_CLASS = 0x01;// 请求 选择班级
    public static final int REQUEST_SELECT_CONTACT = 0x02;// 请求 选择异地联系人
    public static final int KAOQIN_LEVEL = 0x03;   //考勤（无限制，所有登录人）
    /**
     * 0x55 and 0x54 are 85 and 84; the album codes 0x56 to 0x61 below are 86 to 97, skipping 0x5A
     * to 0x5F.
     */
    public static final int REQUEST_SEND_CHILD_TASK_SUCCESS = 0x55;   // 子任务 创建完成
    public static final int REQUEST_CODE_SEL_COURSE = 0x54;    // 选择课程
    public static final int REQUEST_CLASS_PHOTO_CREATE = 0x56;    // 班级相册 创建
    public static final int REQUEST_CLASS_PHOTO_EDIT = 0x57;    // 班级相册 编辑
    public static final int REQUEST_CLASS_PHOTO_SELECT_COVER = 0x58;    // 班级相册 选择封面
    public static final int REQUEST_CLASS_PHOTO_SNYC = 0x59;    // 班级相册 同步
    public static final int REQUEST_CLASS_PHOTO_SELECT_ALBUM = 0x60;    // 班级相册 选择相册
    public static final int REQUEST_CLASS_PHOTO_SEND = 0x61;    // 班级相册 发送
    public static final int REQUEST_WHEREFROM_GD = 0x01;   // 来自广东
    public static final int REQUEST_WHEREFROM_OLD = 0x00;   // 请求来源 老
    /**
     * 0x0133 is 307; together with the lines below, this stretch uses each of 0x130 to 0x139 and
     * 0x140 to 0x149 once, that is 304 to 313 and 320 to 329.
     */
    public static final int Request_CODE_SPOKEN_ENGLISH_WORK_LIST = 0x0133;   // 口语作业列表
    public static final int REQUEST_CODE_SITUATION_DIA = 0x135;//情境对话
    public static final int REQUEST_CODE_SITUATION_DIA_STUDENT = 0x136;//情境对话学生
    public static final int REQUEST_CODE_SUBJECT_LIST = 0x137;//   科目列表
    public static final int REQUEST_CODE_ANSWER_SEE_LIST = 0x134;//   全部作答
    public static final int REQUEST_CODE_ADD_TEACHER_SELECTED_CLASS = 0x131;//请求添加班级
    public static final int REQUEST_CODE_GET_TEACHER_SELECTED_CLASS = 0x132;//请求班级信息
    public static final int REQUEST_CODE_GET_CLASS_MEMBERS = 0x130;//请求班级成员
    public static final int REQUEST_CODE_WORK_BROWSE_DETAIL = 0x139;//作业被浏览详情
    public static final int REQUEST_CODE_ENG_ACHIEVEMENT_LIST = 0x138;//成绩列表
    public static final int REQUEST_CODE_DETAIL_FROM_PUSH = 0x140;//通过信鸽推送跳转详情
    public static final int REQUEST_CODE_GET_QUESTION_AUDIO_LIST = 0x141;//教师作业，发布情景对话课程，获取答对音频列表
    public static final int REQUEST_CODE_GET_VOICE_SDK = 0x142;//获取科大讯飞类型【中文或维语】
    public static final int REQUEST_CODE_PUBLISH_NOTICE = 0x143;//发布重要通知
    public static final int REQUEST_CODE_UPDATE_USER_UNREAD_COUNT = 0x144;//同步消息中心，未读消息数
    public static final int REQUEST_CODE_QRCODE_SCAN = 0x145;//扫描二维码

    public static final int REQUEST_LOGIN_BY_SMS_CODE = 0x146;//短信登录
    public static final int REQUEST_GET_QR_CODE = 0x147;//获取二维码
    public static final int REQUEST_LOGIN_BY_SCAN_CODE = 0x148;//扫码登录
    public static final int REQUEST_CANCLE_LOGIN_BY_SCAN_CODE = 0x149;//中断扫码登录
    public static final int REQUEST_CODE_PERSONFILE_UPLOAD_IMAGE = 0x118;//个人中心上传头像
    public static final int REQUEST_CODE_SPORT_BRACELET = 0x119;//个人中心同步运动手环

    /**
     * 0x123 to 0x129 are 291 to 297 in decimal.
     */
    public static final int REQUEST_CODE_NEED_EXPLAIN = 0x123;//请求需求说明列表
    public static final int REQUEST_CODE_VIEW_CLASSMATES = 0x124;//查看同学作品
    public static final int REQUEST_CODE_USER_UNREAD_MESSAGE = 0x125;//获取未读信息
    public static final int REQUEST_CODE_READ_ORIGINAL = 0x126;//修改原创跟读课程
    public static final int REQUEST_CODE_SUBMIT_WORK = 0x127;//提交作业
    public static final int REQUEST_CODE_UPDATE_STATE = 0x128;//修改原创作业状态
    public static final int REQUEST_CODE_READ_SUBMIT = 0x129;//提交阅读
    /**
     * Login types run 0 to 3 with 0 as the default.
     */
    public static final int LOGIN_TYPE_DEFAULT = 0;//登录类型  默认 验证
    public static final int LOGIN_TYPE_OUT = 1;//退出
    public static final int LOGIN_TYPE_IN = 2;//再登
    public static final int LOGIN_TYPE_CHANGE_ACCOUNT = 3;//切换账号登录
    /**
     * The message source flags are 0, 1 and 2, and the message types below reuse 0 to 2 with
     * another meaning.
     */
    public static final int REQUEST_MESSAGE_GD = 0x01;//信息 是否是广东版  广东 来源与APK 通知
    public static final int REQUEST_MESSAGE_NO = 0x00; //信息 是否是广东版 默认
    public static final int REQUEST_MESSAGE_GOAPK = 0x02; //信息 跳转去更新APK
    public static final int MESSAGE_DEFAULT = 0;//消息类型 默认
    public static final int MESSAGE_COMMENT_PRAISE = 1;//消息类型 评论点赞
    public static final int MESSAGE_ACTIVE = 2;//消息类型 活动
    /**
     * These are bare numbers with no unit in this class; the code that sizes the popup decides how
     * they are measured.
     */
    public static final int WIDTH_OF_OPERATE_POP = 70;//  操作弹窗宽度
    public static final int HEIGHT_OF_OPERATE_POP = 36;//  操作弹窗高
    /**
     * Male is 1 and female is 0, so any other value matches neither.
     */
    public static final int TYPE_SEX_MALE = 1;//  性别，男
    public static final int TYPE_SEX_FEMALE = 0;//  性别，女
    public static final String LOGIN_GET_SMS_CODE_TYPE = "login";//   获取验证码 用途  --  登录
    public static final String REST_PSW_GET_SMS_CODE_TYPE = "resetpwd";//   获取验证码 用途  --  重置密码
    /**
     * Student work states are the strings "2" and "1", and the default is "2", not "0".
     */
    public static final String ENG_WORK_STUDENT_DEFAULT_TYPE = "2";//默认状态 学生
    public static final String ENG_WORK_STUDENT_NOOPSYCHE_SAMPLE_TYPE = "1";//举一反三状态 学生
    /**
     * The four entry points to account management are 0 to 3.
     */
    public static final int LOGIN_GO_ACCOUNT_MANAGE_ACT = 0x00;//登录 去到账号管理页面
    public static final int SETTINGS_GO_ACCOUNT_MANAGE_ACT = 0x01;//设置 去到账号管理页面
    public static final int ADDACOUNT_GO_ACCOUNT_MANAGE_ACT = 0x02;//添加账号 去到账号管理页面
    public static final int FORGETPWD_GO_ACCOUNT_MANAGE_ACT = 0x03;//忘记密码 去到账号管理页面
    public static final int SWITCH_CLASS_AUDIT_NO = 0;//切换班级申请 否
    public static final int SWITCH_CLASS_AUDIT_YES = 1;//切换班级申请 是
    public static final int REQUEST_TYPE_COMMENT_REMOVE = 0x03;//删除评论
    /**
     * Notice states run 0 to 2 with 0 as not signed.
     */
    public static final int NOTICE_STATE_UN_SIGN = 0;//通知未签收
    public static final int NOTICE_STATE_SIGN = 1;//通知签收
    public static final int NOTICE_STATE_SIGNED = 2;//通知(已签收)
    /**
     * POSITION_TYPE_BOTH is 2, not the bitwise union 0 | 1 (which is 1), so it must be checked as
     * its own value rather than by masking.
     */
    public static final int POSITION_TYPE_AD = 0;//banner类型->广告
    public static final int POSITION_TYPE_BANNER = 1;//banner类型->首页
    public static final int POSITION_TYPE_BOTH = 2;//banner类型->广告+首页
    /**
     * These labels are literal Chinese text, so a comparison against them depends on the exact
     * characters.
     */
    public static final String TYPE_ALL_STUDENT = "全部学生";//全部学生
    public static final String TYPE_ALL_CLASS = "全部班级";//全部班级
    public static final String TYPE_ATTENDANCE_STUDENT = "学生考勤";//学生考勤
    public static final String TYPE_ATTENDANCE_TEACHER = "教师考勤";//教师考勤
    /**
     * Student attendance states are 1 to 3; no state uses 0.
     */
    public static final int ATTENDANCE_STUDENT_STATE_IN_SCHOOL = 1;
    public static final int ATTENDANCE_STUDENT_STATE_LEAVE = 2;
    public static final int ATTENDANCE_STUDENT_STATE_OUT_SCHOOL = 3;
    /**
     * The entry source is a string, "1" or "0", so equals is needed.
     */
    public static final String REQUEST_FROM_MINE = "1";//由自己进入
    public static final String REQUEST_FROM_NO_MINE = "0";//由其他途径进入  私信 或者好友列表
    public static final int CLIENT_TYPE_ANDROID = 2;//APP端
    public static final int IS_HAS_SENTENCE_TYPE = 1;//是 否 有举一反三
    public static final String FLAG_IMPORTANT_NOTICE = "3";//重要通知
    public static final String VACATE_CHECKSTATE_NONCHECKED = "nonchecked";//假期未设置
    public static final String VACATE_CHECKSTATE_CHECKED = "checked";//假期已设置
    /**
     * Teacher homework states run 0 to 4; student states below use -1, 0, 1 and 3 and leave 2
     * unassigned, so the same number means different things in the two sets.
     */
    public static final int HOMEWORK_TYPE_TEACHER_DEFAULT = 0;//待批
    public static final int HOMEWORK_TYPE_TEACHER_DOING = 1;//制作中
    public static final int HOMEWORK_TYPE_TEACHER_TO_PUBLISH = 2;//待发布
    public static final int HOMEWORK_TYPE_TEACHER_CHECKED = 3;//已完成
    public static final int HOMEWORK_TYPE_TEACHER_TO_CHECK = 4;//待验收
    public static final int HOMEWORK_TYPE_STUDENT_DEFAULT = -1;//默认
    public static final int HOMEWORK_TYPE_STUDENT_NO_FINISH = 0;//未完成
    public static final int HOMEWORK_TYPE_STUDENT_FINISHED = 1;//已完成
    public static final int HOMEWORK_TYPE_STUDENT_NO_FINISH_ON_TIME = 3;//逾期未完成
    /**
     * Each PERMISSION_* array groups Android permission names for one request; unlike the int and
     * String fields, an array is one shared object that callers reach through the field, not a
     * value copied into them.
     */
    public static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * The audio sets ask only for READ_EXTERNAL_STORAGE, not the WRITE permission that
     * PERMISSION_STORAGE also holds.
     */
    public static final String[] PERMISSION_AUDIO_STORAGE = new String[]{Manifest.permission
            .RECORD_AUDIO, Manifest.permission
            .READ_EXTERNAL_STORAGE};
    /**
     * Both camera sets likewise include read access to storage but not write access.
     */
    public static final String[] PERMISSION_CAMERA_STORAGE = new String[]{Manifest.permission.CAMERA, Manifest.permission
            .READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_CAMERA_AUDIO_STORAGE = new String[]{Manifest.permission.CAMERA, Manifest.permission
            .RECORD_AUDIO, Manifest.permission
            .READ_EXTERNAL_STORAGE};

    /**
     * These two strings are keys with the same "action." prefix; both sides of an exchange have to
     * use the same field.
     */
    public static final String ACTION_MODULE = "action.module";
    public static final String ACTION_DATA = "action.data";

    /**
     * 0x66 is 102, filling the gap between 0x65 and 0x67 in the codes above.
     */
    public static final int REQUEST_CHILD_TASK_LIST = 0x66;//子任务一览

    /**
     * Audio states are 1 to 4; none uses 0.
     */
    public static final int AUDIO_STATE_IDLE = 1;//空闲状态
    public static final int AUDIO_STATE_RECORDING = 2;//录音状态
    public static final int AUDIO_STATE_PLAYING = 3;//播放状态
    public static final int AUDIO_STATE_END = 4;//播放结束
    /**
     * The longest and shortest recording lengths are 600 and 1, in whatever unit the recorder
     * measures; no unit is set here.
     */
    public static final int AUDIO_MAX_TIME = 600;//录音最大时长
    public static final int AUDIO_MIN_TIME = 1;//录音最小时长
    public static final int ATTENDANCE_SIGN_TIMELIST_MAX = 6;//考勤同步条数


    /**
     * An active card is 1 and an inactive card is 0.
     */
    public static final int ATTENDANCE_CARD_STATE_ACTIVE = 1;//考勤卡状态 --- 已激活
    public static final int ATTENDANCE_CARD_STATE_UNACTIVE = 0;//考勤卡状态 --- 未激活
    public static final int COLLECT_GROW_PATH = 1;//收藏ID  --- 成长档案
    public static final int COLLECT_IMAGE = 2;//收藏ID  --- 图片
    public static final String COMEFROM_ORIGINALITY_ORIGINALLY = "originally";//作品创作来源 --- 自主创作
    public static final String COMEFROM_ORIGINALITY_FRUITFUL = "fruitful";//作品创作来源 --- 硕果展示
    public static final String TYPE_SELECT_CONTACTS_TEACHER = "teacher";//联系人选择 --- 选择老师
    public static final String TYPE_SELECT_CONTACTS_STUDENT = "student";//联系人选择 --- 选择家长/学生
    public static final String TYPE_SELECT_CONTACTS_CLASS = "class";//联系人选择 --- 选择班级
    /**
     * Browse filters and search filters each use 1 to 3, with separate meanings for each set.
     */
    public static final int TYPE_UN_BROWSE = 1;//全部浏览
    public static final int TYPE_BROWSED = 2;//已浏览
    public static final int TYPE_UN_INSTALL = 3;//未安装
    public static final int TYPE_SEARCH_COMPLETED = 1;//筛选 已完成
    public static final int TYPE_SEARCH_VIEWED = 2;//筛选 已浏览
    public static final int TYPE_SEARCH_UNFINISHED = 3;//筛选 未完成
    public static final int TYPE_FEEDBACK_SUGGESTION = 1;//意见反馈
    public static final int TYPE_FEEDBACK_MISSION = 2;//执行情况反馈


    /**
     * Attachment types use 0 to 5, then 7 and 8; no attachment type here is 6.
     */
    public static final int TYPE_ATTACHMENT_DIANZI = 0;     // 电子课本
    public static final int TYPE_ATTACHMENT_PHOTO = 1;      // 图片
    public static final int TYPE_ATTACHMENT_AUDIO = 2;      // 音频
    public static final int TYPE_ATTACHMENT_VIDEO = 3;      // 视频
    public static final int TYPE_ATTACHMENT_NONE = 4;       // 无附件
    public static final int TYPE_ATTACHMENT_COURSE = 5;     // 跟读课程
    public static final int TYPE_ATTACHMENT_READ = 7;       // 阅读附件
    public static final int TYPE_ATTACHMENT_KOUYU = 8;       // 口语附件


    /**
     * Selection scopes run 1 to 5 with no gap.
     */
    public static final int TYPE_SELECT_ALL_TEACHER = 1;     //全部老师
    public static final int TYPE_SELECT_ALL_STUDENT = 2;     //全部学生
    public static final int TYPE_SELECT_SINGLE_CLASS = 3;     //班级内所有
    public static final int TYPE_SELECT_SINGLE_MEMBER = 4;     //班级内某个成员
    public static final int TYPE_SELECT_SINGLE_DEPARTMENT = 5;     //部门内某个成员

    public static final String[] PERMISSION_CONTACTS = new String[]{Manifest.permission.READ_CONTACTS};
    public static final String[] PERMISSION_PHONE = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Besides storage, fine location and phone state, this array also lists RECORD_AUDIO, so it
     * asks for five permissions.
     */
    public static final String[] PERMISSION_STORAGE_LOACTION_PHONE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_STORAGE_PHONE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are install-time permissions on Android, so in this group only
     * ACCESS_FINE_LOCATION can need a runtime grant.
     */
    public static final String[] PERMISSION_BLUETOOTH_LOCATION = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Lists both coarse and fine location, phone state and storage read and write, five
     * permissions in all.
     */
    public static final String[] PERMISSION_BAIDU_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * The codes from here to REQUESTCODE_SELECT_USER are decimal and partly overlap: this one and
     * REQUESTCODE_TAKE_VIDEO are both 6.
     */
    public static final int REQUEST_RECORD_CAMERA = 6; //拍照录像
    /**
     * 17, 18, 19 and 16 sit just above the permission codes 1 to 9 and 0x10; 16 equals 0x10.
     */
    public static final int REQUESTCODE_VIEW_PHOTO = 17;//查看图片
    public static final int REQUESTCODE_EDIT_PHOTO = 5;//编辑图片

    public static final int REQUESTCODE_VIEW_DETAIL = 18;//查看详情
    public static final int REQUESTCODE_SELECT_PUBLISH_TYPE = 19;//选择发布类型
    public static final int REQUESTCODE_SYNC = 16;//同步
    public static final int REQUESTCODE_SELECT_PHOTO = 4;//选择图片


    public static final int RESULTCODE_EDIT_COVER = 3;//编辑封面
    public static final int REQUESTCODE_EDIT_USERICON_PHOTO = 21;//编辑用户头像
    public static final int REQUESTCODE_TAKE_VOICE = 8;//录制语音
    public static final int REQUESTCODE_TAKE_VIDEO = 6;//拍摄视频
    public static final int REQUESTCODE_LOCAL_VIDEO = 7;//本地视频
    public static final int REQUESTCODE_SELECT_CLASS = 9;//选择班级
    public static final int REQUESTCODE_SELECT_USER = 23;//选择用户

    /**
     * 0x94, 0x95, 0x97 and 0x99 are 148, 149, 151 and 153; 0x96 and 0x98 are not assigned here.
     */
    public static final int  REQUEST_CODE_UPDATE_VIDEO= 0x94;//   修改视屏考勤设置信息
    public static final int REQUEST_CODE_OPEN_CAMERA_LIST = 0x95;//   开放摄像头列表
    public static final int REQUEST_CODE_RESIGN = 0x97;//   补签
    public static final int REQUEST_CODE_USER_PERMISSION = 0x99;//   用户权限

    /**
     * 0x14 is 20, between REQUESTCODE_SELECT_PUBLISH_TYPE (19) and REQUESTCODE_EDIT_USERICON_PHOTO
     * (21).
     */
    public static final int REQUESTCODE_SELECT_USERICON_PHOTO = 0x14; // 选择照片修改头像

}
