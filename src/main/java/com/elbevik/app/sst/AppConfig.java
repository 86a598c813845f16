/*
 * Holds the app's fixed settings as static constants, plus a few static checks. Most string
 * constants are bare server method names such as "Login" or slash-led paths with no host; a few
 * are full addresses, either built from a root constant or written out in full. The numeric
 * constants set paging, upload and compression limits, and the directory constants nest under
 * APP_DIR_PATH_ROOT. The static methods answer mode and client questions from a string resource,
 * the package name and the cached identity. getDBFilePath combines the mode check with storage
 * availability to choose where the database file lives.
 */
package com.elbevik.app.sst;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.io.File;

/**
 * Extends the core AppConfig, so any static field of the same name there is hidden by the one here
 * when it is reached through this class.
 */
public class AppConfig extends com.elbevik.android.app.core.AppConfig {

    /**
     * Each String constant is set from literals or other constants, so Java copies its value into
     * every class that uses it at compile time, and changing a value means rebuilding those
     * classes too. API_FILE_UPLOAD is built from this root, but API_DATA_REQUEST writes the same
     * root out as literal text and does not follow a change here.
     */
    public final static String WEB_API_ROOT = "http://api.campus-portal.example/v1/rat/";
    /**
     * API_CHILD_TASK_LIST, HTML_CHILD_TASK_SEARCH and HTML_CLASSROOM_HELP repeat this root as
     * literal text instead of concatenating it, so editing this value leaves those three as they
     * are.
     */
    public final static String WEB_HTML5_ROOT = "http://api.campus-portal.example/sstqzty/";
    public final static String WEB_API_OLD_ROOT = "http://api.campus-portal.example/";
    public final static String WEB_GROWTH_HTML5_ROOT = "http://www.growth-app-cn.example/";
    /**
     * The API_WAP_ paths start with a slash and carry no host. Joined to a root that ends in a
     * slash, such as WEB_API_OLD_ROOT, the result would have two slashes in a row, so the joining
     * side has to account for that.
     */
    public final static String API_WAP_GET_SCHOOL_INFO = "/Manage/wap/GetSchoolInfo";
    public final static String API_WAP_TRANFILE = "/Manage/Wap/TranFile";// 其它格式转换
    public final static String API_WAP_GET_SCHOOL_BG =
        "/Manage/Wap/GetBgUrl";// 获取班级关联背景图片
    public final static String API_WAP_TRANPHOTOFILE = "/Manage/wap/TranPhotoFile";// 上传图片
    public final static String API_WAP_GETPHOTO = "/Manage/wap/GetPhoto";// 获取切头像图片
    public final static String API_WAP_GET_NEWS = "/Manage/wap/GetNews";// 查询单个新闻信息
    public final static String API_WAP_ADD_NEWS = "/Manage/wap/AddNews";// 新增新闻
    public final static String API_WAP_DELETE_NEWS = "/Manage/wap/DelNews";// 删除新闻
    public final static String API_WAP_GET_COLUMNS = "/Manage/wap/GetColumns";
    public final static String API_WAP_GET_INTRO = "/Manage/wap/GetIntroduction";
    /** 子任务列表HTML地址 */
    public final static String API_CHILD_TASK_LIST = "http://api.campus-portal.example/sstqzty/Home/List";
    /**
     * Unlike the full addresses on either side of it, this is a bare method name.
     */
    public final static String API_CHILD_TASK_MESSAGE = "GetQinZiKeTangTaskInfo";
    public final static String HTML_CHILD_TASK_SEARCH = "http://api.campus-portal.example/sstqzty/DealXueQu/Search";
    /** 第二课堂帮助页面 */
    public final static String HTML_CLASSROOM_HELP = "http://api.campus-portal.example/sstqzty/Help/index";

