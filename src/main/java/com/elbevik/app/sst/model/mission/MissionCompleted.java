/*
 * Carries one completed-mission entry: identifiers, media URLs, counts, dates, read and recommend
 * flags, the submitter's name and avatar, and both text and typed lists for comments and likes.
 * Every member is a plain getter or setter over its own field, so no method depends on another and
 * no call order is required. The three list fields start as empty ArrayLists, so their getters
 * return a usable list until a setter replaces it.
 */
package com.elbevik.app.sst.model.mission;

import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 任务已完成列表
 */
public class MissionCompleted {
    private String Id;
    private String WorkStateId;
    private String WorkId;
    private String UserId;
    private String PhotoUrl;
    private String SoundUrl;
    private String VideoUrl;
    /**
     * Comment and like counts are held as Strings, separate from the sizes of the comments and
     * praises lists; nothing here keeps the two in step.
     */
    private String CommentCount;
    private String ZanCount;
    private String CreateDate;
    private String CreateDateString;
    /**
     * Primitive booleans, so both flags read false when never set.
     */
    private boolean IsRead;
    private boolean IsRecommend;
    private String HoursAgoInfo;
    private String ClassCode;
    private String TrueName;
    private String Avater;
    /**
     * Text form kept alongside the praises list; the class does not convert between them.
     */
    private String IsZan;
    private String ZanList;
    private String CommentList;
    /**
     * Initialized here so a fresh object never returns null from getComments; setComments(null)
     * would undo that.
     */
    private List<Comment> comments = new ArrayList<>();
    private List<GrowPathLike> praises = new ArrayList<>();
    private List<String> images = new ArrayList<>();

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

    public String getZanList() {
        return ZanList;
    }

    public void setZanList(String zanList) {
        ZanList = zanList;
    }

    public String getCommentList() {
        return CommentList;
    }

    public void setCommentList(String commentList) {
        CommentList = commentList;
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

    /**
     * Accessor names repeat the Is prefix of the field, giving isIsRead and isIsRecommend.
     */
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

    /**
     * Returns the stored list itself, so adding to the result changes this object.
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Stores the caller's list reference without copying; later changes by the caller show through
     * getComments.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<GrowPathLike> getPraises() {
        return praises;
    }

    public void setPraises(List<GrowPathLike> praises) {
        this.praises = praises;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The same sharing applies to images: the given list is kept, not copied.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

}
