/*
 * Maps each category constant to a fixed integer code and a display label, and turns codes back
 * into constants or labels. Every constant overrides the two abstract accessors: one returns its
 * hard-coded code, the other returns one of the private NAME_ strings declared after the
 * constants. The static get(int) and getNameValue(int) lookups both scan values() in declaration
 * order and compare getValue(). They therefore rely on the codes being distinct, and they differ
 * only in what they return and in what they give back for an unmatched code.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * Codes are not ordinals. They skip whole ranges and include negatives, so store or send
 * getValue() rather than ordinal(), and give any new constant a code no other constant already
 * uses.
 */
public enum CategoryEnum {

    /**
     * -1 lies below every positive code and apart from the -30 and -31 message codes, so it cannot
     * collide with a regular category.
     */
    ALL {
        @Override
        public String getNameValue() {
            return NAME_ALL;
        }

        @Override
        public int getValue() {
            return -1;
        }
    },
    NOTICE {
        @Override
        public String getNameValue() {
            return NAME_NOTICE;
        }

        @Override
        public int getValue() {
            // Regular categories start at 1 and run without gaps through 15 on STUDY.
            return 1;
        }
    },
    NEWS {
        @Override
        public String getNameValue() {
            return NAME_NEWS;
        }

        @Override
        public int getValue() {
            return 2;
        }
    },

    ACTIVE {
        @Override
        public String getNameValue() {
            return NAME_ACTIVE;
        }

        @Override
        public int getValue() {
            return 3;
        }
    },

