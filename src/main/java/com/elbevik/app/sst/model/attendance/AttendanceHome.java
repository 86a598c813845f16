/*
 * Stores one attendance summary row in the xUtils table sst_attendance_item, binding each
 * annotated field to a named column and using a String key in the _id column. The attendance
 * entries exist in two forms: the LogList string column and the logs list of LogList objects.
 * Nothing in this class converts between them, so a caller that fills one must fill the other
 * itself. The getters and setters store and return values as given.
 */
package com.elbevik.app.sst.model.attendance;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "sst_attendance_item")
public class AttendanceHome {
    /**
     * The String field LogList and the class LogList share a name without clashing, because Java
     * keeps field names and type names apart; in List<LogList> below, the name means the class.
     */
    @Column(column = "LogList")
    private String LogList;     //考勤记录内容
    @Column(column = "UserCode")
    private String UserCode;    //发送给谁、考勤打卡
    @Column(column = "MyUserCode")
    private String MyUserCode;  //删除条件
    @Column(column = "School")
    private String School;
    @Column(column = "Avatar")
    private String Avatar;
    @Column(column = "Time")
    private String Time;
    @Column(column = "ClassCode")
    private String ClassCode;
    @Column(column = "ClassName")
    private String ClassName;
    @Column(column = "TrueName")
    private String TrueName;    //打卡人姓名
    /**
     * The field has no initializer, so it stays null until setStoreType is called.
     */
    @Column(column = "StoreType")
    private String StoreType;   //储存类型：默认为0 ，值为1表示 记录
    @Id(column = "_id")
    private String id;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }
    private List<LogList> logs = new ArrayList<>();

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

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getLogList() {
        return LogList;
    }

    public void setLogList(String logList) {
        LogList = logList;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getMyUserCode() {
        return MyUserCode;
    }

    public void setMyUserCode(String myUserCode) {
        MyUserCode = myUserCode;
    }

    /**
     * Returns the live list, so adding to it changes this object. setLogs keeps the caller's list
     * rather than copying it.
     */
    public List<LogList> getLogs() {
        return logs;
    }

    public void setLogs(List<LogList> logs) {
        this.logs = logs;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
