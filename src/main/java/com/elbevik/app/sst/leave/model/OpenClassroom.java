/*
 * Maps one open-classroom record to the xUtils table video_class_open_classroom, storing dates as
 * text and switches as int flags. The helper methods turn those raw fields into yes/no answers:
 * whether a next live session is set, whether past recordings exist, whether the current time
 * falls inside the StartDate–EndDate window, and whether voice is enabled. The camera list travels
 * with the object but carries no column annotation, unlike the other fields.
 */
package com.elbevik.app.sst.leave.model;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Table(name = "video_class_open_classroom")
public class OpenClassroom implements Serializable {

    /**
     * Fixed so serialized instances stay readable across builds; changing it makes earlier
     * serialized copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5318867677059581523L;
    /**
     * Numeric primary key in column pkId, kept apart from the string Id field.
     */
    @Id(column = "pkId")
    private Long pk_id;
    @Column(column = "Id")
    private String Id;
    @Column(column = "School")
    private String School;
    @Column(column = "AddUserId")
    private String AddUserId;
    /**
     * Stored under column classId even though the field is ClassCode, so column-based queries must
     * use classId.
     */
    @Column(column = "classId")
    private String ClassCode;
    /**
     * Column is className, not the field name.
     */
    @Column(column = "className")
    private String ClassName;
    /**
     * Column is videoname, all lower case.
     */
    @Column(column = "videoname")
    private String VideoName;
    /**
     * Stored as text and parsed again on every hasInOpenPeroid call, so an unparsable value makes
     * the classroom read as closed rather than failing at load time.
     */
    @Column(column = "StartDate")
    private String StartDate;
    @Column(column = "EndDate")
    private String EndDate;
    //是否开放录制功能1或者其他:开放录制，0:未开放录制
    @Column(column = "IfRecord")
    private int IfRecord;
    //是否开放语音通话 1:开放语音通话，其他:未开放语音通话
    @Column(column = "IfPlayvoice")
    private int IfPlayvoice;
    //是否公开 1或者其他:公开，0:不公开
    @Column(column = "IfPublic")
    private int IfPublic;
    //是否需要审核 1或者其他:审核，0:不审核
    @Column(column = "IfAudit")
    private int IfAudit;
    //下一场直播信息，为空表示没有下一场直播
    @Column(column = "NextPlayString")
    private String NextPlayString;
    @Column(column = "CreateDate")
    private String CreateDate;
    //1:有往期录像
    @Column(column = "Isbefore")
    private int Isbefore;
    /**
     * Starts as an empty list, so getCameraList returns a usable list unless setCameraList(null)
     * is called.
     */
    private List<LiveCameraInfo> CameraList = new ArrayList<LiveCameraInfo>();
    @Column(column = "userId")
    private String userId;

    /**
     * Whitespace is not trimmed: a value of " " counts as having a next live session, while null
     * and "" do not.
     */
    public boolean hasNextLive() {
        if (NextPlayString == null) {
            return false;
        }
        return !"".equals(NextPlayString);
    }

    /**
     * Only exactly 1 counts; 0, 2 or -1 all return false.
     */
    public boolean hasPreviousRecord() {
        return Isbefore == 1;
    }

    /**
     * False when either date is empty or not in the "yyyy-MM-dd HH:mm:ss" pattern, which reads as
     * "not open" rather than crashing.
     */
    public boolean hasInOpenPeroid() {
        try {
            if (StringUtils.isEmpty(StartDate) || StringUtils.isEmpty(EndDate))
                return false;
            // Read once, so both bounds are compared against the same instant.
            Date now = new Date();
            // Both bounds are inclusive. With start 08:00:00 and end 09:00:00, a check at exactly
            // 09:00:00 is not after the end, so it returns true. If parse returned null, before or
            // after would throw, and the catch would turn that into false.
            return !now.before(DateUtils.parse(StartDate, DateUtils.DEFAULT_PATTERN))
                    && !now.after(DateUtils.parse(EndDate, DateUtils.DEFAULT_PATTERN));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isVoiceEnable() {
        // Unlike the IfRecord, IfPublic and IfAudit comments, where any non-zero value means on,
        // voice needs exactly 1.
        return IfPlayvoice == 1;
    }

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String addUserId) {
        AddUserId = addUserId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getIfPlayvoice() {
        return IfPlayvoice;
    }

    public void setIfPlayvoice(int ifPlayvoice) {
        IfPlayvoice = ifPlayvoice;
    }

    public int getIfRecord() {
        return IfRecord;
    }

    public void setIfRecord(int ifRecord) {
        IfRecord = ifRecord;
    }

    public int getIfPublic() {
        return IfPublic;
    }

    public void setIfPublic(int ifPublic) {
        IfPublic = ifPublic;
    }

    public int getIfAudit() {
        return IfAudit;
    }

    public void setIfAudit(int ifAudit) {
        IfAudit = ifAudit;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getNextPlayString() {
        return NextPlayString;
    }

    public void setNextPlayString(String nextPlayString) {
        NextPlayString = nextPlayString;
    }

    public List<LiveCameraInfo> getCameraList() {
        // Returns the stored list itself, so changes made through it change this object.
        return CameraList;
    }

    public void setCameraList(List<LiveCameraInfo> cameraList) {
        // Keeps the caller's list reference instead of a copy, so later edits by the caller are
        // visible here.
        CameraList = cameraList;
    }

    public int getIsbefore() {
        return Isbefore;
    }

    public void setIsbefore(int isbefore) {
        Isbefore = isbefore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