    KQ {
        @Override
        public String getNameValue() {
            return NAME_KQ;
        }

        @Override
        public int getValue() {
            return 4;
        }
    },
    HOMEWORK {
        @Override
        public String getNameValue() {
            return NAME_HOMEWORK;
        }

        @Override
        public int getValue() {
            return 5;
        }
    },
    GROWING {
        @Override
        public String getNameValue() {
            return NAME_GROWING;
        }

        @Override
        public int getValue() {
            return 6;
        }
    },
    FOOD {
        @Override
        public String getNameValue() {
            return NAME_FOOD;
        }

        @Override
        public int getValue() {
            return 7;
        }
    },
    PLAN {
        @Override
        public String getNameValue() {
            return NAME_PLAN;
        }

        @Override
        public int getValue() {
            return 8;
        }
    },
    LEAVE {
        @Override
        public String getNameValue() {
            return NAME_LEAVE;
        }

        @Override
        public int getValue() {
            return 9;
        }
    },
    ARTICLE {
        @Override
        public String getNameValue() {
            return NAME_ARTICLE;
        }

        @Override
        public int getValue() {
            return 10;
        }
    }, CALLIGRAPHY {
        @Override
        public String getNameValue() {
            return NAME_CALLIGRAPHY;
        }

        @Override
        public int getValue() {
            return 11;
        }
    },
    PAINTING {
        @Override
        public String getNameValue() {
            return NAME_PAINTING;
        }

        @Override
        public int getValue() {
            return 12;
        }
    },
    PHOTOGRAPH {
        @Override
        public String getNameValue() {
            return NAME_PHOTOGRAPH;
        }

        @Override
        public int getValue() {
            return 13;
        }
    },
    FRUIT {
        @Override
        public String getNameValue() {
            return NAME_FRUIT;
        }

        @Override
        public int getValue() {
            return 14;
        }
    },
    STUDY {
        @Override
        public String getNameValue() {
            return NAME_STUDY;
        }

        @Override
        public int getValue() {
            return 15;
        }
    },
    /**
     * Codes jump from 15 to 19 here, so 16, 17 and 18 belong to no constant: get(16) returns null
     * and getNameValue(16) returns an empty string.
     */
    BABY_COURSE {
        @Override
        public String getNameValue() {
            return NAME_BABY_COURSE;
        }

        @Override
        public int getValue() {
            // From 19 the codes run consecutively through 28 on CHILD_TASK.
            return 19;
        }
    },
    USER_HOMEWORK {
        @Override
        public String getNameValue() {
            return NAME_USER_HOMEWORK;
        }

        @Override
        public int getValue() {
            return 20;
        }
    },
    THOUGHTS {
        @Override
        public String getNameValue() {
            return NAME_THOUGHTS;
        }

        @Override
        public int getValue() {
            return 21;
        }
    },
    CLASSROOM {
        @Override
        public String getNameValue() {
            return NAME_CLASSROOM;
        }

        @Override
        public int getValue() {
            return 22;
        }
    },
    HONOR {
        @Override
        public String getNameValue() {
            return NAME_HONOR;
        }

        @Override
        public int getValue() {
            return 23;
        }
    },
    STAR {
        @Override
        public String getNameValue() {
            return NAME_STAR;
        }

        @Override
        public int getValue() {
            return 24;
        }
    },
    CLASS_PHOTO {
        @Override
        public String getNameValue() {
            return NAME_CLASS_PHOTO;
        }

        @Override
        public int getValue() {
            return 25;
        }
    },
    SYN_CLASS {
        @Override
        public String getNameValue() {
            return NAME_SYN_CLASS;
        }

        @Override
        public int getValue() {
            return 26;
        }
    },
    SHARE_COURSEWARE {
        @Override
        public String getNameValue() {
            return NAME_SHARE_COURSEWARE;
        }

        @Override
        public int getValue() {
            return 27;
        }
    },
    CHILD_TASK {
        @Override
        public String getNameValue() {
            return NAME_CHILD_TASK;
        }

        @Override
        public int getValue() {
            return 28;
        }
    },OPEN_CLASS {
        @Override
        public String getNameValue() {
            return NAME_OPEN_CLASS;
        }

        @Override
        public int getValue() {
            // Codes continue at 33 after CHILD_TASK's 28, leaving 29 to 32 unassigned.
            return 33;
        }
    },VISITOR_RECORD {
        @Override
        public String getNameValue() {
            return NAME_VISITOR_RECORD;
        }

        @Override
        public int getValue() {
            // 34 is followed by 39 on YOUER_ZP, leaving 35 to 38 unassigned.
            return 34;
        }
    },
    //幼儿
    YOUER_ZP{

        @Override
        public String getNameValue() {
            return NAME_YOUER_ZP;
        }

        @Override
        public int getValue() {
            return 39;
        }
    },
    YOUER_CZDA {
        @Override
        public String getNameValue() {
            return NAME_YOUER_CZDA;
        }

        @Override
        public int getValue() {
            return 40;
        }
    },
    LEAVE_MANAGE {
        @Override
        public String getNameValue() {
            return NAME_LEAVE_MANAGE;
        }

        @Override
        public int getValue() {
            // With 39 and 40 above and 43 below, 41 is the only unassigned code between 39 and 43.
            return 42;
        }
    },
    APPRISE {
        @Override
        public String getNameValue() {
            return NAME_APPRISE;
        }

        @Override
        public int getValue() {
            return 43;
        }
    },
    LOCATIONKQ {
        @Override
        public String getNameValue() {
            return NAME_LOCATIONKQ;
        }

        @Override
        public int getValue() {
            // 50 follows APPRISE's 43, so 44 to 49 are unassigned; HOMEWORK_NOTICE's 51 continues
            // directly from it.
            return 50;
        }
    },
    HOMEWORK_NOTICE {
        @Override
        public String getNameValue() {
            return NAME_HOMEWORK_NOTICE;
        }

        @Override
        public int getValue() {
            return 51;
        }
    },
    DZBP {
        @Override
        public String getNameValue() {
            return NAME_DZBP;
        }

        @Override
        public int getValue() {
            // A separate band starts at 101 and runs without gaps through 107 across DZBP, YDSH,
            // KLXT_CRS, PATROL, THREECOMPETITIONS, SAFETYREPORT and CLASSASSESSMENT.
            return 101;
        }
    },

