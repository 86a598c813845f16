/*
 * Plain Serializable model for a theme that a Classroom entry points to through its ZhuTiInfo
 * field. It has no Room annotations, so it is never stored as a table row here. In Classroom it is
 * persisted only through the themeJson string. Its fields are private, and each is reached through
 * a plain getter and setter with no checks or conversions.
 */
package com.elbevik.app.sst.module.secondclassroom.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * 主题
 */
public class Theme extends BaseModel implements Serializable {
    /**
     * Fixed serialVersionUID; changing it breaks deserialization of theme instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -1146304921000738959L;
    /**
     * 主键
     */
    private Long pk_id;
    /**
     * A String id kept apart from the Long pk_id.
     */
    private String Id;
    /**
     * 主题后面跟的小标题
     */
    private String Title;
    /**
     * 发布人的id
     */
    private String UserId;
    /**
     * 发布人的真实名字
     */
    private String TrueName;
    /**
     * 学校ID
     */
    private String School;
    /**
     * Plain int with no meaning assigned in this class; it defaults to 0 when not set.
     */
    private int State;
    /**
     * 参与人数
     */
    private int UserPeopleCount;
    /**
     * 最新一次操作时间
     */
    private String UpdateTime;
    /**
     * 发布日期
     */
    private String PostTime;

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getUserPeopleCount() {
        return UserPeopleCount;
    }

    public void setUserPeopleCount(int userPeopleCount) {
        UserPeopleCount = userPeopleCount;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Times are kept as raw strings, with no parsing or format check in this class.
     */
    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }
}
