/*
 * Maps one row of the childtask_course Room table, holding a grade, a month, a user code and a
 * JSON text column, and also carries a grade name and a CourseInfo list that Room skips. The key,
 * grade, month, user code and JSON text are read and written by Room through their getter and
 * setter pairs. The two ignored fields live only in memory.
 */
package com.elbevik.app.sst.module.childclassroom.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.android.app.base.f.b_2;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "childtask_course")
public class Course extends b_2 implements Serializable {

    private static final long serialVersionUID = 6670858378847535441L;

    /**
     * The key is a boxed Long with autoGenerate left at its default of false, so code inserting a
     * Course must set pk_id itself; Room stores it under the column name id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    private Long pk_id;

    /**
     * Grade is persisted as text in column grade_id, although the field name starts with an
     * upper-case letter.
     */
    @ColumnInfo(name = "grade_id")
    private String Grade;
    @Ignore
    private String GradeName;
    @Ignore
    private List<CourseInfo> KechengList;

    @ColumnInfo(name = "month")
    private int month;

    @ColumnInfo(name = "user_id")
    private String userCode;

    /**
     * course_json is a plain string column; nothing in this class converts between it and
     * KechengList.
     */
    @ColumnInfo(name = "course_json")
    private String courseJson;

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public List<CourseInfo> getKechengList() {
        return KechengList;
    }

    public void setKechengList(List<CourseInfo> kechengList) {
        KechengList = kechengList;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCourseJson() {
        return courseJson;
    }

    public void setCourseJson(String courseJson) {
        this.courseJson = courseJson;
    }
}
