/*
 * Carries one submitted piece of work as shown in a feed: who submitted it, its attachments, its
 * like and comment counts, its read and recommend flags, and the lists of likes and comments. It
 * is a plain serializable holder with getters and setters and no derived logic. Counts and the
 * like flag are kept as text, so callers must convert them before doing arithmetic or a true/false
 * test.
 */
package com.elbevik.app.sst.homework.model;

import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissionCompleted implements Serializable {
    private String TrueName;
    private String Avater;
    /**
     * The like flag is stored as a String rather than a boolean, so any test on it is a string
     * comparison.
     */
    private String IsZan;
    private String HoursAgoInfo;
    private String Id;
    private String WorkStateId;
    private String WorkId;
    private String UserId;
    private String PhotoUrl;
    private String SoundUrl;
    private String VideoUrl;
    /**
     * Both counts are strings, and this class does not tie them to the sizes of CommentList or
     * ZanList, so the counts and the lists can disagree.
     */
    private String CommentCount;
    private String ZanCount;
    private String CreateDate;
    private String CreateDateString;
    /**
     * Unlike IsZan, the read and recommend flags are real booleans and default to false.
     */
    private boolean IsRead;
    private boolean IsRecommend;
    /**
     * The three lists start empty rather than null, so their getters return a usable list until a
     * setter replaces it; each setter keeps the reference it is given, so later changes the caller
     * makes to that list show up here.
     */
    private List<GrowPathLike> ZanList = new ArrayList<>();
    private List<Comment> CommentList = new ArrayList<>();
    /**
     * images is filled separately from PhotoUrl; nothing in this class derives one from the other.
     */
    private List<String> images = new ArrayList<>();
    private String ClassCode;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getIsZan() {
        return IsZan;
    }

    public void setIsZan(String isZan) {
        IsZan = isZan;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWorkStateId() {
        return WorkStateId;
    }

    public void setWorkStateId(String workStateId) {
        WorkStateId = workStateId;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getZanCount() {
        return ZanCount;
    }

    public void setZanCount(String zanCount) {
        ZanCount = zanCount;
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

    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public boolean isIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getHoursAgoInfo() {
        return HoursAgoInfo;
    }

    public void setHoursAgoInfo(String hoursAgoInfo) {
        HoursAgoInfo = hoursAgoInfo;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setCommentList(List<Comment> commentList) {
        CommentList = commentList;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }

    public void setZanList(List<GrowPathLike> zanList) {
        ZanList = zanList;
    }

    public List<GrowPathLike> getZanList() {
        return ZanList;
    }
}
