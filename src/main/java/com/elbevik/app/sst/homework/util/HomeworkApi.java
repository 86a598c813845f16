package com.elbevik.app.sst.homework.util;

/**
 * 作业API
 *
 */

public class HomeworkApi {

    /**
     * 获取阅读作业问题列表
     */
    public static final String GET_HOME_WORK_QUESTION_LIST = "GetHomeWorkQuestionList";
    /**
     * 获取自主提交英语作业详细列表
     */
    public static final String GET_SUBMIT_ENGLISH_WORK_DETAIL = "GetSubmitEnglishWorkDetail";
    /**
     * 获取英语作业文本结果列表
     */
    public static final String GET_SUBMIT_ENGLISH_WORK_RESULT_TEXT_LIST = "GetSubmitEnglishWorkResultTextList";
    /**
     * 班级英语作业答题详情-答案内容
     */
    public static final String GET_ENGLISH_WORK_ANSWER_DETAIL_INFO_4_CLASS = "GetEnglishWorkAnswerDetailInfo4Class";
    /**
     * 班级确定学生的某一个道题的答题作业详情
     */
    public static final String GET_ENGLISH_WORK_ANSWER_DETAIL_INFO_STUDENTS_4_CLASS = "GetEnglishWorkAnswerDetailInfoStudents4Class";
    /**
     * 班级英语作业详情统计
     */
    public static final String GET_ENGLISH_WORK_DETAIL_STATISTICS_4_CLASS = "GetEnglishWorkDetailStatistics4Class";
    /**
     * 班级学生英语学科总得分
     */
    public static final String GET_STUDENT_SCORE_4_CLASS = "GetStudentScore4Class";
    /**
     * 班级英语作业结果列表
     */
    public static final String GET_SUBMIT_ENGLISH_WORK_RESULT_LIST_4_CLASS = "GetSubmitEnglishWorkResultList4Class";
    /**
     * 英语提交作业问题列表
     */
    public static final String GET_ENGLISH_SUBMIT_WORK_QUESTION_LIST = "GetEnglishSumbitWorkQuestionList";
    /**
     * 英语作业详情
     */
    public static final String GET_FA_ENGLISH_WORK_DETAIL = "GetFaEnglishWorkDetail";
    /**
     * 纯文本学生作业列表
     */
    public static final String GET_PURE_TEXT_WORK_STUDENT_LIST = "GetPureTextWorkStudentList";
    /**
     * 获取问题的语音作业列表
     */
    public static final String GET_QUESTION_AUDIO_LIST = "getQuestionAudioList";
    /**
     * 获取语音SDK列表
     */
    public static final String GET_VOICE_SDK = "GetVoiceSDK";
    /**
     * 获取阅读作业成绩列表
     */
    public static final String GET_READ_WORK_SCORE_LIST = "GetReadWorkScoreList";
    /**
     * 班级英语学科得分
     */
    public static final String GET_ENGLISH_SCORE_4_CLASS = "GetEnglishScore4Class";

    //作业
    /**
     * 添加作业
     */
    public static final String ADD_HOME_WORK = "AddHomeWork";
    /**
     * 提交作业
     */
    public static final String SUBMIT_HOME_WORK = "SubmitHomeWork";
    /**
     * 获取作业列表
     */
    public static final String GET_HOME_WORK_LIST = "GetHomeWorkList";
    /**
     * 获取个人作业列表
     */
    public static final String GET_USER_HOME_WORK_LIST = "GetUserHomeWorkList";
    /**
     * 删除作业
     */
    public static final String REMOVE_HOME_WORK = "RemoveHomeWork";
    /**
     * 获取学习轨迹列表
     */
    public static final String GET_STUDY_TRACK_LIST = "GetStudyTrackList";
    /**
     * 获取WebApp信息列表
     */
    public static final String GET_WEB_APP_INFO_LIST = "GetWebAppInfoList";

    /**
     * 获取作业详情
     */
    public static final String GET_HOME_WORK_DETAIL = "GetHomeWorkDetail";
    /**
     * 获取个人作业详情
     */
    public static final String GET_USER_HOME_WORK_DETAIL = "GetUserHomeWorkDetail";
    /**
     * 获取已提交作业详情
     */
    public static final String GET_SUBMIT_HOME_WORK_DETAIL = "GetSubmitHomeWorkDetail";
    /**
     * 添加批改讲解
     */
    public static final String ADD_WORK_EXPLAINED = "AddWorkExplained";
    /**
     * 获取已提交作业列表
     */
    public static final String GET_SUBMIT_HOME_WORK_LIST = "GetSubmitHomeWorkList";
    /**
     * 获取班级作业提交情况统计
     */
    public static final String GET_HOME_WORK_SITUATION_DETAIL = "GetHomeWorkSituationDetail";
    /**
     * 推荐已提交作业
     */
    public static final String ADD_SUBMIT_HOME_WORK_RECOMMENDED = "AddSubmitHomeWorkRecommended";
    /**
     * 学习帮助
     */
    public static final String STUDY_HELP_URL = "http://www.homework-help.example/help/study.htm";
    /**
     * 添加作业提醒
     */
    public static final String ADD_HOME_WORK_REMINDED = "AddHomeWorkReminded";


    //阅读作业
    /**
     * 获取阅读作业教材
     */
    public static final String GET_READ_WORK_TEACHINGMATERIAL = "GetReadWorkTeachingmaterial";
    /**
     * 获取作业目录结构
     */
    public static final String GET_READ_WORK_DIRECTORY_STRUCTURE = "GetReadWorkDirectoryStructure";
    /**
     * 获取作业目录结构-段落
     */
    public static final String GET_READ_WORK_DIRECTORY_STRUCTURE_SEGMENT = "GetReadWorkDirectoryStructureSegment";
    /**
     * 阅读作业完成情况统计
     */
    public static final String GET_READ_WORK_DETAIL_STATISTICS = "GetReadWorkDetailStatistics";
    /**
     * 根据用户ID获取阅读作业详情
     */
    public static final String GET_READ_WORK_DETAIL_BY_USER_ID = "GetReadWorkDetailByUserId";

    /**
     * 阅读作业更新作业
     */
    public static final String UPDATE_HOME_WORK = "UpdateHomeWork";
    /**
     * 阅读作业更新个人作业
     */
    public static final String UPDATE_USER_HOME_WORK = "UpdateUserHomeWork";

    /**
     * 获取阅读作业提交作业列表
     */
    public static final String GET_SUBMIT_HOME_WORK_LIST_BY_READ = "GetSubmitHomeWorkListByRead";
    /**
     * 添加或更新老师作业优秀
     */
    public static final String ADD_UPDATE_TEACHER_WORK_SELECTED = "AddUpdateTeacherWorkSelected";

    /**
     * 获取老师作业优秀列表
     */
    public static final String GET_TEACHER_WORK_SELECTED = "GetTeacherWorkSelected";

}
