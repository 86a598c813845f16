/*
 * Room entity for one homework row, plus the display text and flags derived from it. Stored
 * columns come from the annotated fields, while the @Ignore fields live only in memory and travel
 * with Java serialization. Two state codes are kept apart: State holds the teacher-side values and
 * drives getStateTime, isStopState and isToPublishWork, while StudentWorkState holds the
 * student-side values read by isFinishState. Category picks the icon, the label and the type
 * checks, and the three media URL fields decide the row's view type. Dates are kept as text and
 * are cut or parsed on each call.
 */
package com.elbevik.app.sst.homework.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.homework.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(tableName = "homework_list_info")
public class HomeWorkListInfo implements Serializable {
    /**
     * Student-side codes, held in StudentWorkState rather than State; isFinishState treats FINISH
     * and TIMEOUT as done.
     */
    public static final int ITEM_TYPE_STUDENT_STATE_UNKNOW = -1;         // 未知状态
    public static final int ITEM_TYPE_STUDENT_STATE_NO_FINSIH = 0;          // 未完成
    public static final int ITEM_TYPE_STUDENT_STATE_FINISH = 1;             // 已完成
    public static final int ITEM_TYPE_STUDENT_STATE_TIMEOUT = 2;            // 逾期提交

    public static final int ITEM_TYPE_STUDENT_STATE_NO_POST_TIMEOUT = 3;    // 未逾期未提交

    /**
     * Teacher-side values for State.
     */
    public static final int ITEM_TYPE_TEACHER_STATE_DEFAULT = 0;             // 默认状态(无状态)
    public static final int ITEM_TYPE_TEACHER_STATE_DOING = 1;               // 进行中
    public static final int ITEM_TYPE_TEACHER_STATE_END = 3;                 // 已结束

    /**
     * TO_PUBLISH is the only teacher state for which getStateTime ignores the no-end-date marker
     * and, on tablets, shows the begin date instead of the end date.
     */
    public static final int ITEM_TYPE_TEACHER_STATE_TO_PUBLISH = 2;          // 待发布
    public static final int ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK = 4;    // 逾期待审核
    /**
     * Compared against Category by isSpokenEnglish and mapped to an icon and a label in getTypeSrc
     * and getTypeStr.
     */
    public static final int WORK_TYPE_SPOKEN_ENGLISH = 8;// 英语口语

    public boolean isSpokenEnglish() {
        return getCategory() == WORK_TYPE_SPOKEN_ENGLISH;
    }

    /**
     * Row layout codes returned by getItemViewType, chosen from which media URLs are present.
     */
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int ITEM_VIEW_TYPE_IMAGE = 1;
    public static final int ITEM_VIEW_TYPE_AUDIO = 2;
    public static final int ITEM_VIEW_TYPE_VIDEO = 3;

    /**
     * Category codes; getTypeSrc and getTypeStr map only some of them, so QUESTION and
     * SYNC_CLASSROOM get 0 and an empty label.
     */
    public static final int WORK_TYPE_PHOTO = 1;//图片云学习
    public static final int WORK_TYPE_SOUND = 2;//音频云学习
    public static final int WORK_TYPE_VIDEO = 3;//视频云学习
    public static final int WORK_TYPE_WORD = 4;//微课
    public static final int WORK_TYPE_QUESTION = 5;  // 试题（答题）
    public static final int WORK_TYPE_SYNC_CLASSROOM = 6;  // 同步课堂（推送）
    public static final int WORK_TYPE_YUWEN_READ = 7;  // 语文朗读

    @Ignore
    public final String MAX_END_DATE = "9999-12-31 23:59:59"; // 无结束时间的时间

    /**
     * In-memory flag only, not a Room column, so a row read back from the database has it false.
     */
    @Ignore
    private boolean isFromPushMessage;

    public boolean isFromPushMessage() {
        return isFromPushMessage;
    }

    public void setFromPushMessage(boolean fromPushMessage) {
        isFromPushMessage = fromPushMessage;
    }

    /**
     * Not persisted by Room; after loading from the table it stays null until setAnswers is
     * called.
     */
    @Ignore
    private List<AnswerSourceInfo> Answers;