    YDSH {
        @Override
        public String getNameValue() {
            return NAME_YDSH;
        }

        @Override
        public int getValue() {
            return 102;
        }
    },
    KLXT_CRS {
        @Override
        public String getNameValue() {
            return NAME_KLXT_CRS;
        }

        @Override
        public int getValue() {
            return 103;
        }
    },
    /*=======================巡更系统=======================*/
    PATROL {
        @Override
        public String getNameValue() {
            return NAME_PATROL;
        }

        @Override
        public int getValue() {
            return 104;
        }
    },
    THREECOMPETITIONS {
        @Override
        public String getNameValue() {
            return NAME_MESSAGE_THREECOMPETITIONS;
        }

        @Override
        public int getValue() {
            return 105;
        }
    },
    SAFETYREPORT {
        @Override
        public String getNameValue() {
            return NAME_MESSAGE_SAFETYREPORT;
        }

        @Override
        public int getValue() {
            return 106;
        }
    },
    CLASSASSESSMENT {
        @Override
        public String getNameValue() {
            return NAME_MESSAGE_CLASSASSESSMENT;
        }

        @Override
        public int getValue() {
            return 107;
        }
    },
    TRENDS_WDKJ {
        @Override
        public String getNameValue() {return NAME_TRENDS_WDKJ;}

        @Override
        public int getValue() {
                // Codes 10000 to 10009 form another band, used by the ten constants from
                // TRENDS_WDKJ to TIMELINE_SPACE in consecutive order with no gaps.
                return 10000;
        }
    },
    TRENDS_BJKJ {
        @Override
        public String getNameValue() {
            return NAME_TRENDS_XYKJ;
        }

        @Override
        public int getValue() {
            return 10001;
        }
    },
    TRENDS_XYKJ {
        @Override
        public String getNameValue() {
            return NAME_TRENDS_BJKJ;
        }

        @Override
        public int getValue() {
            return 10002;
        }
    },
    //教师布置作业
    TEACHER_DECORATE_WORK{
        @Override
        public String getNameValue() {
            return NAME_TEACHER_DECORATE_WORK;
        }

        @Override
        public int getValue() {
            return 10003;
        }
    },
    //教师检查作业
    TEACHER_CHECK_WORK{
        @Override
        public String getNameValue() {
            return NAME_TEACHER_CHECK_WORK;
        }

        @Override
        public int getValue() {
            return 10004;
        }
    },
    STUDENT_WORK_LIST{
        @Override
        public String getNameValue() {
            return NAME_STUDENT_WORK_LIST;
        }

        @Override
        public int getValue() {
            return 10005;
        }
    },
    //教师首页
    TEACHER_MISSION_ONLINE{
        @Override
        public String getNameValue() {
            return NAME_TEACHER_MISSION_ONLINE;
        }

        @Override
        public int getValue() {
            return 10006;
        }
    },
    //学生学习在线首页
    STUDENT_MISSION_ONLINE{
        @Override
        public String getNameValue() {
            return NAME_STUDENT_MISSION_ONLINE;
        }

        @Override
        public int getValue() {
            return 10007;
        }
    },
    INTERACTION{
        @Override
        public String getNameValue() {
            return NAME_INTERACTION;
        }

        @Override
        public int getValue() {
            return 10008;
        }
    },
    TIMELINE_SPACE{
        @Override
        public String getNameValue() {
            return NAME_TIMELINE_SPACE;
        }

        @Override
        public int getValue() {
            return 10009;
        }
    },
    /*=======================消息=======================*/
    MESSAGE_COMMENT_PRAISE {
        @Override
        public String getNameValue() {
            return NAME_MESSAGE_COMMENT_PRAISE;
        }

        @Override
        public int getValue() {
            // The two message constants use -30 and -31, apart from ALL's -1 and from every
            // positive band. Within this enum, any negative code other than -1 therefore maps to
            // one of these two.
            return -30;
        }
    },
    MESSAGE_ACTIVITY {
        @Override
        public String getNameValue() {
            return NAME_MESSAGE_ACTIVITY;
        }

        @Override
        public int getValue() {
            return -31;
        }
    };

    /**
     * Every constant body implements this and returns one of the private NAME_ strings. The static
     * getNameValue(int) shares the name but takes an int, so a call with an int argument resolves
     * to the static lookup, not to this method.
     */
    public abstract String getNameValue();

    /**
     * Returns the constant's stable numeric code; both static lookups match against this value
     * with ==, never against ordinal().
     */
    public abstract int getValue();

