/*
 * Stores one user's per-class profile in the sst_single_class_personal table through xUtils
 * DbUtils, keyed by the user code. Besides name, avatar, school and class, it keeps several
 * settings as strings, plus a boolean selection flag. Accessors read and write fields directly,
 * with no checks.
 */
package com.elbevik.app.sst.model.common;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_single_class_personal")
public class SingleClassPersonal implements Serializable {

    // 用户CODE
    @Id(column = "user_code")
    @NoAutoIncrement
    private String UserCode;

    // 学校
    @Column(column = "school")
    private String School;

    // 班级编号
    @Column(column = "class_code")
    private String ClassCode;

    // 班级名称
    @Column(column = "class_name")
    private String ClassName;

    // 真实姓名
    @Column(column = "true_name")
    private String TrueName;

    // 用户头像
    @Column(column = "avatar")
    private String Avatar;

    // 信箱数量
    @Column(column = "mail_number")
    private String MailNumber;

    // 是否绑定token
    @Column(column = "is_bind_token")
    private String IsBindToken;

    @Column(column = "jz_tel")
    private String JzTel;

    //成长档案配置
    @Column(column = "grow_state")
    private String GrowState;

    //点评式评价配置
    @Column(column = "comment_state")
    private String CommmentState;

    //当前用户是否被选中
    @Column(column = "is_select")
    private boolean isSelect;

    public String getClassName()
    {
        return ClassName;
    }
    public void setClassName(String value)
    {
        this.ClassName=value;
    }
    public String getTrueName()
    {
        return TrueName;
    }
    public void setTrueName(String value)
    {
        this.TrueName=value;
    }
    public String getAvatar()
    {
        return Avatar;
    }
    public void setAvatar(String value)
    {
        this.Avatar=value;
    }
    /**
     * Returned as a string even though the field holds a count, so callers must parse it before
     * doing any arithmetic.
     */
    public String getMailNumber()
    {
        return MailNumber;
    }
    public void setMailNumber(String value)
    {
        this.MailNumber=value;
    }
    public String getJzTel()
    {
        return JzTel;
    }
    public void setJzTel(String value)
    {
        this.JzTel=value;
    }
    public String getGrowState()
    {
        return GrowState;
    }
    public void setGrowState(String value)
    {
        this.GrowState=value;
    }
    public String getCommmentState()
    {
        return CommmentState;
    }
    public void setCommmentState(String value)
    {
        this.CommmentState=value;
    }
    /**
     * Like GrowState and CommmentState, this flag is a string rather than a boolean, so callers
     * compare its text instead of testing a boolean.
     */
    public String getIsBindToken()
    {
        return IsBindToken;
    }
    public void setIsBindToken(String value)
    {
        this.IsBindToken=value;
    }
    public String getUserCode()
    {
        return UserCode;
    }
    public void setUserCode(String value)
    {
        this.UserCode=value;
    }

    public String getClassCode()
    {
        return ClassCode;
    }
    public void setClassCode(String value)
    {
        this.ClassCode=value;
    }

    public String getSchool()
    {
        return School;
    }
    public void setSchool(String value)
    {
        this.School=value;
    }

    /**
     * The flag is persisted through its is_select column, so a saved selection comes back when the
     * row is read; on a new object it is false.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
