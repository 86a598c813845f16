/*
 * Holds one assignment as plain fields. It is filled either through setters or in one pass from a
 * fastjson JSONObject whose keys match the field names. Every list getter hands out the stored
 * list itself rather than a copy. No serialVersionUID is declared, so adding, removing or retyping
 * a field changes the computed one, and instances serialized earlier no longer read back. Writing
 * an instance also needs every held list element and missionType to be serializable.
 */
package com.elbevik.app.sst.model.mission;

import com.elbevik.app.sst.homework.model.Accomplished;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.model.Comment;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 作业
 */
@Table(name = "mission_single")
public class MissionDetail implements Serializable {
    /**
     * The table name is fixed by the annotation, so renaming this class does not rename the stored
     * table mission_single.
     */
    private String Id;
    private String UserId;
    private String School;
    private String Description;
    private String PhotoUrl;
    private String SoundUrl;
    private String VideoUrl;
    /**
     * Category is an int, so after the no-argument constructor it reads 0, not null.
     */
    private int Category;
    /**
     * Kept as raw text. Nothing here checks which values it takes.
     */
    private String State;
    /**
     * One string. Nothing in this class splits it into separate classes.
     */
    private String ClassList;
    /**
     * CreateDate and UpdateDate are raw strings. No date format is parsed or checked here.
     */
    private String CreateDate;
    private String UpdateDate;
    private String TrueName;
    private String UserAvatar;
    private String CommentList;
    /**
     * NeedExplainedCount, BrowseCount, SubmitCount and the join count are strings that stay null
     * when absent. Parse them before any arithmetic and guard against null or non-numeric text.
     */
    private String NeedExplainedCount;
    private String BrowseCount;
    /**
     * JoinUserCount is reached through two accessor pairs, getJoinUserCount/setJoinUserCount and
     * getUserWorkCount/setUserWorkCount. A write through either pair is seen by both.
     */
    private String JoinUserCount;
    private String SubmitCount;
    /**
     * Read through isIsAddWorkExplained. Only setIsAddWorkExplained changes it.
     */
    private boolean IsAddWorkExplained;
    /**
     * Null after either constructor. Only setMissionType assigns it.
     */
    private MissionPublishType missionType;
    /**
     * Starts as an empty list owned by this object. setImages swaps in the caller's list without
     * copying it, and a null argument makes getImages return null.
     */
    private List<String> images = new ArrayList<>();
    // 作业情况
    private String WorkSituationList;
    /**
     * accomplished starts empty and is never filled from the WorkSituationList string by this
     * class. Likewise, comments is not built from CommentList.
     */
    private List<Accomplished> accomplished = new ArrayList<>();
    /**
     * Read through isIsSubmited. It stays false until setIsSubmited(true) is called.
     */
    private boolean IsSubmited;
    private List<Comment> comments = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getClassList() {
        return ClassList;
    }

    public void setClassList(String classList) {
        ClassList = classList;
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

    public String getCommentList() {
        return CommentList;
    }

    public void setCommentList(String commentList) {
        CommentList = commentList;
    }

    public String getNeedExplainedCount() {
        return NeedExplainedCount;
    }

    public void setNeedExplainedCount(String needExplainedCount) {
        NeedExplainedCount = needExplainedCount;
    }

    public String getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(String browseCount) {
        BrowseCount = browseCount;
    }

    /**
     * Returns JoinUserCount; there is no separate UserWorkCount field.
     */
    public String getUserWorkCount() {
        return JoinUserCount;
    }

    public void setUserWorkCount(String userWorkCount) {
        JoinUserCount = userWorkCount;
    }


    /**
     * Leaves every string null, Category at 0 and the flags false, with the lists empty.
     */
    public MissionDetail() {
    }

    /**
     * Copies only the keys named below, each spelled exactly as its field. SubmitCount,
     * IsAddWorkExplained, missionType, images, WorkSituationList, accomplished, IsSubmited and
     * comments keep their defaults: null, false or an empty list. A new key in the payload is
     * ignored until a line for it is added here.
     */
    public MissionDetail(JSONObject data) {
        // A null data throws NullPointerException here, before any field is set. getString returns
        // null for a missing key and the value's text otherwise. So a number such as 12 under
        // BrowseCount is stored as "12", and an array under CommentList is stored as its JSON
        // text.
        this.Id = data.getString("Id");
        this.UserId = data.getString("UserId");
        this.School = data.getString("School");
        this.Description = data.getString("Description");
        this.PhotoUrl = data.getString("PhotoUrl");
        this.SoundUrl = data.getString("SoundUrl");
        this.VideoUrl = data.getString("VideoUrl");
        // getIntValue gives 0 for a missing or null Category, which matches the no-argument
        // default. Non-numeric text such as "abc" makes this constructor throw instead.
        this.Category = data.getIntValue("Category");
        this.State = data.getString("State");
        this.ClassList = data.getString("ClassList");
        this.CreateDate = data.getString("CreateDate");
        this.UpdateDate = data.getString("UpdateDate");
        this.TrueName = data.getString("TrueName");
        this.UserAvatar = data.getString("UserAvatar");
        this.CommentList = data.getString("CommentList");
        this.NeedExplainedCount = data.getString("NeedExplainedCount");
        this.BrowseCount = data.getString("BrowseCount");
        this.JoinUserCount = data.getString("JoinUserCount");
    }

    public String getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(String joinUserCount) {
        JoinUserCount = joinUserCount;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Adding to the returned list changes this object, while the CommentList string stays as it
     * was.
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later changes show here. A null
     * argument makes getComments return null.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(String submitCount) {
        SubmitCount = submitCount;
    }

    public boolean isIsAddWorkExplained() {
        return IsAddWorkExplained;
    }

    public void setIsAddWorkExplained(boolean isAddWorkExplained) {
        IsAddWorkExplained = isAddWorkExplained;
    }

    public MissionPublishType getMissionType() {
        return missionType;
    }

    public void setMissionType(MissionPublishType missionType) {
        this.missionType = missionType;
    }

    public String getWorkSituationList() {
        return WorkSituationList;
    }

    public void setWorkSituationList(String workSituationList) {
        WorkSituationList = workSituationList;
    }

    public List<Accomplished> getAccomplished() {
        return accomplished;
    }

    /**
     * Keeps the caller's list without copying it. A null argument makes getAccomplished return
     * null.
     */
    public void setAccomplished(List<Accomplished> accomplished) {
        this.accomplished = accomplished;
    }

    public boolean isIsSubmited() {
        return IsSubmited;
    }

    public void setIsSubmited(boolean isSubmited) {
        IsSubmited = isSubmited;
    }

}