    /**
     * The NAME_ fields are declared after the constants, but they are static final String literals
     * and therefore compile-time constants. They are read only inside the constants' method
     * bodies, which run after class initialization, so no constant sees them uninitialized.
     */
    private static final String NAME_ALL = "全部";
    private static final String NAME_NOTICE = "通知";
    private static final String NAME_NEWS = "新闻";
    private static final String NAME_ACTIVE = "活动";
    private static final String NAME_KQ = "考勤";
    private static final String NAME_HOMEWORK = "作业";
    private static final String NAME_GROWING = "成长日志";
    private static final String NAME_FOOD = "食谱";
    private static final String NAME_PLAN = "周计划";
    private static final String NAME_LEAVE = "请假";
    private static final String NAME_ARTICLE = "作文";
    private static final String NAME_CALLIGRAPHY = "书法";
    private static final String NAME_PAINTING = "绘画";
    private static final String NAME_PHOTOGRAPH = "摄影";
    private static final String NAME_FRUIT = "硕果累累";
    private static final String NAME_STUDY = "学习活动";
    private static final String NAME_BABY_COURSE = "宝宝课程";
    private static final String NAME_USER_HOMEWORK = "用户作业";
    private static final String NAME_THOUGHTS = "读后感";
    private static final String NAME_CLASSROOM = "第二课堂";
    private static final String NAME_HONOR = "雏鹰争章";
    private static final String NAME_STAR = "每月创星";
    private static final String NAME_CLASS_PHOTO = "班级相册";
    private static final String NAME_SYN_CLASS = "同步课堂";
    private static final String NAME_SHARE_COURSEWARE = "分享课件";
    private static final String NAME_CHILD_TASK = "亲子任务";
    private static final String NAME_LEAVE_MANAGE = "请假管理";
    private static final String NAME_APPRISE = "班级评价";
    private static final String NAME_LOCATIONKQ = "考勤定位打卡";
    private static final String NAME_HOMEWORK_NOTICE = "作业通知单";
    private static final String NAME_DZBP = "电子班牌";
    private static final String NAME_YDSH= "运动手环";
    private static final String NAME_KLXT_CRS= "学情报告";
    private static final String NAME_PATROL= "巡更系统";
    private static final String NAME_OPEN_CLASS = "开放课堂";
    private static final String NAME_VISITOR_RECORD = "访客记录";
    //幼儿
    private static final String NAME_YOUER_ZP = "幼儿作品";
    private static final String NAME_YOUER_CZDA = "幼儿成长档案";

    private static final String NAME_TRENDS_WDKJ = "我的空间";
    private static final String NAME_TRENDS_BJKJ = "校园空间";
    private static final String NAME_TRENDS_XYKJ = "班级空间";

    private static final String NAME_TEACHER_DECORATE_WORK = "教师布置作业";
    private static final String NAME_TEACHER_CHECK_WORK = "教师检查作业";
    private static final String NAME_STUDENT_WORK_LIST = "学生作业列表";

    private static final String NAME_TEACHER_MISSION_ONLINE = "教师云教学首页";
    private static final String NAME_STUDENT_MISSION_ONLINE = "学生学习在线首页";
    private static final String NAME_INTERACTION = "互动交流首页";

    private static final String NAME_TIMELINE_SPACE = "我的空间首页";

    // 消息
    private static final String NAME_MESSAGE_COMMENT_PRAISE = "评论和赞消息";
    private static final String NAME_MESSAGE_ACTIVITY = "活动类型的消息";

    /**
     * THREECOMPETITIONS, SAFETYREPORT and CLASSASSESSMENT use this and the next two fields despite
     * the MESSAGE_ prefix; those constants carry codes 105 to 107, not the negative message codes.
     */
    private static final String NAME_MESSAGE_THREECOMPETITIONS = "学生考核";
    private static final String NAME_MESSAGE_SAFETYREPORT = "安全上报";
    private static final String NAME_MESSAGE_CLASSASSESSMENT = "班级考核";

    /**
     * Returns the constant whose getValue() equals value. For example, get(19) stops at
     * BABY_COURSE, while get(29) matches nothing and returns null, so callers must null-check the
     * result before dereferencing it.
     */
    public static CategoryEnum get(int value) {
        // values() hands back a fresh array in declaration order on each call, and the first match
        // returns. If two constants ever shared a code, the earlier-declared one would always win.
        for (CategoryEnum category : CategoryEnum.values()) {
            if (category.getValue() == value) {
                return category;
            }
        }

        // An unknown code yields null rather than an exception. That covers the gaps between bands
        // and any value above 10009 or below -31.
        return null;
    }

    /**
     * Runs the same scan as get(int) but returns the matched constant's label instead of the
     * constant, so getNameValue(2) yields the NAME_NEWS string.
     */
    public static String getNameValue(int value) {
        for (CategoryEnum category : CategoryEnum.values()) {
            if (category.getValue() == value) {
                return category.getNameValue();
            }
        }

        // An unmatched code yields an empty string rather than the null that get(int) returns, so
        // the result can be displayed without a null check.
        return "";
    }
}