    public List<AnswerSourceInfo> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<AnswerSourceInfo> answers) {
        Answers = answers;
    }

    /**
     * Local primary key that Room generates on insert, separate from Id.
     */
    @ColumnInfo(name = "db_id")
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Long dbId;

    /**
     * Ordinary column with no unique constraint, so several rows may share one Id.
     */
    @ColumnInfo(name = "id")
    private int Id;
    @ColumnInfo(name = "true_name")
    private String TrueName;
    @ColumnInfo(name = "user_avatar")
    private String UserAvatar;
    @ColumnInfo(name = "browse_count")
    private int BrowseCount;// 学生查看次数
    @ColumnInfo(name = "work_quality")
    private int WorkQuality;//3 优 2 良 1 中 0 差
    @ColumnInfo(name = "class_list")
    private String ClassList;
    @ColumnInfo(name = "class_name_list")
    private String ClassNameList;
    /**
     * Holds the teacher-side ITEM_TYPE_TEACHER_STATE_* codes, as the state helpers below compare
     * it.
     */
    @ColumnInfo(name = "state")
    private int State;
    @ColumnInfo(name = "category")
    private int Category;//Photo = 1, Sound = 2, Video = 3
    @ColumnInfo(name = "description")
    private String Description;
    @ColumnInfo(name = "submit_count")
    private int SubmitCount;
    @ColumnInfo(name = "join_user_count")
    private int JoinUserCount;
    @ColumnInfo(name = "video_url")
    private String VideoUrl;
    @ColumnInfo(name = "sound_url")
    private String SoundUrl;
    @ColumnInfo(name = "photo_url")
    private String PhotoUrl;

    @ColumnInfo(name = "user_code")
    private String userCode; // 当前登录用户 Code
    /**
     * isRead treats only the value 1 as read.
     */
    @ColumnInfo(name = "is_read")
    private int IsRead;
    @ColumnInfo(name = "begin_date")
    private String BeginDate;
    /**
     * Expected as 'yyyy-MM-dd HH:mm:ss': getStateTime cuts it at fixed positions and parses its
     * first four characters as the year.
     */
    @ColumnInfo(name = "end_date")
    private String EndDate;
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    @ColumnInfo(name = "create_date_string")
    private String CreateDateString;
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    @ColumnInfo(name = "update_date_string")
    private String UpdateDateString;
    /**
     * Not persisted, so it is lost whenever the entity is reloaded from Room.
     */
    @Ignore
    private String userMissionId;
    /**
     * Holds the student-side ITEM_TYPE_STUDENT_STATE_* codes, separate from the teacher-side
     * State.
     */
    @ColumnInfo(name = "student_work_state")
    private int StudentWorkState;

    @ColumnInfo(name = "score")
    private int Score;
    @NonNull
    public Long getDbId() {
        return dbId;
    }

    public void setDbId(@NonNull Long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /*专属辅助字段，ui层面专含意，并非由以上字段所得*/
    @ColumnInfo(name = "show_type")
    private int showType;  //一般为0，意义在于时间列表的头部
    @ColumnInfo(name = "list_type")
    private int listType;  //待审核、未完成，已完成，待截止、已截止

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

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int workQuality) {
        WorkQuality = workQuality;
    }

    public String getClassList() {
        return ClassList;
    }

    public void setClassList(String classList) {
        ClassList = classList;
    }

    public String getClassNameList() {
        return ClassNameList;
    }

    public void setClassNameList(String classNameList) {
        ClassNameList = classNameList;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(int submitCount) {
        SubmitCount = submitCount;
    }

    public int getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(int joinUserCount) {
        JoinUserCount = joinUserCount;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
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

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getUserMissionId() {
        return userMissionId;
    }

    public void setUserMissionId(String userMissionId) {
        this.userMissionId = userMissionId;
    }

    public int getStudentWorkState() {
        return StudentWorkState;
    }

    public void setStudentWorkState(int studentWorkState) {
        StudentWorkState = studentWorkState;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so each media check needs
     * a non-empty URL.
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
     * Hands the split of PhotoUrl to StringUtils with the escaped pipe pattern as separator.
     */
    public ArrayList<String> getImageList() {
        return StringUtils.splitToList(PhotoUrl, "\\|");
    }

    /**
     * Builds a relative label from CreateDate in 'yyyy-MM-dd HH:mm:ss' form: today gets '今天 '
     * before month and day, a DateUtils.getDayOffset result of 0 gets '昨天 ', other dates of the
     * current year show month and day only, and dates of other years add the year.
     */
    public String getDate() {
        String createDate = getCreateDate();
        Date date = DateUtils.parse(createDate, "yyyy-MM-dd HH:mm:ss");
        if (DateUtils.isToday(createDate)) {
            return "今天 " + DateUtils.format(date, "MM月dd日");
        } else {
            if (DateUtils.getDayOffset(date, null) == 0) {
                return "昨天 " + DateUtils.format(date, "MM月dd日");
            } else {
                // The year comes from the first four characters of the raw string; a shorter
                // string, or one whose first four characters are not an integer, throws.
                if (Integer.parseInt(createDate.substring(0, 4)) == DateUtils.getCurrentYear()) {
                    return DateUtils.format(date, "MM月dd日");
                } else {
                    return DateUtils.format(date, "yyyy年MM月dd日");
                }
            }
        }
    }

    /**
     * Reads the duration from the sound URL: the text between the first '_' and the last '.', cut
     * again at its own last '.' to drop a fraction. For 'rec_12.5.mp3' that text is '12.5', giving
     * '时长 : 12″'. SoundUrl must be non-null.
     */
    public String getAudioLen() {
        String audioLen = "";
        String soundUrl = getSoundUrl();
        // With no '_' there is no length in the URL, so the empty string is returned.
        if (!soundUrl.contains("_"))
            return audioLen;
        // Throws StringIndexOutOfBoundsException if the URL has no '.' or its last '.' comes
        // before the first '_'.
        audioLen = soundUrl.substring(soundUrl.indexOf("_") + 1, soundUrl.lastIndexOf("."));
        if (audioLen.contains(".")) {
            audioLen = "时长 : " + audioLen.substring(0, audioLen.lastIndexOf(".")) + "″";
        } else {
            audioLen = "时长 : " + audioLen + "″";
        }
        return audioLen;
    }

    /**
     * Deadline or publish text. EndDate must be non-null in 'yyyy-MM-dd HH:mm:ss' form; the
     * seconds are dropped, and for the current year so is the year. For a 19-character date,
     * substring(5, 16) keeps 'MM-dd HH:mm' and substring(0, 16) keeps 'yyyy-MM-dd HH:mm'.
     */
    public String getStateTime(Context context) {
        String typeItemStr = "";
        // A TO_PUBLISH item with the sentinel end date skips this branch; on a phone it then shows
        // the sentinel without seconds followed by ' 截止'.
        if (getEndDate().equals(MAX_END_DATE) && getState() != ITEM_TYPE_TEACHER_STATE_TO_PUBLISH) {
            typeItemStr = "无截止时间";
        } else {
            String endDate = null;
            if (Integer.parseInt(getEndDate().substring(0, 4)) == DateUtils.getCurrentYear()) {
                endDate = getEndDate().substring(5, getEndDate().length() - 3);
            } else {
                endDate = getEndDate().substring(0, getEndDate().length() - 3);
            }
            // Tablets get state-specific text; a State outside the five teacher codes leaves the
            // result empty.
            if (AppConfig.isTabletDevice(context)) {
                if (getState() == ITEM_TYPE_TEACHER_STATE_DOING || getState() == ITEM_TYPE_TEACHER_STATE_DEFAULT) {
                    typeItemStr = endDate + " 截止";
                } else if (getState() == ITEM_TYPE_TEACHER_STATE_TO_PUBLISH) {
                    String beginDate = null;
                    // The begin date is shortened by the same current-year rule, so BeginDate must
                    // also be non-null with a four-digit year prefix.
                    if (Integer.parseInt(getBeginDate().substring(0, 4)) == DateUtils.getCurrentYear()) {
                        beginDate = getBeginDate().substring(5, getEndDate().length() - 3);
                    } else {
                        beginDate = getBeginDate().substring(0, getEndDate().length() - 3);
                    }
                    typeItemStr = "将于" + beginDate + " 发布";
                } else if (getState() == ITEM_TYPE_TEACHER_STATE_END||getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK) {
                    typeItemStr = endDate + " 已截止";
                }
            } else {
                // Phones only separate the stopped states from all others, so DEFAULT, DOING and
                // TO_PUBLISH all read as '截止'.
                if (getState() == ITEM_TYPE_TEACHER_STATE_END||getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK) {
                    typeItemStr = endDate + " 已截止";
                } else {
                    typeItemStr = endDate + " 截止";
                }
            }
        }

        return typeItemStr;
    }

    /**
     * Reformats BeginDate to minute precision after DateUtils.parse with its default pattern; any
     * exception is printed and the empty string is returned.
     */
    public String getWillPublishTime() {
        String willPublishTimeStr = "";
        try {
            willPublishTimeStr = DateUtils.format(DateUtils.parse(getBeginDate()), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return willPublishTimeStr;
    }

    /**
     * Returns 0, which is not a drawable id, for QUESTION, SYNC_CLASSROOM and any unknown
     * category.
     */
    public int getTypeSrc() {
        int typeSrc = 0;
        switch (getCategory()) {
            case WORK_TYPE_PHOTO:
                typeSrc = R.drawable.homework_bg_homework_list_photo;
                break;
            case WORK_TYPE_SOUND:
                typeSrc = R.drawable.homework_bg_homework_list_audio;
                break;
            case WORK_TYPE_VIDEO:
                typeSrc = R.drawable.homework_bg_homework_list_video;
                break;
            case WORK_TYPE_YUWEN_READ:
                typeSrc = R.drawable.homework_bg_homework_list_read;
                break;
            case WORK_TYPE_WORD:
                typeSrc = R.drawable.homework_task_icon_a;
                break;
            case WORK_TYPE_SPOKEN_ENGLISH:
                typeSrc = R.drawable.homework_bg_homework_list_spoken;
                break;
        }

        return typeSrc;
    }

    /**
     * WORD has an icon in getTypeSrc but no label here, so it returns the empty string like
     * QUESTION and SYNC_CLASSROOM.
     */
    public String getTypeStr() {
        String typeStr = "";
        switch (getCategory()) {
            case WORK_TYPE_PHOTO:
                typeStr = "图片云学习";
                break;
            case WORK_TYPE_SOUND:
                typeStr = "音频云学习";
                break;
            case WORK_TYPE_VIDEO:
                typeStr = "视频云学习";
                break;
            case WORK_TYPE_YUWEN_READ:
                typeStr = "语文朗读学习";
                break;
            case WORK_TYPE_SPOKEN_ENGLISH:
                typeStr = "英语口语学习";
                break;
        }

        return typeStr;
    }

    /**
     * Checks run image, audio, video in that order, so a row with both PhotoUrl and VideoUrl set
     * is typed as image.
     */
    public int getItemViewType() {
        if (hasImages()) {
            return ITEM_VIEW_TYPE_IMAGE;
        } else if (hasAudio()) {
            return ITEM_VIEW_TYPE_AUDIO;
        } else if (hasVideo()) {
            return ITEM_VIEW_TYPE_VIDEO;
        } else {
            return ITEM_VIEW_TYPE_NORMAL;
        }
    }

    /**
     * 平板模式下审核结束时间,文字显示 红色
     *
     * @param context
     * @return true 设置审核结束时间文字颜色为 红色
     * false 设置审核结束时间文字颜色为 深灰色
     */
    public boolean isSetRedText(Context context) {
        return AppConfig.isTabletDevice(context) && (getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK);
    }

    /**
     * Only 1 counts as read; 0 or any other number reads as unread.
     */
    public boolean isRead() {
        return getIsRead() == 1;
    }

    /**
     * The same two states that getStateTime labels '已截止'.
     */
    public boolean isStopState() {
        return getState() == ITEM_TYPE_TEACHER_STATE_END||getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK;
    }

    public boolean isAuditStopTime() {
        boolean isStopTime = false;
        isStopTime = getState() == ITEM_TYPE_TEACHER_STATE_DOING;
        return isStopTime;
    }

    /**
     * 是否已完成作业
     * @return
     */
    public boolean isFinishState() {
        // A late submission counts as finished; UNKNOW, NO_FINSIH and NO_POST_TIMEOUT do not.
        return getStudentWorkState() == ITEM_TYPE_STUDENT_STATE_FINISH || getStudentWorkState() == ITEM_TYPE_STUDENT_STATE_TIMEOUT;
    }

    public boolean isReadHomeWork() {
        return getCategory() == WORK_TYPE_YUWEN_READ;
    }

    public boolean isWordHomeWork() {
        return getCategory() == WORK_TYPE_WORD;
    }

    /**
     * True only for the three cloud-learning media categories, PHOTO, SOUND and VIDEO.
     */
    public boolean isElectronicWork() {
        return (getCategory() == WORK_TYPE_PHOTO
                || getCategory() == WORK_TYPE_SOUND
                || getCategory() == WORK_TYPE_VIDEO);
    }

    /**
     * 待发布
     *
     * @return
     */
    public boolean isToPublishWork() {
        return getState() == ITEM_TYPE_TEACHER_STATE_TO_PUBLISH;
    }
}