    /**
     * From here on most constants are bare method names. API_FILE_UPLOAD and the few values that
     * begin with a scheme are the exceptions and already hold a full address.
     */
    public final static String API_ACCOUNT_LOGIN = "Login";
    /**
     * Evaluates to WEB_API_ROOT followed by UploadFile, which makes it a complete address, unlike
     * API_ACCOUNT_LOGIN above.
     */
    public final static String API_FILE_UPLOAD = WEB_API_ROOT + "UploadFile";
    /** 返回通讯录列表 */
    public final static String API_SCHOOL_DEPT_LIST = "SchoolDepathList";
    /** 返回轻应用或应用列表 */
    public final static String API_MISSION_APP = "GetWebAppInfoList";
    /** 返回年级-班级列表 */
    public final static String API_SCHOOL_GRADE_CLASS_LIST = "SchoolGradeClassList";
    public final static String API_NOTICE_GROUP_LIST = "GetUserNoteGroupList";
    public final static String API_NOTICE_GROUP_REMOVE = "RemoveUserGroup";
    public final static String API_NOTICE_DETAIL = "GetNoteInfo";
    public final static String API_NOTICE_SEND = "SendNote";
    public final static String API_NOTICE_SIGN_REMIND = "AddNoteUserMustSignTx";
    public final static String API_NOTICE_USER_VIEW = "AddUserNoteView";
    /** 返回部门用户列表 */
    public final static String API_SCHOOL_DEPT_USER_LIST = "SchoolDepathUserList";
    /** 返回班级用户列表 */
    public final static String API_SCHOOL_CLASS_USER_LIST = "SchoolClassUserList";
    /** 返回自定义部门列表 */
    public final static String API_SCHOOL_CUSTOM_DEPT_LIST = "SchoolCustomDepathList";
    /** 返回自定义部门用户列表 */
    public final static String API_SCHOOL_CUSTOM_DEPT_USER_LIST =
        "SchoolCustomDepathUserList";
    /** 返回用户详情 */
    public final static String API_PERSONAL_INFO = "GetUserInfoMation";
    /** 返回孩子老师详情 */
    public final static String API_PERSONAL_TEACHER_INFO = "GetStudentTeacherList";
    /** 更新用户信息 */
    public final static String API_PERSONAL_UPDATE_INFO = "AddUpdateUserExtion";
    /** 更新孩子家庭住址，家长增加的功能 */
    public final static String API_PERSONAL_USERINFO_ADDRESS =
        "UpdateUserInfoAddress";
    public final static String API_PERSONAL_YOUER_LABEL_LIST = "ProfileLabelList";
    public final static String API_PERSONAL_YOUER_UPDATE_FEATURE = "UpdateUserInfoTeDian";
    /** 自动升级 */
    public static final String API_VERSION_UPDATE_HJY =
        "http://www.edu-gateway.example/newindex/index/XXTMobileVersion";
    /** 数据请求-推送/有数据更新 */
    public static final String API_DATA_REQUEST = "http://api.campus-portal.example/v1/rat/EventHandle";
    /**
     * The value is CheckRelationUser, which differs from the wording of the constant's name, so
     * search by the value when tracing which server method is called.
     */
    public static final String API_ADD_ACCOUNT = "CheckRelationUser";
    public static final String API_ADD_RELATION_USER = "AddRelationUser";
    public static final String API_REMOVE_RELATION_USER = "RemoveRelationUser";
    public static final String API_GET_RELATION_USER_4_ME_LIST = "GetRelationUser4MeList";
    public final static String API_ACCOUNT_PWD_CHANGE = "ResetUserPass";
    /** 找回密码 */
    public final static String API_ACCOUNT_PWD_FIND = "ForgetPass";
    /** 第三方登录 */
    public final static String API_ACCOUNT_OAUTHORIZE_XXT_LOGIN_ZJ =
        "http://www.edu-gateway.example/newindex/index/ZJAPPAuthor";
    /** 更新用户的TOKEN值 */
    public final static String API_ACCOUNT_USER_TOKEN = "SetUserToken";
    /** App版本更新 */
    public final static String API_APP_VERSION = "SmsVersion";
    /** 修改用户班级审核状态 */
    public final static String API_UPDATE_USER_AUDIT = "UpdateUserAudit";
    /** 修改身份 */
    public final static String API_CHANGE_ACCOUNT = "ChangeAccount";
    /** 添加家庭成员 */
    public final static String API_ADD_FAMILY = "AddFamilyUser";
    /** 修改家庭成员 */
    public final static String API_UPDATE_FAMILY = "UpdateFamilyUser";
    /** 删除家庭成员 */
    public final static String API_DELETE_FAMILY = "RemoveFamilyUser";
    /** 验证码发送 */
    public final static String API_SEND_VERIFY_CODE = "SendVerificationCode";
    /** 返回家庭成员列表 */
    public final static String API_FAMILY_LIST = "GetFamilyUserList";
    /** 返回出入园老师列表 */
    public final static String API_VISITORS_RECORD_LIST =
        "GetSchoolVisitSignUserList";
    /** 确认接送 */
    public final static String API_VISITORS_RECORD_UPDATE =
        "UpdateVisitSignUser";
    /** 发送短信 */
    public final static String API_SEND_SMS = "FAUserSmsTX";
    /** 意见反馈 */
    public final static String API_SETTING_FEEDBACK = "SendSuggest";
    /** 查询考勤 */
    public static final String API_ATTENANCE_LIST = "GetKaoqingList";
    /** 查询是否签到 */
    public static final String API_IS_SIGN = "IsSign";
    /** 签到接口 */
    public static final String API_ADD_SIGN = "AddSign";
    /** 教师端 --考勤补签列表 */
    public static final String API_ATTENANCE_RESIGN_LIST =
        "KaoqingNoCardList";
    /** 补签 */
    public static final String API_ATTENANCE_RESIGN = "ReSetKaoqing";
    /** 考勤信息统计 */
    public static final String API_ATTENANCE_STATIS_LIST = "KaoqingStatisList";
    /** 幼儿园日历 */
    public static final String API_GET_YOUER_KAOQIN_CALENDAR =
        "KaoqingCalendar";
    /** 通讯录 》班级所有用户 */
    public static final String API_SCHOOL_CLASS_INFO = "SchoolClassInfo";
    /** 通讯录 》班级列表 */
    public static final String API_SCHOOL_CLASS_LIST = "SchoolClassList";
    /** 更新家庭封面照片 */
    public static final String API_PERSONAL_UPDATE_USER_FAMILY_COVER_PHOTO =
        "UpdateUserFamilyPhoto";
    /** 新建班级相册接口 */
    public static final String API_CREATE_CLASS_PHOTO_ALBUM =
        "CreateClassPhotoAlbum";
    /** 返回班级相册列表 */
    public static final String API_GET_CLASS_PHOTO_ALBUM_LIST =
        "GetClassPhotoAlbumList";
    /** 删除班级相册 */
    public static final String API_REMOVE_CLASS_PHOTO_ALBUM =
        "RemoveClassPhotoAlbum";
    /** 增加班级相册图片 */
    public static final String API_ADD_CLASS_ALBUM_PHOTO =
        "AddClassAlbumPhoto";
    /** 删除班级相册图片 */
    public static final String API_REMOVE_CLASS_ALBUM_PHOTO =
        "RemoveClassAlbumPhoto";
    /** 获取班级相册 */
    public static final String API_GET_CLASS_ALBUM_PHOTO_LIST =
        "GetClassAlbumPhotoList";
    /** 设置班级相册封面图片 */
    public static final String API_SET_CLASS_PHOTO_ALBUM_COVER =
        "SetClassPhotoAlbumCover";
    /** 获取由我发起的暂停接送 */
    public static final String API_GET_STUDENT_PARENT_LEAVE_LIST =
        "GetStudentParentLeaveList";
    /** 获取由我发起的暂停接送 详情 */
    public static final String API_GET_STUDENT_PARENT_LEAVE_DETAIL =
        "GetStudentParentLeaveDetail";
    /** 获取由我发布的计划 */
    public static final String API_GET_STUDENT_PARENT_PLAN_LIST =
        "GetStudentParentPlanList";
    /** 新增计划 */
    public static final String API_ADD_PLAN = "AddPlan";
    /** 删除计划 */
    public static final String API_REMOVE_PLAN = "RemovePlan";
    /** 获取食谱列表 */
    public static final String API_GET_FOOD_LIST = "GetFoodList";
    /** 增加食谱 */
    public static final String API_ADD_FOOD = "AddFood";
    /** 删除食谱 */
    public static final String API_REMOVE_FOOD = "RemoveFood";
    /** 获取日常评价详情 */
    public static final String API_GET_GROWING_DETAILS = "GetGrowingDetail";
    /** 获取日常评价详情 v2 */
    public static final String API_GET_GROWING_DETAILSV2 = "GetGrowingDetailV2";
    /** 新增日常评价 */
    public static final String API_ADD_GROWING = "AddGrowing";
    /** 新增日常评价2 */
    public static final String API_ADD_GROWING2 = "AddGrowing2";
    /** 修改日常评价 */
    public static final String API_UPDATE_GROWING = "UpdateGrowing";
    /** 新增日常评价-请假 */
    public static final String API_ADD_LEAVE = "AddLeave";
    /** 修改日常评价-请假 */
    public static final String API_UPDATE_LEAVE = "UpdateLeave";
    /** 删除成长风采点评 */
    public static final String API_REMOVE_GROWING = "RemoveGrowing";
    /** 新增/删除评论 */
    public static final String API_ADD_COMMENT = "AddComment";
    public static final String API_REMOVE_COMMENT = "RemoveComment";
    /** 获取评价列表 */
    public static final String API_COMMENT_LIST = "GetCommentList";
    /** 新增/删除赞 */
    public static final String API_ADD_PRAISED = "AddPraised";
    public static final String API_ADD_PRAISE_REMOVE = "RemovePraised";
    /** 教师端 */
    public static final String API_GROWING_STATISTICS_CLASS =
        "GetGrowStatisticsByClass";
    /** 教师计划列表 */
    public static final String API_GET_TEACHER_PLAN_LIST =
        "GetTeacherPlanList";
    /** 教师请假列表 */
    public static final String API_GET_TEACHER_LEAVE_LIST =
        "GetTeacherLeaveList";
    /** 原纸列表 */
    public static final String API_ORIGINAL_PAPER_LIST =
        "GetGrowingListForGroupDate";
    /** 返回成长风采列表 */
    public final static String API_SCHOOL_GROWING_LIST =
        "GetGrowingListForSchool";
    /** 返回成长风采列表 v2 */
    public final static String API_SCHOOL_GROWING_LIST_V2 =
        "GetGrowingListForSchoolV2";
    /** 返回个人成长风采列表 */
    public final static String API_PERSONAL_GROWING_LIST = "GetGrowingList";
    /** 返回个人成长风采列表v2 */
    public final static String API_PERSONAL_GROWING_LIST_V2 =
        "GetGrowingListV2";
    /** 返回其他成长风采列表 */
    public final static String API_ORIGINAL_OTHERS_LIST =
        "GetGrowingListForPhoto";
    /**
     * The three growth H5 addresses are WEB_GROWTH_HTML5_ROOT plus a path. That root already ends
     * in a slash, so these paths start without one; a path beginning with a slash would produce a
     * double slash.
     */
    public final static String API_WAP_GROWTH_LIST =
        WEB_GROWTH_HTML5_ROOT + "preschool/apph5/GrowthList";

