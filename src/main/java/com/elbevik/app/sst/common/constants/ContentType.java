/*
 * Gives each constant a fixed integer code and a display name, and turns codes back into constants
 * or names. Each constant overrides the two abstract accessors in its own body, so code and name
 * come from per-constant methods rather than constructor fields. Most constants read their name
 * from the private label fields at the bottom, while those declared from SWITCH_ACCOUNT onward
 * mostly return string literals. Both static lookups scan the constants in declaration order and
 * return the first matching code, so order decides the winner where codes repeat, as they do for
 * -30 and -31; unknown codes yield null or an empty string.
 */
package com.elbevik.app.sst.common.constants;

/**
 * 动态、消息及功能入口的类型，可按数值查找类型或名称
 */
public enum ContentType {

    /**
     * Code -1 belongs to this constant alone, so get(-1) returns ALL and getNameValue(-1) returns
     * ALL_LABEL; it is the only negative code apart from the two message codes -30 and -31.
     */
    ALL {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getNameValue() {
            return ALL_LABEL;
        }
    },//全部
    /**
     * Codes 1 to 16 run without gaps from NOTICE through ORIGINAL, and each of these constants
     * reads its name from the label field that carries its own name plus _LABEL.
     */
    NOTICE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return NOTICE_LABEL;
        }
    },//通知
    NEWS {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return NEWS_LABEL;
        }
    },//新闻
    ACTIVE {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getNameValue() {
            return ACTIVE_LABEL;
        }
    },//活动
    KQ {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getNameValue() {
            return KQ_LABEL;
        }
    },//考勤
    /**
     * Code 5 is separate from USER_HOMEWORK (20) and HOMEWORK_NOTICE (51), which each have their
     * own label field, so the three codes resolve to three different constants and names.
     */
    HOMEWORK {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getNameValue() {
            return HOMEWORK_LABEL;
        }
    },//作业
    GROWING {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getNameValue() {
            return GROWING_LABEL;
        }
    },//成长日志
    FOOD {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getNameValue() {
            return FOOD_LABEL;
        }
    },//食谱
    PLAN {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getNameValue() {
            return PLAN_LABEL;
        }
    },//周计划
    LEAVE {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getNameValue() {
            return LEAVE_LABEL;
        }
    },//请假
    ARTICLE {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getNameValue() {
            return ARTICLE_LABEL;
        }
    },//作文
    CALLIGRAPHY {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getNameValue() {
            return CALLIGRAPHY_LABEL;
        }
    },//书法
    PAINTING {
        @Override
        public int getValue() {
            return 12;
        }

        @Override
        public String getNameValue() {
            return PAINTING_LABEL;
        }
    },//绘画
    PHOTOGRAPH {
        @Override
        public int getValue() {
            return 13;
        }

        @Override
        public String getNameValue() {
            return PHOTOGRAPH_LABEL;
        }
    },//摄影
    FRUIT {
        @Override
        public int getValue() {
            return 14;
        }

        @Override
        public String getNameValue() {
            return FRUIT_LABEL;
        }
    },//硕果累累
    STUDY {
        @Override
        public int getValue() {
            return 15;
        }

        @Override
        public String getNameValue() {
            return STUDY_LABEL;
        }
    },//学习活动
    ORIGINAL {
        @Override
        public int getValue() {
            return 16;
        }

        @Override
        public String getNameValue() {
            return ORIGINAL_LABEL;
        }
    },//原创天地
    /**
     * Numbering jumps from 16 to 19 here, so codes 17 and 18 match no constant: get returns null
     * for them and getNameValue(int) returns an empty string.
     */
    BABY_COURSE {
        @Override
        public int getValue() {
            return 19;
        }

        @Override
        public String getNameValue() {
            return BABY_COURSE_LABEL;
        }
    },//宝宝课程
    USER_HOMEWORK {
        @Override
        public int getValue() {
            return 20;
        }

        @Override
        public String getNameValue() {
            return USER_HOMEWORK_LABEL;
        }
    },//用户作业
    THOUGHTS {
        @Override
        public int getValue() {
            return 21;
        }

        @Override
        public String getNameValue() {
            return THOUGHTS_LABEL;
        }
    },//读后感
    CLASSROOM {
        @Override
        public int getValue() {
            return 22;
        }

        @Override
        public String getNameValue() {
            return CLASSROOM_LABEL;
        }
    },//第二课堂
    HONOR {
        @Override
        public int getValue() {
            return 23;
        }

        @Override
        public String getNameValue() {
            return HONOR_LABEL;
        }
    },//雏鹰争章
    STAR {
        @Override
        public int getValue() {
            return 24;
        }

        @Override
        public String getNameValue() {
            return STAR_LABEL;
        }
    },//每月创星
    CLASS_PHOTO {
        @Override
        public int getValue() {
            return 25;
        }

        @Override
        public String getNameValue() {
            return CLASS_PHOTO_LABEL;
        }
    },//班级相册
    SYN_CLASS {
        @Override
        public int getValue() {
            return 26;
        }

        @Override
        public String getNameValue() {
            return SYN_CLASS_LABEL;
        }
    },//同步课堂
    SHARE_COURSEWARE {
        @Override
        public int getValue() {
            return 27;
        }

        @Override
        public String getNameValue() {
            return SHARE_COURSEWARE_LABEL;
        }
    },//分享课件
    CHILD_TASK {
        @Override
        public int getValue() {
            return 28;
        }

        @Override
        public String getNameValue() {
            return CHILD_TASK_LABEL;
        }
    },//亲子任务
    /**
     * The previous constant ends at 28 and this one starts at 33, so codes 29 to 32 are unassigned
     * and resolve to null or an empty name.
     */
    OPEN_CLASS {
        @Override
        public int getValue() {
            return 33;
        }

        @Override
        public String getNameValue() {
            return OPEN_CLASS_LABEL;
        }
    },//开放课堂
    VISITOR_RECORD {
        @Override
        public int getValue() {
            return 34;
        }

        @Override
        public String getNameValue() {
            return VISITOR_RECORD_LABEL;
        }
    },//访客记录
    /**
     * Codes 35 to 38 are skipped between VISITOR_RECORD (34) and this constant, and 41 is skipped
     * before LEAVE_MANAGE (42).
     */
    YOUER_ZP {
        @Override
        public int getValue() {
            return 39;
        }

        @Override
        public String getNameValue() {
            return YOUER_ZP_LABEL;
        }
    },//幼儿作品
    YOUER_CZDA {
        @Override
        public int getValue() {
            return 40;
        }

        @Override
        public String getNameValue() {
            return YOUER_CZDA_LABEL;
        }
    },//幼儿成长档案
    /**
     * Code 42 is distinct from LEAVE's 9, and the two constants read different label fields, so
     * they never resolve to each other.
     */
    LEAVE_MANAGE {
        @Override
        public int getValue() {
            return 42;
        }

        @Override
        public String getNameValue() {
            return LEAVE_MANAGE_LABEL;
        }
    },//请假管理
    APPRISE {
        @Override
        public int getValue() {
            return 43;
        }

        @Override
        public String getNameValue() {
            return APPRISE_LABEL;
        }
    },//班级评价
    /**
     * After APPRISE's 43 the codes jump to 50 and 51, so nothing in 44 to 49 is assigned; neither
     * this constant nor the next has a trailing comment, and each reads its own label field.
     */
    LOCATIONKQ{
        @Override
        public int getValue() {
            return 50;
        }

        @Override
        public String getNameValue() {
            return LOCATIONKQ_LABEL;
        }
    },
    HOMEWORK_NOTICE{
        @Override
        public int getValue() {
            return 51;
        }

        @Override
        public String getNameValue() {
            return HOMEWORK_NOTICE_LABEL;
        }
    },
    /**
     * Codes 101 to 107 form a contiguous block that runs through CLASSASSESSMENT, well clear of
     * the lower content codes and the 200-range entries.
     */
    DZBP {
        @Override
        public int getValue() {
            return 101;
        }

        @Override
        public String getNameValue() {
            return DZBP_LABEL;
        }
    },//电子班牌

    YDSH{
        @Override
        public int getValue() {
            return 102;
        }

        @Override
        public String getNameValue() {
            return YDSH_LABEL;
        }
    },
    KLXT_CRS{
        @Override
        public int getValue() {
            return 103;
        }

        @Override
        public String getNameValue() {
            return KLXT_CRS_LABEL;
        }
    },
    PATROL{
        @Override
        public int getValue() {
            return 104;
        }

        @Override
        public String getNameValue() {
            return PATROL_LABEL;
        }
    },
    THREECOMPETITIONS {
        @Override
        public int getValue() {
            return 105;
        }

        @Override
        public String getNameValue() {
            return THREECOMPETITIONS_LABEL;
        }
    },//学生考核
    SAFETYREPORT {
        @Override
        public int getValue() {
            return 106;
        }

        @Override
        public String getNameValue() {
            return SAFETYREPORT_LABEL;
        }
    },//安全上报
    CLASSASSESSMENT {
        @Override
        public int getValue() {
            return 107;
        }

        @Override
        public String getNameValue() {
            return CLASSASSESSMENT_LABEL;
        }
    },//班级考核
    /**
     * Codes 240 to 249 form another contiguous block. It begins just above 238, the highest code
     * in the block declared near the end of the enum, so the two ranges sit close together without
     * overlapping.
     */
    ATTENDANCE_RECORD {
        @Override
        public int getValue() {
            return 240;
        }

        @Override
        public String getNameValue() {
            return ATTENDANCE_RECORD_LABEL;
        }
    },//考勤卡号录入
    ELECTRONIC_CARD {
        @Override
        public int getValue() {
            return 241;
        }

        @Override
        public String getNameValue() {
            return ELECTRONIC_CARD_LABEL;
        }
    },//电子校卡
    FC_FACE_RECOGNITION {
        @Override
        public int getValue() {
            return 242;
        }

        @Override
        public String getNameValue() {
            return FC_FACE_RECOGNITION_LABEL;
        }
    },//富从人脸考勤
    CUSTOMER_SERVICE {
        @Override
        public int getValue() {
            return 243;
        }

        @Override
        public String getNameValue() {
            return CUSTOMER_SERVICE_LABEL;
        }
    },//智能客服入口
    OA_INCENTIVE_CARD {
        @Override
        public int getValue() {
            return 244;
        }

        @Override
        public String getNameValue() {
            return OA_INCENTIVE_CARD_LABEL;
        }
    },//激励卡
    OA_INTEREST_CLASS_SELECT {
        @Override
        public int getValue() {
            return 245;
        }

        @Override
        public String getNameValue() {
            return OA_INTEREST_CLASS_SELECT_LABEL;
        }
    },//兴趣班选课
    APPLET_BOOK_READ {
        @Override
        public int getValue() {
            return 246;
        }

        @Override
        public String getNameValue() {
            return APPLET_BOOK_READ_LABEL;
        }
    },//书韵阅读小程序
    APPLET_MINI_APPRAISE {
        @Override
        public int getValue() {
            return 247;
        }

        @Override
        public String getNameValue() {
            return APPLET_MINI_APPRAISE_LABEL;
        }
    },//综合素质评价小程序
    /**
     * This constant (248) and the next (249) both return APPLET_AD_CLASS_CARD_LABEL. Their display
     * names are identical, and only the code or the constant itself tells them apart.
     */
    APPLET_AD_CLASS_CARD_TEACHER {
        @Override
        public int getValue() {
            return 248;
        }

        @Override
        public String getNameValue() {
            return APPLET_AD_CLASS_CARD_LABEL;
        }
    },//班牌小程序教师端
    APPLET_AD_CLASS_CARD_STUDENT {
        @Override
        public int getValue() {
            return 249;
        }

        @Override
        public String getNameValue() {
            return APPLET_AD_CLASS_CARD_LABEL;
        }
    },//班牌小程序学生端

    /**
     * Codes 10000 to 10009 form a separate contiguous block ending at TIMELINE_SPACE; they lie far
     * above every other code here.
     */
    TRENDS_WDKJ {
        @Override
        public int getValue() {
            return 10000;
        }

        @Override
        public String getNameValue() {
            return TRENDS_WDKJ_LABEL;
        }

    },	// 我的空间

    TRENDS_BJKJ {

        @Override
        public int getValue() {
            return 10001;
        }

        @Override
        public String getNameValue() {
            return TRENDS_BJKJ_LABEL;
        }

    },	// 班级空间

    TRENDS_XYKJ {

        @Override
        public int getValue() {
            return 10002;
        }

        @Override
        public String getNameValue() {
            return TRENDS_XYKJ_LABEL;
        }

    },	// 校园空间

    TEACHER_DECORATE_WORK {

        @Override
        public int getValue() {
            return 10003;
        }

        @Override
        public String getNameValue() {
            return TEACHER_DECORATE_WORK_LABEL;
        }

    },	// 教师布置作业

    TEACHER_CHECK_WORK {

        @Override
        public int getValue() {
            return 10004;
        }

        @Override
        public String getNameValue() {
            return TEACHER_CHECK_WORK_LABEL;
        }

    },	// 教师检查作业

    STUDENT_WORK_LIST {

        @Override
        public int getValue() {
            return 10005;
        }

        @Override
        public String getNameValue() {
            return STUDENT_WORK_LIST_LABEL;
        }

    },	// 学生作业列表

    TEACHER_MISSION_ONLINE {

        @Override
        public int getValue() {
            return 10006;
        }

        @Override
        public String getNameValue() {
            return TEACHER_MISSION_ONLINE_LABEL;
        }

    },	// 教师云教学首页

    STUDENT_MISSION_ONLINE {
        @Override
        public int getValue() {
            return 10007;
        }

        @Override
        public String getNameValue() {
            return STUDENT_MISSION_ONLINE_LABEL;
        }
    },	// 学生学习在线首页

    INTERACTION {//互动交流首页
        @Override
        public int getValue() {
            return 10008;
        }

        @Override
        public String getNameValue() {
            return INTERACTION_LABEL;
        }
    },

    /**
     * Its label field differs from TRENDS_WDKJ_LABEL, so codes 10000 and 10009 resolve to
     * different names even though both labels begin with the same text.
     */
    TIMELINE_SPACE {
        @Override
        public int getValue() {
            return 10009;
        }

        @Override
        public String getNameValue() {
            return TIMELINE_SPACE_LABEL;
        }
    },

    /**
     * 评论和赞消息
     */
    MESSAGE_COMMENT_PRAISE {
        @Override
        public int getValue() {
            // MESSAGE_ZAN_OR_COMMENT, further down, also returns -30. Both lookups stop at the
            // first match in declaration order, so get(-30) always yields this constant and
            // getNameValue(-30) always returns MESSAGE_COMMENT_PRAISE_LABEL.
            return -30;
        }

        @Override
        public String getNameValue() {
            return MESSAGE_COMMENT_PRAISE_LABEL;
        }
    },
    /**
     * 活动类型的消息
     */
    MESSAGE_ACTIVITY {
        @Override
        public int getValue() {
            // MESSAGE_ACTIVE, declared later, also returns -31. Because this constant comes first,
            // get(-31) and getNameValue(-31) always resolve here and never reach MESSAGE_ACTIVE.
            return -31;
        }

        @Override
        public String getNameValue() {
            return MESSAGE_ACTIVITY_LABEL;
        }
    },

    /**
     * 切换账号
     */
    SWITCH_ACCOUNT {
        @Override
        public int getValue() {
            // From here to the end of the enum the codes lie between 200 and 238, apart from the
            // two message codes -31 and -30. Every name in this stretch is a string literal except
            // MY_FILES's, which reads a label field.
            return 200;
        }

        @Override
        public String getNameValue() {
            return "切换账号";
        }
    },

    /**
     * 师生管理
     */
    TANDS_MANAGEMENT {
        @Override
        public int getValue() {
            // Codes 201 and 202 are unassigned, and so are 207 and 209 further down between
            // SCORE_MALL, MY_VIP and HELP; the lookups return null or an empty string for them.
            return 203;
        }

        @Override
        public String getNameValue() {
            return "师生管理";
        }
    },

    /**
     * 消息中心
     */
    MESSAGE_CENTER {
        @Override
        public int getValue() {
            return 204;
        }

        @Override
        public String getNameValue() {
            return "消息中心";
        }
    },

    /**
     * 我的档案
     */
    MY_FILES {
        @Override
        public int getValue() {
            return 205;
        }

        @Override
        public String getNameValue() {
            // Unlike its neighbours, this constant reads a label field, MY_FILES_LABEL, which is
            // declared among the content-type labels at the bottom.
            return MY_FILES_LABEL;
        }
    },

    /**
     * 积分商城
     */
    SCORE_MALL {
        @Override
        public int getValue() {
            return 206;
        }

        @Override
        public String getNameValue() {
            return "积分商城";
        }
    },

    /**
     * 我的VIP
     */
    MY_VIP {
        @Override
        public int getValue() {
            return 208;
        }

        @Override
        public String getNameValue() {
            return "我的VIP";
        }
    },

    /**
     * 帮助反馈
     */
    HELP {
        @Override
        public int getValue() {
            return 210;
        }

        @Override
        public String getNameValue() {
            return "帮助反馈";
        }
    },

    /**
     * 模拟登陆
     */
    ANALOG_LOGIN {
        @Override
        public int getValue() {
            return 211;
        }

        @Override
        public String getNameValue() {
            return "模拟登陆";
        }
    },

    MESSAGE_ACTIVE{
        @Override
        public int getValue() {
            // MESSAGE_ACTIVITY, declared earlier, has the same code. So neither get(-31) nor
            // getNameValue(-31) ever returns this constant or its literal name; it can be reached
            // only by direct reference, by valueOf with its name, or by iterating values().
            return -31;
        }

        @Override
        public String getNameValue() {
            return "师生通消息活动";
        }
    },

    MESSAGE_ZAN_OR_COMMENT {
        @Override
        public int getValue() {
            // This constant shares -30 with MESSAGE_COMMENT_PRAISE, which comes earlier, so lookup
            // by number never returns it and getNameValue(-30) gives the other constant's label
            // instead of this literal.
            return -30;
        }

        @Override
        public String getNameValue() {
            return "师生通消息评论和赞";
        }
    },

    NOTE_IN_BOX {
        @Override
        public int getValue() {
            // Codes 212 to 214 are consecutive; the next constant jumps to 218, so 215 to 217 are
            // unassigned.
            return 212;
        }

        @Override
        public String getNameValue() {
            return "收件箱";
        }
    },

    NOTE_OUT_BOX {
        @Override
        public int getValue() {
            return 213;
        }

        @Override
        public String getNameValue() {
            return "发件箱";
        }
    },

    NOTE_STUDENT_BOX {
        @Override
        public int getValue() {
            return 214;
        }

        @Override
        public String getNameValue() {
            return "学生通知";
        }
    },

    VISITOR_ALL_RECORD {
        @Override
        public int getValue() {
            return 218;
        }

        @Override
        public String getNameValue() {
            return "全部记录";
        }
    },

    VISITOR_MY {
        @Override
        public int getValue() {
            return 219;
        }

        @Override
        public String getNameValue() {
            return "访问我的";
        }
    },
    CLASS_ADDRESS_BOOK {
        @Override
        public int getValue() {
            // Codes 218 to 226 continue without a gap from VISITOR_ALL_RECORD through REVIEW_ZY.
            return 220;
        }

        @Override
        public String getNameValue() {
            return "班级通讯录";
        }
    },
    EXCELLENT_COLLECTIONS {
        @Override
        public int getValue() {
            return 221;
        }

        @Override
        public String getNameValue() {
            return "优秀作品集";
        }
    },
    ONLINE_ZY {
        @Override
        public int getValue() {
            return 222;
        }

        @Override
        public String getNameValue() {
            return "在线作业";
        }
    },
    SELF_STUDY {
        @Override
        public int getValue() {
            return 223;
        }

        @Override
        public String getNameValue() {
            return "推荐自学/自学必备";
        }
    },
    LEARNING_TRAJECTORY {
        @Override
        public int getValue() {
            return 224;
        }

        @Override
        public String getNameValue() {
            return "学习轨迹";
        }
    },
    ASSIGNMENT_ZY {
        @Override
        public int getValue() {
            return 225;
        }

        @Override
        public String getNameValue() {
            return "布置作业";
        }
    },
    REVIEW_ZY {
        @Override
        public int getValue() {
            return 226;
        }

        @Override
        public String getNameValue() {
            return "作业检查";
        }
    },
    SEND_TEACHER_NOTICE{
        @Override
        public int getValue() {
            // Code 227 is skipped; from here, codes 228 to 238 are consecutive up to the last
            // constant.
            return 228;
        }
        @Override
        public String getNameValue() {
            return "发教师通知";
        }
    },
    SEND_CLASS_NOTICE{
        @Override
        public int getValue() {
            return 229;
        }
        @Override
        public String getNameValue() {
            return "发班级通知";
        }
    },
    SEND_STUDENT_NOTICE {
        @Override
        public int getValue() {
            return 230;
        }

        @Override
        public String getNameValue() {
            return "发学生通知";
        }
    },
    CLEAR_CACHE {
        @Override
        public int getValue() {
            return 231;
        }

        @Override
        public String getNameValue() {
            return "清空缓存";
        }
    },
    ZY_CHECK {
        @Override
        public int getValue() {
            // Codes 232 to 238 are seven constants whose literal names share the same text before
            // the hyphen and differ only in the part after it.
            return 232;
        }
        @Override
        public String getNameValue() {
            return "作业-待检查";
        }
    },
    ZY_DOING {
        @Override
        public int getValue() {
            return 233;
        }
        @Override
        public String getNameValue() {
            return "作业-进行中";
        }
    },
    ZY_NOPUBLISH {
        @Override
        public int getValue() {
            return 234;
        }
        @Override
        public String getNameValue() {
            return "作业-待发布";
        }
    },
    ZY_CHECKED {
        @Override
        public int getValue() {
            return 235;
        }
        @Override
        public String getNameValue() {
            return "作业-已检查";
        }
    },
    ZY_NOFINISH {
        @Override
        public int getValue() {
            return 236;
        }
        @Override
        public String getNameValue() {
            return "作业-未完成";
        }
    },
    ZY_FINISHED {
        @Override
        public int getValue() {
            return 237;
        }
        @Override
        public String getNameValue() {
            return "作业-已完成";
        }
    },
    ZY_NOCOMPLETED_ONTIME {
        @Override
        public int getValue() {
            // 238 is the highest code in this trailing block; 239 is unassigned, so the next code
            // in use is ATTENDANCE_RECORD's 240.
            return 238;
        }
        @Override
        public String getNameValue() {
            return "作业-未按时完成";
        }
    };

    /**
     * These fields are declared after the constants that read them, which still compiles because
     * each is a static final String initialised with a literal, a compile-time constant inlined at
     * each use. Their order here does not match the order of the constants and has no effect.
     */
    private static final String SHARE_COURSEWARE_LABEL = "分享课件";
    private static final String CHILD_TASK_LABEL = "亲子任务";
    private static final String OPEN_CLASS_LABEL = "开放课堂";
    private static final String VISITOR_RECORD_LABEL = "访客记录";
    private static final String LEAVE_MANAGE_LABEL = "请假管理";
    private static final String YOUER_ZP_LABEL = "幼儿作品";
    private static final String YOUER_CZDA_LABEL = "幼儿成长档案";
    private static final String APPRISE_LABEL = "班级评价";
    private static final String DZBP_LABEL = "电子班牌";
    private static final String YDSH_LABEL = "运动手环";
    private static final String KLXT_CRS_LABEL = "学情报告";
    private static final String PATROL_LABEL = "巡更系统";
    private static final String LOCATIONKQ_LABEL = "考勤定位打卡";
    private static final String HOMEWORK_NOTICE_LABEL = "作业通知单";
    private static final String TRENDS_WDKJ_LABEL = "我的空间";
    private static final String TRENDS_BJKJ_LABEL = "班级空间";
    private static final String TRENDS_XYKJ_LABEL = "校园空间";
    private static final String TEACHER_DECORATE_WORK_LABEL = "教师布置作业";
    private static final String TEACHER_CHECK_WORK_LABEL = "教师检查作业";
    private static final String STUDENT_WORK_LIST_LABEL = "学生作业列表";
    private static final String TEACHER_MISSION_ONLINE_LABEL = "教师云教学首页";
    private static final String STUDENT_MISSION_ONLINE_LABEL = "学生学习在线首页";
    private static final String INTERACTION_LABEL = "互动交流首页";
    private static final String TIMELINE_SPACE_LABEL = "我的空间首页";
    private static final String MESSAGE_COMMENT_PRAISE_LABEL = "评论和赞消息";
    private static final String MESSAGE_ACTIVITY_LABEL = "活动类型的消息";
    private static final String ALL_LABEL = "全部";
    private static final String THREECOMPETITIONS_LABEL = "学生考核";
    private static final String SAFETYREPORT_LABEL = "安全上报";
    private static final String CLASSASSESSMENT_LABEL = "班级考核";
    private static final String ATTENDANCE_RECORD_LABEL = "考勤卡号录入";
    private static final String ELECTRONIC_CARD_LABEL = "电子校卡";
    private static final String FC_FACE_RECOGNITION_LABEL = "富从人脸考勤";
    private static final String CUSTOMER_SERVICE_LABEL = "智能客服";
    private static final String OA_INCENTIVE_CARD_LABEL = "激励卡";
    private static final String OA_INTEREST_CLASS_SELECT_LABEL = "兴趣班选课";
    private static final String APPLET_BOOK_READ_LABEL = "书韵阅读";
    private static final String APPLET_MINI_APPRAISE_LABEL = "综合素质评价";
    /**
     * Read by both APPLET_AD_CLASS_CARD_TEACHER and APPLET_AD_CLASS_CARD_STUDENT, so those two
     * codes give the same name.
     */
    private static final String APPLET_AD_CLASS_CARD_LABEL = "班牌";
    private static final String NOTICE_LABEL = "通知";
    private static final String NEWS_LABEL = "新闻";
    private static final String ACTIVE_LABEL = "活动";
    private static final String KQ_LABEL = "考勤";
    private static final String HOMEWORK_LABEL = "作业";
    private static final String GROWING_LABEL = "成长日志";
    private static final String FOOD_LABEL = "食谱";
    private static final String PLAN_LABEL = "周计划";
    private static final String LEAVE_LABEL = "请假";
    private static final String ARTICLE_LABEL = "作文";
    private static final String CALLIGRAPHY_LABEL = "书法";
    private static final String PAINTING_LABEL = "绘画";
    private static final String PHOTOGRAPH_LABEL = "摄影";
    private static final String STUDY_LABEL = "学习活动";
    /**
     * Used only by MY_FILES, the one constant from SWITCH_ACCOUNT onward whose name comes from a
     * field rather than a literal.
     */
    private static final String MY_FILES_LABEL = "我的档案";
    private static final String ORIGINAL_LABEL = "原创天地";
    private static final String FRUIT_LABEL = "硕果累累";
    private static final String CLASSROOM_LABEL = "第二课堂";
    private static final String HONOR_LABEL = "雏鹰争章";
    private static final String BABY_COURSE_LABEL = "宝宝课程";
    private static final String USER_HOMEWORK_LABEL = "用户作业";
    private static final String THOUGHTS_LABEL = "读后感";
    private static final String STAR_LABEL = "每月创星";
    private static final String CLASS_PHOTO_LABEL = "班级相册";
    private static final String SYN_CLASS_LABEL = "同步课堂";

    /**
     * Being abstract, it forces every constant to supply a code body, so a constant added without
     * one will not compile. The code is unrelated to ordinal(); for example, ORIGINAL returns 16
     * while BABY_COURSE, declared straight after it, returns 19, so store and compare getValue()
     * rather than the ordinal.
     */
    public abstract int getValue();

    /**
     * Abstract for the same reason as getValue. The static getNameValue(int) below shares this
     * name and differs only by its parameter, so a call with an int argument resolves to the
     * static lookup and not to this accessor.
     */
    public abstract String getNameValue();

    /**
     * Returns the first constant in declaration order whose code equals value, or null when none
     * does. Examples: get(3) returns ACTIVE, get(17) returns null, and get(-30) returns
     * MESSAGE_COMMENT_PRAISE rather than MESSAGE_ZAN_OR_COMMENT. Callers must check for null
     * before dereferencing the result.
     */
    public static ContentType get(int value) {
        // values() returns a new copy of the constant array on every call, and the scan is linear,
        // so each lookup costs time proportional to the number of constants.
        for (ContentType item : ContentType.values()) {
            // The early return makes declaration order decide between constants that share a code;
            // moving a constant above its twin would change what -30 or -31 resolves to.
            if (item.getValue() == value) {
                return item;
            }
        }
        // Reached for any code no constant returns, such as 17, 44 or 239.
        return null;
    }

    /**
     * Runs the same first-match scan as get, then returns the matched constant's name.
     * getNameValue(-31) therefore returns MESSAGE_ACTIVITY_LABEL and never MESSAGE_ACTIVE's
     * literal name, and getNameValue(248) and getNameValue(249) both return
     * APPLET_AD_CLASS_CARD_LABEL.
     */
    public static String getNameValue(int value) {
        for (ContentType item : ContentType.values()) {
            if (item.getValue() == value) {
                return item.getNameValue();
            }
        }
        // An unknown code gives an empty string here, not null as get does, so callers can
        // concatenate the result directly but cannot tell an unknown code apart by a null check.
        return "";
    }


}
