/*
 * Holds one class timeline post as plain data: author, text, media URLs, counts, dates, like
 * state, attached comments and a display flag. Every value goes in and out through a getter and
 * setter pair that stores or returns the field as is, and toString reads all of them. Because the
 * class is Serializable, serializing an instance also writes the comment list, so each Comment it
 * holds must itself be serializable or the write throws NotSerializableException.
 */
package com.elbevik.app.sst.module.timeline.model;

import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.common.model.Comment;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are persisted by the xUtils DB layer in the table "trends_growpath_class". Renaming the
 * table or the fields changes the stored schema.
 */
@Table(name = "trends_growpath_class")
public class GrowPathClass implements Serializable {
    /**
     * All fields, including the view and like counts, are held as strings as delivered.
     * SpaceGrowPath stores the same counts as int.
     */
    private String Id;
    private String SchoolId;
    private String UserId;// 发表者ID
    private String Truename;// 发表者名字
    private String Avatar;
    private String Context;// 文字内容
    private String State;
    private String Category;
    /**
     * ClassCode and ClassName are stored independently, and nothing here checks that they match
     * the same class.
     */
    private String ClassCode;
    private String ClassName;
    private String PhotoUrl;
    private String VideoUrl;
    private String SoundUrl;
    /**
     * Arithmetic on these counts needs parsing first: Integer.parseInt("12") gives 12, while null
     * or non-numeric text throws NumberFormatException.
     */
    private String ViewCount;
    private String GoodCount;
    private String TargetId;
    /**
     * RecordDate and RecordDateString are separate fields, and setting one never updates the
     * other, so a caller that changes the date must set both to keep them in step.
     */
    private String RecordDate;
    private String RecordDateString;// 成长幸福日期
    /**
     * CreateDate and CreateDateString follow the same rule: both must be set to keep them in step.
     */
    private String CreateDate;
    private String CreateDateString;// 发表时间
    /**
     * The like state is text, not a boolean, so callers must compare its string value rather than
     * test it as true or false.
     */
    private String IsZan;

    /**
     * Starts as an empty list, so getCommentList() is non-null until setCommentList(null) is
     * called.
     */
    private List<Comment> CommentList = new ArrayList<Comment>();
    // 本地添加
    private boolean isShowDiscuss;

    /**
     * The accessors here and below pass values straight through, with no null, empty or format
     * checks, so an Id of null or "" is stored and returned unchanged.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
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

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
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

    public String getViewCount() {
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        GoodCount = goodCount;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getRecordDateString() {
        return RecordDateString;
    }

    public void setRecordDateString(String recordDateString) {
        RecordDateString = recordDateString;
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

    public String getIsZan() {
        return IsZan;
    }

    public void setIsZan(String isZan) {
        IsZan = isZan;
    }

    /**
     * Returns the live list, so changes made through it alter this object's comments.
     */
    public List<Comment> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<Comment> commentList) {
        // The list reference is stored without copying, so later changes the caller makes to that
        // list also show up in this post.
        CommentList = commentList;
    }

    /**
     * This is a local UI flag, not a server field. It defaults to false.
     */
    public boolean isShowDiscuss() {
        return isShowDiscuss;
    }

    /**
     * The getter is isShowDiscuss and the setter is setShowDiscuss, which is the usual bean
     * pairing for a boolean property. The field is not transient, so a serialized copy carries the
     * flag along.
     */
    public void setShowDiscuss(boolean isShowDiscuss) {
        this.isShowDiscuss = isShowDiscuss;
    }

    /**
     * Every field is included, the comment list as well, so the output grows with the number of
     * comments.
     */
    @Override
    public String toString() {
        // Null fields print as the text null; a post with no video, for example, shows
        // VideoUrl=null. The comment list is rendered by its own toString, which calls each
        // Comment's toString in turn, and a null list prints as CommentList=null.
        return "XxtGrowPathClass [Id=" + Id + ", SchoolId=" + SchoolId
                + ", UserId=" + UserId + ", Truename=" + Truename + ", Avatar="
                + Avatar + ", Context=" + Context + ", State=" + State
                + ", Category=" + Category + ", ClassCode=" + ClassCode
                + ", ClassName=" + ClassName + ", PhotoUrl=" + PhotoUrl
                + ", VideoUrl=" + VideoUrl + ", SoundUrl=" + SoundUrl
                + ", ViewCount=" + ViewCount + ", GoodCount=" + GoodCount
                + ", TargetId=" + TargetId + ", RecordDate=" + RecordDate
                + ", RecordDateString=" + RecordDateString + ", CreateDate="
                + CreateDate + ", CreateDateString=" + CreateDateString
                + ", IsZan=" + IsZan + ", CommentList=" + CommentList
                + ", isShowDiscuss=" + isShowDiscuss + "]";
    }

}