    public final static String API_WAP_GROWTH_DATEILS =
        WEB_GROWTH_HTML5_ROOT + "preschool/apph5/GrowthDetail";
    public final static String API_WAP_ADD_GROWTH =
        WEB_GROWTH_HTML5_ROOT + "preschool/apph5/addgrowth";

    public final static String ADD_GROW_NOTICE = "AddGrowNotice";
    public final static String API_GET_HEART_BEAT_STATUS =
        "GetHeartbeatStatus";
    public final static String API_UPDATE_HEART_BEAT_STATUS =
        "UpdateHeartbeatStatus";
    public final static String API_GET_EZVIZ_ACCESS_TOKEN =
        "GetEZVIZAccessToken";
    public final static String API_GET_LITTER_CLASS_VIDEO =
        "GetLitterClassVideo";

    public final static String API_ADD_GROW_QUEUE = "AddGrowQueue";
    public final static String API_REMOVE_GROW_QUEUE = "RemoveGrowQueue";

    public final static String API_GET_AREA_LIST = "GetAreaList";
    public final static String ANDROID_JS_NAMESPACE = "Androidh5";
    public final static String ANDROID_JS_NAMESPACE2 = "AppJSContext";

    public final static String API_MISSION_SUBMITTED_LIST = "GetSubmitHomeWorkList";
    public final static String API_MISSION_SUBMITTED_DETAIL = "GetSubmitHomeWorkDetail";
    public final static String API_NOTICE_USER_LIST = "GetNoteGroupUserList";
    public final static String API_NEWS_COMMENT_LIST = "GetSchoolNewAdvisoryCommentList";
    public final static String API_GET_USER_PUSH_MESSAGE_LIST = "GetUserPushMessageList";
    public final static String API_INVITE_USER = "SendYaoqing";
    public final static String API_MISSION_TEACHER_DETAIL = "GetHomeWorkDetail";
    public final static String API_MISSION_ADD = "AddHomeWork";
    public final static String API_NOTICE_NEW_LIST = "GetGroupNoteList";
    public final static String API_NOTICE_OLD_LIST = "GetUserSendAndRecivedNoteList";
    public final static String API_MISSION_SUBMIT = "SubmitHomeWork";
    public final static String API_GET_USER_PUSH_MESSAGE = "GetUserPushMessage";
    public final static String API_REMOVE_ALL_USER_PUSH_MESSAGE = "RemoveAllUserPushMessage";
    public final static String API_ATTENDANCE_CARD_LIST = "KaoqingCardList";
    public final static String API_NEWS_PUBLISH = "AddUpdateSchoolNewAdvisory";
    public final static String API_MISSION_TEACHER_PUBLISHED_LIST = "GetHomeWorkList";
    public final static String API_MISSION_DELETE = "RemoveHomeWork";
    public final static String API_USER_ACTIVE_LIST = "UserActiveList";
    /**
     * API_OPEN_DATE_LIST further down holds this same method name. The two constants name one
     * endpoint but are separate values, so changing one leaves the other unchanged.
     */
    public final static String API_OPEN_SCHOOL_CLASS_LIST = "GetSchoolOpenClassList";
    public final static String API_NEWS_PRAISE = "AddNewAdvisoryZan";
    public final static String API_NEWS_LIST = "GetSchoolNewAdvisory";
    public final static String API_NEWS_COMMENT_ADD = "AddNewAdvisoryComment";
    public final static String API_MISSION_STUDY_TRACK = "GetStudyTrackList";
    public final static String API_MISSION_STUDENT_DETAIL = "GetUserHomeWorkDetail";
    public final static String API_MISSION_STUDENT_RECIEVED_LIST = "GetUserHomeWorkList";
    public final static String API_PERSONAL_PHOTO = "GetUserFamilyPhoto";
    /**
     * A complete address on a different host from WEB_API_ROOT, unlike the bare method names
     * around it.
     */
    public final static String API_MISSION_OPERATION_GUIDE = "http://www.growth-app.example/help/study.htm";//作业操作指南
    public final static  String API_USER_AUDITFLAG = "GetUserAuditFlag";// 判断老师是否审核的信息
    public final static  String API_MISSION_RECOMMEND = "AddSubmitHomeWorkRecommended";//推荐
    public final static  String API_MISSION_NEED_EXPLAIN = "AddWorkExplained";//需要讲解？
    public final static  String API_UPDATE_CARD_ACTIVE="UpdateCardActive";//更新接送卡
    public final static  String API_UPDATE_CLASS_AUDIT="UpdateClassAudit";//更新班级审核模式
    public final static  String API_GET_USER_CONFIG_INFO="GetUserConfigInfo";//获取用户关联班级的当前配置信息
    public final static  String API_UPDATE_USER_RELATIONSHIP="UpdateMasterUserRelationship";//设为常用联系人
    public final static  String API_MISSION_SITUATION_DETAIL="GetHomeWorkSituationDetail";//作业详情成绩分析,获取作业情况详细信息
    public final static  String API_INTERACTION_LIST="SchoolIndexPage";//获取互动界面列表
    public final static  String API_OPEN_DATE_LIST="GetSchoolOpenClassList";//获取开放日期列表
    public final static  String API_PERSONAL_REMOVE_PHOTO="RemoveUserFamilyPhoto";//我的界面个人信息删除多余的头像
    public final static  String API_PERSONAL_ADD_USERFAMILY_PHOTO="AddUserFamilyPhoto";//我的界面个人信息增加头像
    public final static  String API_UPDATE_USER_PASSWORD="UpdateUserPassword";//更新用户密码有效性
    public final static  String API_OPEN_CAMERA_LIST="GetSchoolCameraList";//获取校园的摄影头列表
    /**
     * Holds the same value as API_PERSONAL_ADD_USERFAMILY_PHOTO. The two are separate constants
     * and must be edited together to stay equal.
     */
    public final static  String API_UPLOAD_FAMILY_PHOTO="AddUserFamilyPhoto";//我的界面个人信息增加头像
    public final static  String API_GET_VERIFY_USER_LIST="GetVerificationUserList";//获取待审核的用户列表
    public final static  String API_OPEN_DATE_ADD="AddOpenClass";//新增开放课堂
    public final static  String API_OPEN_CLASS_LIST="GetOpenClassList";//老师展示年级班级列表，不论是否已经建立
    public final static  String API_MISSION_REMIND="AddHomeWorkReminded";//提醒交作业
    public final static  String API_CAMAERA_UPDAET="UpdateCamera";//更新或设置摄影头
    public final static  String API_COURSE_LIST="GetXQCourseList";//获取乐有家园课程列表
    public final static  String API_COURSE_ADD="AddUpdateUserXQCourse";//新增或更新课程
    public final static  String API_CLASSROOM_TEACHER_LIST="SecondClassTeacherList";//获取第二课堂老师列表
    public static final String API_CLASSROOM_EDIT = "SecondClassEdit";
    public static final String API_CLASSROOM_STUDENT_LIST =
        "SecondClassStudentList";
    public static final String API_CLASSROOM_DETAILS =
        "SecondClassDetail";
    public static final String API_UPDATE_OPEN_CLASS =
        "UpdateOpenClass";
    public static final String API_CZYY_TEACHERT =
            "ZouYHonorTeacherList";
    public static final String API_CZYY_PARENTS =
            "ZouYHonorStudentList";
    public static final String API_CYZZ_DETAIL =
            "ZouYHonorTeacherDetail";
    public static final String API_CYZZ_GET_TEACHER_CALSS_STATISTICS =
            "GetTeacherClassStatistics";
    // 获取课件列表
    public static final String API_COURSEWARE_LIST =
            "GetXQXueQuLeYuanList";
    // 更新第二课堂状态
    public static final String  API_CLASSROOM_UPDATE_STATUS = "SecondClassUpdateStatus";

