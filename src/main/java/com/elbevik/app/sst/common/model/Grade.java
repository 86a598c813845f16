/*
 * Room entity with one row per stored JSON grade list, tied to a user and a school; Room reads and
 * writes it through the getters and setters below.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table "school_class": the grade list of one user's school, kept as JSON.
 */
@Entity(tableName = "school_class")
public class Grade {
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Integer id;

    @ColumnInfo(name = "user_id")
    private String userId;

    @ColumnInfo(name = "school_id")
    private String schoolId;

    @ColumnInfo(name = "grade_json")
    private String gradeJson;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGradeJson() {
        return gradeJson;
    }

    public void setGradeJson(String gradeJson) {
        this.gradeJson = gradeJson;
    }
}
