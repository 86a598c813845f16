/*
 * A serializable model of one theme or post, built on BaseModel, with string fields for id, title,
 * author, school and times, int fields for state and a people count, and a nullable Long local
 * key.
 */
package com.elbevik.app.sst.common.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * Serialization covers the fields of BaseModel only if BaseModel is itself Serializable.
 */
public class Theme extends BaseModel implements Serializable {
    /**
     * Fixed explicitly, so Java serialization treats instances written before and after field
     * changes as the same class; changing it makes previously serialized Themes fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1146304921000738959L;
    private String Id;
    private String Title;
    private String UserId;
    private String TrueName;
    private String School;
    /**
     * The ints default to 0 when the source gives no value.
     */
    private int State;
    private int UserPeopleCount;
    /**
     * Both time fields are raw strings, never parsed here.
     */
    private String UpdateTime;
    private String PostTime;

    /**
     * A boxed Long, unlike the string Id, so it stays null until assigned and can serve as a
     * separate local key beside the Id from the source.
     */
    private Long pk_id;

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        Id = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        Title = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        UserId = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        TrueName = value;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String value) {
        School = value;
    }

    public int getState() {
        return State;
    }

    public void setState(int value) {
        State = value;
    }

    public int getUserPeopleCount() {
        return UserPeopleCount;
    }

    public void setUserPeopleCount(int value) {
        UserPeopleCount = value;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String value) {
        UpdateTime = value;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String value) {
        PostTime = value;
    }
}