    /** 常规设置 */
    public static final int PAGE_SIZE = 15;// 分页查询条数
    /**
     * PAGE_SIZE above gives 15 rows per page, and this caps one image batch at 9. Each of these
     * limits is a plain int except MAX_VIDEO_SIZE, which is a long.
     */
    public final static int MAX_IMAGE_COUNT = 9;// android 编辑时刻传入上传图片最大数量
    public static final int TIMELINE_COMMENT_MAX_COUNT = 50;
    public final static int TEXT_LIMITED_LENGTH = 1024;
    /**
     * 2 * 60 works out to 120 seconds.
     */
    public static final int PEROID_ONLINE_USER_CHECK = 2 * 60;// second to
    // update query
    public static final int IMAGE_COMPRESS_MAX_SIZE = 300 * 1024;
    /**
     * The width and height of 480 by 800 set the target box for compressed images.
     * IMAGE_COMPRESS_MAX_SIZE above works out to 300 * 1024 = 307200 bytes.
     */
    public static final int IMAGE_COMPRESS_WIDTH = 480;
    public static final int IMAGE_COMPRESS_HEIGHT = 800;
    /**
     * 15 * 1024 * 1024 = 15728640 bytes. The product is computed in int and only then widened to
     * long. That holds while the result stays under 2147483648, the first value int cannot hold;
     * for example, 2048 * 1024 * 1024 would wrap before widening.
     */
    public static final long MAX_VIDEO_SIZE = 15 * 1024 * 1024;
    public static final String QQ_PAKAGENAME = "com.tencent.mobileqq";
    public static final String WX_PAKAGENAME = "com.tencent.mm";

