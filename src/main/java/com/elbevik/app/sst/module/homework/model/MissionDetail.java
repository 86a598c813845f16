/*
 * Holds one mission or homework record read from server JSON and mapped to a local table named
 * mission_single, with a plain getter and setter over each field. The JSON constructor fills only
 * the scalar fields it names. images, SubmitCount, the two flags, missionType and the two nested
 * lists keep their defaults until they are set separately. Two accessor pairs,
 * get/setUserWorkCount and get/setJoinUserCount, read and write the same JoinUserCount field. The
 * class implements Serializable, so instances can go through Java serialization.
 */
package com.elbevik.app.sst.module.homework.model;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.model.Comment;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述:任务详情实体
 */
@Table(name = "mission_single")
public class MissionDetail implements Serializable {

    private String Id; /*任务、作业ID*/
    private String UserId;/* 布置用户ID*/
    private String School;
    private String Description;/*作业描述*/
    private String PhotoUrl;
    private String SoundUrl;
    private String VideoUrl;
    private int Category;
    private String State;
    private String ClassList;/*班级*/
    private String CreateDate;
    private String UpdateDate;
    private String TrueName;/*真实姓名*/
    private String UserAvatar;/*头像*/
    private String NeedExplainedCount;/*需要点评*/
    private String BrowseCount;/*浏览人数*/
    /**
     * Shared by the JoinUserCount and UserWorkCount accessors, so setting through either pair
     * changes what both getters return.
     */
    private String JoinUserCount;
    /**
     * Starts as an empty list, so getImages returns non-null until setImages is given null;
     * neither constructor adds entries.
     */
    private List<String> images = new ArrayList<String>();

    /**
     * Not read by the JSON constructor; stays null unless setSubmitCount is called.
     */
    private String SubmitCount;
    /**
     * The accessors keep the Is prefix, which gives the getter name isIsAddWorkExplained; the
     * value is false unless it is set.
     */
    private boolean IsAddWorkExplained;

    /**
     * Left null by both constructors; only setMissionType assigns it.
     */
    private MissionPublishType missionType;
    private boolean IsSubmited;
    /**
     * Both nested lists stay null after either constructor, so callers must check them before
     * iterating.
     */
    private List<Accomplished> WorkSituationList;
    private List<Comment> CommentList;

    /**
     * Leaves every field at its Java default except images, which is already an empty list.
     */
    public MissionDetail(){}

    /**
     * Copies each named key from the fastjson object. getString yields null for an absent key and
     * turns a non-string value into its text, so a count sent as 12 becomes "12". A null jsonObj
     * throws NullPointerException at the first read.
     */
    public MissionDetail(JSONObject jsonObj) {
        this.Id = jsonObj.getString("Id");
        this.UserId = jsonObj.getString("UserId");
        this.School = jsonObj.getString("School");
        this.Description = jsonObj.getString("Description");
        this.PhotoUrl = jsonObj.getString("PhotoUrl");
        this.SoundUrl = jsonObj.getString("SoundUrl");
        this.VideoUrl = jsonObj.getString("VideoUrl");
        // getIntValue returns 0 when Category is absent or null, so a stored 0 cannot be told
        // apart from a missing value.
        this.Category = jsonObj.getIntValue("Category");
        this.State = jsonObj.getString("State");
        this.ClassList = jsonObj.getString("ClassList");
        this.CreateDate = jsonObj.getString("CreateDate");
        this.UpdateDate = jsonObj.getString("UpdateDate");
        this.TrueName = jsonObj.getString("TrueName");
        this.UserAvatar = jsonObj.getString("UserAvatar");
        this.NeedExplainedCount = jsonObj.getString("NeedExplainedCount");
        this.BrowseCount = jsonObj.getString("BrowseCount");
        this.JoinUserCount = jsonObj.getString("JoinUserCount");
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String value) {
        this.School = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String value) {
        this.PhotoUrl = value;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String value) {
        this.SoundUrl = value;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String value) {
        this.VideoUrl = value;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int value) {
        this.Category = value;
    }

    public String getState() {
        return State;
    }

    public void setState(String value) {
        this.State = value;
    }

    public String getClassList() {
        return ClassList;
    }

    public void setClassList(String value) {
        this.ClassList = value;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String value) {
        this.CreateDate = value;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String value) {
        this.UpdateDate = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        this.TrueName = value;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String value) {
        this.UserAvatar = value;
    }

    public String getNeedExplainedCount() {
        return NeedExplainedCount;
    }

    public void setNeedExplainedCount(String value) {
        this.NeedExplainedCount = value;
    }

    public String getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(String value) {
        this.BrowseCount = value;
    }

    /**
     * Alias of getJoinUserCount: it returns JoinUserCount, not SubmitCount.
     */
    public String getUserWorkCount() {
        return JoinUserCount;
    }

    /**
     * Writes JoinUserCount, so it overwrites whatever setJoinUserCount stored, and the reverse
     * also holds.
     */
    public void setUserWorkCount(String value) {
        this.JoinUserCount = value;
    }

    public String getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(String value) {
        this.JoinUserCount = value;
    }

    /**
     * Returns the held list itself, not a copy, so changes the caller makes show in this object.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Replaces the list reference. Passing null makes getImages return null afterwards, unlike the
     * empty-list default.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(String value) {
        this.SubmitCount = value;
    }

    public boolean isIsAddWorkExplained() {
        return IsAddWorkExplained;
    }

    public void setIsAddWorkExplained(boolean value) {
        this.IsAddWorkExplained = value;
    }

    public MissionPublishType getMissionType() {
        return missionType;
    }

    public void setMissionType(MissionPublishType missionType) {
        this.missionType = missionType;
    }

    /**
     * False after both constructors, because the JSON constructor does not read a submitted flag.
     */
    public boolean isIsSubmited() {
        return IsSubmited;
    }

    public void setIsSubmited(boolean value) {
        this.IsSubmited = value;
    }

    /**
     * Stores the caller's list reference as it is; later changes to that list show through
     * getWorkSituationList.
     */
    public void setWorkSituationList(List<Accomplished> workSituationList) {
        WorkSituationList = workSituationList;
    }

    public List<Accomplished> getWorkSituationList() {
        return WorkSituationList;
    }

    public void setCommentList(List<Comment> commentList) {
        CommentList = commentList;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }
}
