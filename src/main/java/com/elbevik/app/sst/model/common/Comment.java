/*
 * Represents one comment as a serializable bean with a @Table name for sst_comment but, unlike
 * Classroom, no field annotations. It holds who wrote the comment, what and whom it answers, its
 * text, and two int codes. Each getter returns what its setter stored, with no validation.
 */
package com.elbevik.app.sst.model.common;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 评论实体
 *
 */

@Table(name = "sst_comment")
public class Comment implements Serializable {

    private static final long serialVersionUID = -6359644518188752187L;

    private String Id;

    private String SchoolId;

    /**
     * ParentID, TargetUserId and TargetId are independent strings; nothing in this class checks
     * that they refer to each other or to existing records.
     */
    private String ParentID;

    private String UserId;

    private String TrueName;

    private String UserAvatar;

    private String TargetUserId;

    /**
     * This field name starts in lower case, yet its accessors are getTargetUserName and
     * setTargetUserName, with the same casing as the other properties.
     */
    private String targetUserName;

    private String TargetId;

    private String Context;

    /**
     * Category and State are ints that read 0 until set, and any int value is accepted.
     */
    private int Category;

    private int State;

    /**
     * Stored as a string, so no date parsing or ordering happens here.
     */
    private String CreateDate;

    public String getId()
    {
        return Id;
    }
    public void setId(String value)
    {
        this.Id=value;
    }
    public String getSchoolId()
    {
        return SchoolId;
    }
    public void setSchoolId(String value)
    {
        this.SchoolId=value;
    }
    public String getParentID()
    {
        return ParentID;
    }
    public void setParentID(String value)
    {
        this.ParentID=value;
    }
    public String getUserId()
    {
        return UserId;
    }
    public void setUserId(String value)
    {
        this.UserId=value;
    }
    public String getTrueName()
    {
        return TrueName;
    }
    public void setTrueName(String value)
    {
        this.TrueName=value;
    }
    public String getUserAvatar()
    {
        return UserAvatar;
    }
    public void setUserAvatar(String value)
    {
        this.UserAvatar=value;
    }
    public String getTargetUserId()
    {
        return TargetUserId;
    }
    public void setTargetUserId(String value)
    {
        this.TargetUserId=value;
    }
    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetId()
    {
        return TargetId;
    }
    public void setTargetId(String value)
    {
        this.TargetId=value;
    }

    public String getContext()
    {
        return Context;
    }
    public void setContext(String value)
    {
        this.Context=value;
    }

    public int getCategory()
    {
        return Category;
    }
    public void setCategory(int value)
    {
        this.Category=value;
    }

    public int getState()
    {
        return State;
    }
    public void setState(int value)
    {
        this.State=value;
    }

    public String getCreateDate()
    {
        return CreateDate;
    }
    public void setCreateDate(String value)
    {
        this.CreateDate=value;
    }

}
