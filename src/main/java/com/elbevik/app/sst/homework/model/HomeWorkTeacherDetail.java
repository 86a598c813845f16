/*
 * Holds one homework item as seen from the teacher's side: its content, attachments, target
 * classes, counts, dates and state, each behind a plain getter and setter. A few derived methods
 * turn the stored strings into display values. The attachment checks and getItemViewType read
 * PhotoUrl, SoundUrl and VideoUrl, and getDate formats CreateDate. getStateTime, isNoEndData,
 * getWillPublishTime and getPublishTime read BeginDate, EndDate and State. getDate and
 * getStateTime expect the yyyy-MM-dd HH:mm:ss text shape and compare State against the
 * ITEM_TYPE_TEACHER_STATE_* codes, recomputing from the current field values on every call.
 */
package com.elbevik.app.sst.homework.model;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.homework.enums.TaskType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeWorkTeacherDetail extends BaseModel implements Serializable{
    /**
     * Student-side submission states (unknown, not submitted, submitted, submitted late, late and
     * not submitted), kept as plain ints.
     */
    public static final int ITEM_TYPE_STUDENT_STATE_UNKNOW = -1;//未知
    public static final int ITEM_TYPE_STUDENT_STATE_NO_FINSIH = 0;//未提交
    public static final int ITEM_TYPE_STUDENT_STATE_FINISH = 1;//已提交
    public static final int ITEM_TYPE_STUDENT_STATE_TIMEOUT = 2;//超时提交
    public static final int ITEM_TYPE_STUDENT_STATE_NO_POST_TIMEOUT = 3;//超时未提交
    /**
     * Teacher-side states that getStateTime, isStopState and isAuditStopTime match against State;
     * they reuse the values 0 to 3 of the student codes above, so a raw int only has meaning
     * together with the set it was stored under.
     */
    public static final int ITEM_TYPE_TEACHER_STATE_DEFAULT = 0;//未知
    public static final int ITEM_TYPE_TEACHER_STATE_DOING = 1;//正在进行
    public static final int ITEM_TYPE_TEACHER_STATE_TO_PUBLISH = 2;//待发布
    public static final int ITEM_TYPE_TEACHER_STATE_END = 3;//已截止
    public static final int ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK = 4;//超时未批改
    /**
     * View-type codes returned by getItemViewType, one per attachment kind plus NORMAL when there
     * is none.
     */
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    public static final int ITEM_VIEW_TYPE_AUDIO = 2;
    public static final int ITEM_VIEW_TYPE_VIDEO = 3;
    public static final int WORK_TYPE_PHOTO = 1;
    public static final int WORK_TYPE_SOUND = 2;
    public static final int WORK_TYPE_VIDEO = 3;
    public static final int WORK_TYPE_WORD = 4;
    public static final int WORK_TYPE_QUESTION = 5;
    public static final int WORK_TYPE_SYNC_CLASSROOM = 6;
    public static final int WORK_TYPE_YUWEN_READ = 7;
    public static final int WORK_TYPE_SPOKEN_ENGLISH = 8;
    /**
     * Sentinel end date meaning the homework never closes; getStateTime and isNoEndData compare
     * EndDate to it by exact string equality, so any other spelling of the same moment is treated
     * as a real deadline.
     */
    public final String MAX_END_DATE = "9999-12-31 23:59:59";

    private List<AnswerSourceInfo> Answers;//题目内容
    private List<List<AnswerSourceInfo>> ReadTextPageArray;//每页的数据
    private String TrueName;
    private int Id;
    private String UserId;
    private String SSTUserId;
    private String UserName;
    private String Source;
    private String School;
    private String Description;
    private String PhotoUrl;//图片，使用 | 分隔
    private String SoundUrl;//语音
    private String VideoUrl;//视频
    private int Category;
    /**
     * Compared with the ITEM_TYPE_TEACHER_STATE_* codes by the methods below; a value outside 0 to
     * 4 makes getStateTime return an empty string on tablets and the plain 截止 text on phones.
     */
    private int State;

    private String ClassList;// 作业所属的班级代码列表
    private String ClassNameList;// 作业所属的班级名称列表
    private int UserViewState;
    private int JoinUserCount;
    private String TargetId;
    private String CreateDate;
    private String CreateDateString;
    private String UpdateDate;
    private String UpdateDateString;

    private String UserAvatar;
    private int NeedExplainedCount;
    private int BrowseCount;
    private boolean IsAddWorkExplained;
    private int SubmitCount;
    private int StudentWorkState;

    private List<Accomplished> WorkSituationList;
    /**
     * Starts as an empty list, so getImages returns a non-null list unless setImages is given
     * null; it is separate from getImageList, which derives its list from PhotoUrl instead.
     */
    private List<String> images = new ArrayList<>();

    private int QuestionCount;//作业中题目总数
    private int WorkQuality;
    private int Score; //作业得分
    private int ParentId;
    private String BeginDate;
    /**
     * getStateTime and isNoEndData both call equals on this value, so it must be non-null, and
     * getStateTime also needs four leading year digits.
     */
    private String EndDate;
    private int IsRead;//是否已读 1：已读 0：未读
    private List<Comment> CommentList;//批改批注信息
    private int listType;
    //用户的用户名
    private String userCode;
    //本次进入是否是通过推送消息进入的
    private boolean isFromPushMessage;
    private int englishSpokenScore;//口语作业得分
    private String userMissionId;
    private TaskType missionType;
    private int showType;

    public List<Accomplished> getWorkSituationList() {
        return WorkSituationList;
    }

    public void setWorkSituationList(List<Accomplished> workSituationList) {
        WorkSituationList = workSituationList;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<Comment> commentList) {
        CommentList = commentList;
    }

    public List<AnswerSourceInfo> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<AnswerSourceInfo> answers) {
        Answers = answers;
    }

    public List<List<AnswerSourceInfo>> getReadTextPageArray() {
        return ReadTextPageArray;
    }

    public void setReadTextPageArray(List<List<AnswerSourceInfo>> readTextArray) {
        this.ReadTextPageArray = readTextArray;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSSTUserId() {
        return SSTUserId;
    }

    public void setSSTUserId(String SSTUserId) {
        this.SSTUserId = SSTUserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getClassList() {
        return ClassList;
    }

    public void setClassList(String classList) {
        this.ClassList = classList;
    }

    public String getClassNameList() {
        return ClassNameList;
    }

    public void setClassNameList(String classNameList) {
        ClassNameList = classNameList;
    }

    public int getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(int joinUserCount) {
        JoinUserCount = joinUserCount;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        this.TargetId = targetId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public int getNeedExplainedCount() {
        return NeedExplainedCount;
    }

    public void setNeedExplainedCount(int needExplainedCount) {
        NeedExplainedCount = needExplainedCount;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public boolean getIsAddWorkExplained() {
        return IsAddWorkExplained;
    }

    public void setIsAddWorkExplained(boolean isAddWorkExplained) {
        IsAddWorkExplained = isAddWorkExplained;
    }

    public int getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(int submitCount) {
        SubmitCount = submitCount;
    }


    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getUserViewState() {
        return UserViewState;
    }

    public void setUserViewState(int userViewState) {
        UserViewState = userViewState;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int mWorkQuality) {
        this.WorkQuality = mWorkQuality;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getStudentWorkState() {
        return StudentWorkState;
    }

    public void setStudentWorkState(int studentWorkState) {
        StudentWorkState = studentWorkState;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int mIsRead) {
        this.IsRead = mIsRead;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int mListType) {
        this.listType = mListType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isFromPushMessage() {
        return isFromPushMessage;
    }

    public void setFromPushMessage(boolean fromPushMessage) {
        isFromPushMessage = fromPushMessage;
    }

    public int getEnglishSpokenScore() {
        return englishSpokenScore;
    }

    public void setEnglishSpokenScore(int englishSpokenScore) {
        this.englishSpokenScore = englishSpokenScore;
    }

    public String getUserMissionId() {
        return userMissionId;
    }

    public void setUserMissionId(String userMissionId) {
        this.userMissionId = userMissionId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public TaskType getMissionType() {
        return missionType;
    }

    public void setMissionType(TaskType missionType) {
        this.missionType = missionType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so a missing or empty PhotoUrl
     * both count as no images; hasVideo and hasAudio follow the same rule.
     */
    public boolean hasImages() {
        return !TextUtils.isEmpty(PhotoUrl);
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(VideoUrl);
    }

    public boolean hasAudio() {
        return !TextUtils.isEmpty(SoundUrl);
    }

    /**
     * Splits the '|'-joined PhotoUrl into separate addresses through StringUtils.splitToList.
     */
    public ArrayList<String> getImageList() {
        return StringUtils.splitToList(PhotoUrl, "\\|");
    }

    //作业（消息）发布时间
    public String getDate() {
        // CreateDate must follow yyyy-MM-dd HH:mm:ss: it is parsed with that pattern, and its
        // first four characters are later read as the year.
        String time = getCreateDate();
        Date tempDate = com.elbevik.app.library.support.util.DateUtils.parse(time, "yyyy-MM-dd HH:mm:ss");
        // Checks run from nearest to farthest: today first, then the DateUtils.getDayOffset test
        // that labels 昨天 (yesterday), then the same-year test, so an entry created today never
        // reaches the year comparison.
        if (com.elbevik.app.library.support.util.DateUtils.isToday(time)) {
            return "今天 " + com.elbevik.app.library.support.util.DateUtils.format(tempDate, "MM月dd日");
        } else if (DateUtils.getDayOffset(tempDate, null) == 0) {
            return "昨天 " + com.elbevik.app.library.support.util.DateUtils.format(tempDate, "MM月dd日");
        } else {
            // Example: when the year in CreateDate equals DateUtils.getCurrentYear() the result is
            // just MM月dd日; otherwise the year is added in front as yyyy年MM月dd日.
            int tempYear = Integer.parseInt(time.substring(0, 4));
            int currentYear = com.elbevik.app.library.support.util.DateUtils.getCurrentYear();
            if (tempYear == currentYear) {
                return com.elbevik.app.library.support.util.DateUtils.format(tempDate, "MM月dd日");
            } else {
                return com.elbevik.app.library.support.util.DateUtils.format(tempDate,
                        "yyyy年MM月dd日");
            }

        }
    }

    public String getStateTime(Context context) {
        String end;
        String begin;


        // An open-ended item reads 无截止时间 (no deadline) unless it is waiting to be published; in
        // that state it falls through to the branches below, which on a tablet give the
        // publish-time text.
        if ((getEndDate().equals(MAX_END_DATE))
                && getState() != ITEM_TYPE_TEACHER_STATE_TO_PUBLISH) {
            return "无截止时间";
        } else {


            // The first four characters of EndDate are taken as the year; a shorter string throws
            // from substring, and non-digits make parseInt throw NumberFormatException.
            String sYear = getEndDate().substring(0, 4);
            boolean isCurrentYear = (Integer.parseInt(sYear) == DateUtils.getCurrentYear());

            if (isCurrentYear) {
                // Worked example: for a 19-character yyyy-MM-dd HH:mm:ss value, substring(5, 16)
                // keeps MM-dd HH:mm when the year is the current one, and substring(0, 16) keeps
                // yyyy-MM-dd HH:mm for any other year; the trailing :ss is dropped either way.
                end = getEndDate().substring(5, getEndDate().length() - 3);
            } else {
                end = getEndDate().substring(0, getEndDate().length() - 3);
            }


            // Tablets get a state-specific text for three groups of teacher states; any other
            // state value falls through to the empty string returned below.
            if (AppConfig.isTabletDevice(context)) {
                if (getState() == ITEM_TYPE_TEACHER_STATE_DOING || getState() == ITEM_TYPE_TEACHER_STATE_DEFAULT) {
                    return end + " 截止";
                } else if (getState() == ITEM_TYPE_TEACHER_STATE_TO_PUBLISH) {
                    // Only the to-publish state reads BeginDate; its own year decides whether the
                    // leading yyyy- is dropped before the 将于 … 发布 (will publish at …) text is
                    // built.
                    String bYear = getBeginDate().substring(0, 4);
                    isCurrentYear = (Integer.parseInt(bYear) == DateUtils.getCurrentYear());

                    if (isCurrentYear) {
                        begin = getBeginDate().substring(5, getEndDate().length() - 3);
                    } else {
                        begin = getBeginDate().substring(0, getEndDate().length() - 3);
                    }
                    return "将于" + begin + " 发布";
                } else if (getState() == ITEM_TYPE_TEACHER_STATE_END || getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK) {
                    return end + " 已截止";
                }

                return "";

            } else {
                // Phones separate only the closed states (END or TIMEOUT_NO_CHECK, shown as 已截止)
                // from everything else, which gets 截止, including the to-publish state.
                if (getState() == ITEM_TYPE_TEACHER_STATE_END || getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK) {
                    return end + " 已截止";
                } else {
                    return end + " 截止";
                }
            }
        }
    }

    /**
     * Reformats BeginDate to yyyy-MM-dd HH:mm; any exception thrown by DateUtils.parse or format
     * is printed and swallowed, leaving the empty string as the result.
     */
    public String getWillPublishTime() {
        String result = "";
        try {
            result = DateUtils.format(DateUtils.parse(
                    getBeginDate()), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getItemViewType() {
        // Checks attachments in a fixed order (image, then audio, then video), so each item maps
        // to a single view type; an item with both PhotoUrl and SoundUrl set becomes
        // ITEM_VIEW_TYPE_IMAGE.
        return hasImages() ? ITEM_VIEW_TYPE_IMAGE : hasAudio() ? ITEM_VIEW_TYPE_AUDIO : hasVideo() ? ITEM_VIEW_TYPE_VIDEO
                : ITEM_VIEW_TYPE_NORMAL;
    }

    public boolean isRead() {
        // Only the exact value 1 counts as read; 0 or any other number means unread.
        return getIsRead() == 1;
    }

    /**
     * 是否已经停止
     *
     * @return true：已经截止
     */
    public boolean isStopState() {
        return getState() == ITEM_TYPE_TEACHER_STATE_END || getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK;
    }

    /**
     * 未审核的截至时间
     *
     * @return true：未审核的停止时间
     */
    public boolean isAuditStopTime() {
        return getState() == ITEM_TYPE_TEACHER_STATE_DOING;
    }

    /**
     * Same parse as getWillPublishTime but with the shorter MM-dd HH:mm pattern and no try block,
     * so any parse or format failure reaches the caller.
     */
    public String getPublishTime() {
        String result = DateUtils.format(DateUtils.parse(
                getBeginDate()), "MM-dd HH:mm");
        return result;
    }

    /**
     * Looks only at EndDate, not at State as getStateTime does; the comparison result is
     * auto-boxed, so the returned Boolean is never null.
     */
    public Boolean isNoEndData() {
        return (getEndDate().equals(MAX_END_DATE));
    }
}