    /** DIR */
    public final static String APP_DIR_PATH_ROOT = "/vendorapp/SST/";
    /** 系统文件目录 */
    public final static String SYS_ROOTPATH = APP_DIR_PATH_ROOT + "sys/";
    /** 日志文件目录 */
    public final static String LOG_ROOTPATH = APP_DIR_PATH_ROOT + "logs/";
    /** 缓存文件目录 */
    public final static String CACHE_ROOTPATH = APP_DIR_PATH_ROOT + "caches/";
    /** 媒体文件目录 */
    public final static String MEDIA_ROOTPATH = APP_DIR_PATH_ROOT + "medias/";
    public final static String MEDIA_IMAGE_PATH = MEDIA_ROOTPATH + "image/";
    /**
     * Each directory constant ends in a slash, so a file name can be appended directly. This one
     * works out to /vendorapp/SST/medias/image/compress/.
     */
    public final static String MEDIA_IMAGE_COMPRESS_PATH = MEDIA_IMAGE_PATH
            + "compress/";
    public final static String MEDIA_AUDIO_PATH = MEDIA_ROOTPATH + "audio/";
    public final static String MEDIA_AUDIO_MSC_PATH = MEDIA_AUDIO_PATH
            + "msc/";
    public final static String MEDIA_VIDEO_PATH = MEDIA_ROOTPATH + "video/";
    /**
     * Works out to /vendorapp/SST/medias/files/plugin/, which is two levels below MEDIA_ROOTPATH
     * in a single constant.
     */
    public final static String MEDIA_PLUGIN_PATH = MEDIA_ROOTPATH
            + "files/plugin/";

