/*
 * Describes one theme as a bean that xUtils DbUtils maps to the sst_classroom_theme table, and
 * that Classroom also carries as its ZhuTiInfo. Accessors store and return fields unchanged. As in
 * Classroom, the numeric row key pk_id and the string Id in theme_id are separate values, and this
 * class exposes both.
 */
package com.elbevik.app.sst.model.classroom;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 课堂——主题实体
 *
 */

@Table(name = "sst_classroom_theme")
public class Theme extends BaseModel implements Serializable {
    private static final long serialVersionUID = -1146304921000738959L;

    @Id(column = "id")
    private Long pk_id;

    // 主题id
    @Column(column = "theme_id")
    private String Id;

    // 主题标题
    @Column(column = "title")
    private String Title;

    @Column(column = "user_id")
    private String UserId;

    @Column(column = "true_name")
    private String TrueName;

    @Column(column = "school_id")
    private String School;

    /**
     * State and UserPeopleCount are ints, so both read 0 until set.
     */
    @Column(column = "state")
    private int State;

    @Column(column = "userPeople_count")
    private int UserPeopleCount;

    /**
     * Kept as a string; no time parsing happens here.
     */
    @Column(column = "update_time")
    private String UpdateTime;

    public Long getPk_id() {
        return pk_id;
    }

    public void setPk_id(Long pk_id) {
        this.pk_id = pk_id;
    }

    public String getId()
    {
        return Id;
    }
    public void setId(String value)
    {
        this.Id=value;
    }
    public String getTitle()
    {
        return Title;
    }
    public void setTitle(String value)
    {
        this.Title=value;
    }
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId=value;
    }
    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        this.TrueName=value;
    }

    public String getSchool() {
        return School;
    }
    public void setSchool(String value) {
        this.School=value;
    }

    public int getState() {
        return State;
    }
    public void setState(int value) {
        this.State=value;
    }
    public int getUserPeopleCount() {
        return UserPeopleCount;
    }
    public void setUserPeopleCount(int value) {
        this.UserPeopleCount=value;
    }
    public String getUpdateTime()
    {
        return UpdateTime;
    }
    public void setUpdateTime(String value)
    {
        this.UpdateTime=value;
    }

}
