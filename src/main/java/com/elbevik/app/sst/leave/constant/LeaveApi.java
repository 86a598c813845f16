/*
 * Holds string constants that name remote operations for leave requests, student relatives and
 * their face records, visitor sign-in, open classes, cameras, audit rights, payment and short
 * class videos, plus two format templates for attendance version and package downloads. Every
 * member is a public static final field, and nothing here combines or calls them.
 * GET_SCHOOL_OPEN_CLASS_LIST and GET_SCHOOL_OPEN_CLASS_LIST_ALIAS hold the same text, so code
 * using either name sends the same operation string.
 */
package com.elbevik.app.sst.leave.constant;

/**
 * The two template fields contain format placeholders and have to be formatted before use. The
 * version-file template takes one string, placed directly after the file name. The package
 * template takes one integer, so formatting it with 7 gives a path ending in v7.zip. All fields
 * are compile-time constants, so referencing code inlines their literal values, and changing a
 * value only takes effect in callers once they are recompiled.
 */
public class LeaveApi {

    /**
     * 获取学生亲属列表
     */
    public static final String GET_STUDENT_RELATIVE_LIST = "GetStudentRelativeList";
    
    /**
     * 获取学生亲属刷脸列表
     */
    public static final String GET_STUDENT_RELATIVE_FACE_LIST = "GetStudentRelativeFaceList";
    
    /**
     * 添加学生亲属
     */
    public static final String ADD_STUDENT_RELATIVE = "AddStudentRelative";
    
    /**
     * 更新学生亲属
     */
    public static final String UPDATE_STUDENT_RELATIVE = "UpdateStudentRelative";
    
    /**
     * 删除学生亲属
     */
    public static final String REMOVE_STUDENT_RELATIVE = "RemoveStudentRelative";
    
    /**
     * 添加学生亲属-刷脸
     */
    public static final String ADD_STUDENT_RELATIVE_FACE = "AddStudentRelativeFace";
    
    /**
     * 删除学生亲属-刷脸
     */
    public static final String REMOVE_STUDENT_RELATIVE_FACE = "RemoveStudentRelativeFace";
    
    /**
     * 添加请假申请
     */
    public static final String ADD_LEAVE = "AddLeave";
    
    /**
     * 更新请假申请
     */
    public static final String UPDATE_LEAVE = "UpdateLeave";
    
    /**
     * 获取请假申请列表
     */
    public static final String GET_TEACHER_LEAVE_LIST = "GetTeacherLeaveList";
    
    /**
     * 获取请假申请列表
     */
    public static final String GET_STUDENT_PARENT_LEAVE_LIST = "GetStudentParentLeaveList";

    /**
     * 获取请假申请详情
     */
    public static final String GET_LEAVE_DETAIL = "GetLeaveDetail";
    
    /**
     * 请假管理：获取我的请假申请列表
     */
    public static final String PROCEDURE_LEAVE_GET_MY_LEAVE_LIST = "ProcedureLeaveGetMyLeaveList";
    
    /**
     * 请假管理：获取我可以审核的请假申请列表
     */
    public static final String PROCEDURE_LEAVE_GET_WE_CAN_AUDIT_LEAVE_LIST = "ProcedureLeaveGetWeCanAuditLeaveList";
    
    /**
     * 请假管理：获取请假公告
     */
    public static final String PROCEDURE_LEAVE_GONG_GAO = "ProcedureLeaveGongGao";
    
    /**
     * 请假管理：添加请假消息
     */
    public static final String PROCEDURE_LEAVE_ADD_LEAVE = "ProcedureLeaveAddLeave";
    
    /**
     * 请假管理：获取假条信息
     */
    public static final String PROCEDURE_LEAVE_GET_LEAVE_INFO = "ProcedureLeaveGetLeaveInfo";
    
    /**
     * 请假管理：审核请假消息
     */
    public static final String PROCEDURE_LEAVE_AUDIT_LEAVE = "ProcedureLeaveAuditLeave";
    
    /**
     * 考勤-版本文件地址
     */
    public static final String VERSION_FILE_URL = "http://i.attendance.example/v1/native/attendance/ver.txt%s";
    
    /**
     * 考勤-指定版本压缩包地址
     */
    public static final String PACKAGE_ZIP_URL = "http://i.attendance.example/v1/native/attendance/v%d.zip";
    
    /**
     * 获取萤石云access_token凭证
     */
    public static final String GET_EZVIZ_ACCESS_TOKEN = "GetEZVIZAccessToken";
    
    /**
     * 获取学校来访签到人员列表
     */
    public static final String GET_SCHOOL_VISIT_SIGN_USER_LIST = "GetSchoolVisitSignUserList";
    
    /**
     * 更新来访签到用户
     */
    public static final String UPDATE_VISIT_SIGN_USER = "UpdateVisitSignUser";
    
    /**
     * 获取学校开放班级列表
     */
    public static final String GET_SCHOOL_OPEN_CLASS_LIST = "GetSchoolOpenClassList";
    
    /**
     * 添加开放班级
     */
    public static final String ADD_OPEN_CLASS = "AddOpenClass";
    
    /**
     * 更新开放班级
     */
    public static final String UPDATE_OPEN_CLASS = "UpdateOpenClass";
    
    /**
     * 获取学校摄像头列表
     */
    public static final String GET_SCHOOL_CAMERA_LIST = "GetSchoolCameraList";
    
    /**
     * 获取学校开放班级列表
     */
    public static final String GET_SCHOOL_OPEN_CLASS_LIST_ALIAS = "GetSchoolOpenClassList";
    
    /**
     * 获取开放班级列表
     */
    public static final String GET_OPEN_CLASS_LIST = "GetOpenClassList";
    
    /**
     * 更新摄像头
     */
    public static final String UPDATE_CAMERA = "UpdateCamera";
    
    /**
     * 获取用户审核权限
     */
    public static final String GET_USER_AUDIT_FLAG = "GetUserAuditFlag";
    
    /**
     * 获取支付链接
     */
    public static final String GET_HONGS_PAY_URL = "GetHongsPayUrl";

    /**
     * 获取小课堂视频
     */
    public static final String GET_LITTER_CLASS_VIDEO = "GetLitterClassVideo";
}