    /** FILE */
    public static final String APP_DB_FILE_NAME = "vendorappSST.db";// 数据库文件
    public final static String API_NEWS_DELETE = "RemoveSchoolNewAdvisoty";
    public final static String UMENG_SHARE_YOUER_URL = "http://www.growth-app.example";// 单独声明
    public final static String SERVICE_URL = "http://www.campus-portal.example/clause.htm";

    /** 是否启动开发模式 */
    public static boolean isDevelopMode(Context context) {
        // Compares the develop_mode string resource with "true" exactly and case-sensitively.
        // "True", "TRUE" or a value with surrounding spaces all give false, which means release
        // behaviour.
        return context.getString(R.string.develop_mode).equals("true");
    }

    /** 判断是否为SST应用 */
    public static boolean isAppSST(Context context) {
        // Compares the package name that AppUtils reports against one fixed id, exactly and
        // case-sensitively, so any other application id gives false.
        return AppUtils.getPackageName(context).equals(
            "com.elbevik.app.sst");
    }

    /** 是否老师端(包括老师，管理员) */
    public static boolean isAppClientTeacher(Context context) {
        // Leaves the grouping of identities to AccountCache.isIdentityGroupOne. Which identity
        // numbers count as the teacher side is decided there, not here.
        return AccountCache.isIdentityGroupOne(AccountCache.getIdentity(context));
    }

