/*
 * Plain holder with no logic. Each getter returns its field as stored and each setter stores its
 * argument unchecked, so codes such as IsMy and Share are passed on as whatever string the caller
 * set. Implementing Serializable lets the whole object be carried by Java serialization, for
 * example inside an Intent extra or Bundle.
 */
package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

/**
 * What the publish screen hands to the presenter for a new trend: its scope, author, class, text
 * and attachments; the fields of AddGrowingV2.
 */
public class GrowPathInterfaceExtra implements Serializable {

    /**
     * "1": the author's own trend, "0": not.
     */
    private String IsMy;
    /**
     * "0": not shared, "1": the class, "2": the class and the school.
     */
    private String Share;
    /**
     * String codes such as SchoolCode and UserCode start as null until set. Nothing here fills or
     * validates them.
     */
    private String SchoolCode;
    private String UserCode;
    /**
     * Category is an int and keeps 0 until setCategory is called.
     */
    private int Category;
    private String ClassCode;
    private String ClassName;
    private String Content;
    private String TrueName;
    /**
     * VideoPath is kept apart from UploadUrlSuc, so a video path and the joined photo URLs travel
     * in separate fields.
     */
    private String VideoPath;
    private String PublishUserId;
    private int UserAccountType;
    private String SchoolType;
    /**
     * IsSms is an int rather than a string code, so callers set a number here, and it stays 0 when
     * left unset.
     */
    private int IsSms;
    private String Active;
    /**
     * IsBatchUpload and UploadCount are ints as well. Nothing here ties UploadCount to how many
     * URLs UploadUrlSuc holds.
     */
    private int IsBatchUpload;
    private int UploadCount;
    /**
     * The uploaded photos' URLs joined by "|".
     */
    private String UploadUrlSuc;
    /**
     * The kindergarten post's star rating (rewardsStartCount), its pupil and the parent's relationship.
     */
    private int RatingCount;
    /**
     * StudentUserId and Relationship are strings left null until set.
     */
    private String StudentUserId;
    private String Relationship;

    /**
     * Returns the code exactly as set, with no mapping to a boolean.
     */
    public String getIsMy() {
        return IsMy;
    }

    public void setIsMy(String isMy) {
        IsMy = isMy;
    }

    public String getShare() {
        return Share;
    }

    public void setShare(String share) {
        Share = share;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    public String getPublishUserId() {
        return PublishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        PublishUserId = publishUserId;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public int getIsSms() {
        return IsSms;
    }

    public void setIsSms(int isSms) {
        IsSms = isSms;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public int getIsBatchUpload() {
        return IsBatchUpload;
    }

    public void setIsBatchUpload(int isBatchUpload) {
        IsBatchUpload = isBatchUpload;
    }

    public int getUploadCount() {
        return UploadCount;
    }

    public void setUploadCount(int uploadCount) {
        UploadCount = uploadCount;
    }

    public String getUploadUrlSuc() {
        return UploadUrlSuc;
    }

    /**
     * Returns 0 when no rating was set, because RatingCount is a plain int.
     */
    public int getRatingCount() {
        return RatingCount;
    }

    public void setRatingCount(int ratingCount) {
        RatingCount = ratingCount;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }
}
