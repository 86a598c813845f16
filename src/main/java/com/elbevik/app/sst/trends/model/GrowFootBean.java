/*
 * Maps one Room row per pupil. Each private field is bound to the snake_case column named in its
 * ColumnInfo, and Room reads and writes the row through the matching getter and setter pair.
 * Implementing Serializable lets a whole bean be passed with Java serialization, for example as an
 * Intent extra.
 */
package com.elbevik.app.sst.trends.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * A pupil on the growth-footprint management list, with how many trends teachers and parents
 * posted for them; kept in the trends database (grow_foot_manage).
 */
@Entity(tableName = "grow_foot_manage")
public class GrowFootBean implements Serializable {

    /**
     * user_id is the primary key, so two beans with the same UserId stand for the same row. Room
     * requires a String key to be marked NonNull, and the getter and setter carry the same mark.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    private String UserId;

    @ColumnInfo(name = "true_name")
    private String TrueName;

    @ColumnInfo(name = "avatar")
    private String Avatar;

    /**
     * Stored as a plain int, so a bean whose count was never set saves 0 rather than null.
     */
    @ColumnInfo(name = "teacher_count")
    private int TeacherCount;

    @ColumnInfo(name = "parent_count")
    private int ParentCount;

    @ColumnInfo(name = "class_code")
    private String ClassCode;

    @ColumnInfo(name = "class_name")
    private String ClassName;

    /**
     * Kept beside class_code as its own column. Nothing here links the two values.
     */
    @ColumnInfo(name = "old_class_code")
    private String OldClassCode;

    /**
     * Also an int column, left at 0 until setUserAccountType is called.
     */
    @ColumnInfo(name = "user_account_type")
    private int UserAccountType;

    @ColumnInfo(name = "family_userid")
    private String FamilyUserId;

    @NonNull public String getUserId() {
        return UserId;
    }

    public void setUserId(@NonNull String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getTeacherCount() {
        return TeacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        TeacherCount = teacherCount;
    }

    public int getParentCount() {
        return ParentCount;
    }

    public void setParentCount(int parentCount) {
        ParentCount = parentCount;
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

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }
}