    public static boolean isAppClientParent(Context context) {
        // Reads the same cached identity as isAppClientTeacher but tests it by its own rule.
        int identity = AccountCache.getIdentity(context);
        // Only the identity values 3 and 4 count as a parent client. Any other value gives false,
        // including the -1 that AccountHelper.isAccountCacheStale treats as no cached account.
        return identity == 4 || identity == 3;
    }

    /** 获取数据库文件路径，开发模式下优先放在SDCard */
    public static String getDBFilePath(Context context) {
        // Starts empty, but every branch below assigns it, so the method always returns a full
        // path ending in APP_DB_FILE_NAME.
        String dbFilePath = "";
        // Only development mode may put the database on external storage. Outside development mode
        // the internal data directory is always used.
        if (isDevelopMode(context)) {
            // With storage available, the file sits directly at the external storage root as
            // <external dir>/vendorappSST.db, with no subfolder from APP_DIR_PATH_ROOT.
            if (FileUtils.isSdCardAvailable(context))
                dbFilePath =
                    Environment.getExternalStorageDirectory() + File.separator
                        + APP_DB_FILE_NAME;
            else {
                // With no card, development mode falls back to the same internal path as release.
                // Environment.getDataDirectory() is /data, so for package com.elbevik.app.sst the
                // result is /data/data/com.elbevik.app.sst/vendorappSST.db.
                String OWN_DATAPATH = AppUtils.getPackageName(context);
                dbFilePath =
                    Environment.getDataDirectory() + File.separator + "data"
                        + File.separator + OWN_DATAPATH + File.separator
                        + APP_DB_FILE_NAME;
            }
        } else {
            // Repeats the internal path built in the development fallback, character for
            // character. If one of the two is edited, the other must be edited too, or the two
            // modes will open different files.
            String OWN_DATAPATH = AppUtils.getPackageName(context);
            dbFilePath =
                Environment.getDataDirectory() + File.separator + "data"
                    + File.separator + OWN_DATAPATH + File.separator
                    + APP_DB_FILE_NAME;
        }
        return dbFilePath;
    }

}
