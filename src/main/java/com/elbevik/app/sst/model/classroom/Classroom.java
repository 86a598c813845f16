/*
 * Holds one classroom post as a plain bean that xUtils DbUtils maps to the sst_classroom table
 * through its @Table, @Id and @Column annotations. Every accessor only reads or writes its field,
 * with no checks or conversion, so the value read back is the value last set. The numeric row key
 * pk_id is kept apart from the string business Id, and a nested Theme object rides along in
 * ZhuTiInfo.
 */
package com.elbevik.app.sst.model.classroom;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 课堂实体
 *
 */

@Table(name = "sst_classroom")
public class Classroom extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1872397828652419841L;

    /**
     * The database row key, separate from Id: getId and setId below work on the string stored in
     * acticle_id, not on this column.
     */
    @Id(column = "id")
    private Long pk_id;

    // 课堂id
    @Column(column = "acticle_id")
    private String Id;

    @Column(column = "interface_id")
    private String InterfaceID;

    @Column(column = "user_id")
    private String UserId;

    // 班级编号
    @Column(column = "class_id")
    private String Classcode;

    @Column(column = "school_id")
    private String School;

    @Column(column = "true_name")
    private String TrueName;

    @Column(column = "class_name")
    private String ClassName;

    @Column(column = "title")
    private String Title;

    @Column(column = "zhuti_name")
    private String ZhuTiName;

    /**
     * Kept as a string, so this class does no date parsing or ordering on it.
     */
    @Column(column = "update_date")
    private String UpdateDate;

    @Column(column = "user_icon")
    private String Avater;

    //多个图片
    @Column(column = "img_urls")
    private String[] ImgList;

    @Column(column = "context")
    private String Context;

    //浏览量
    @Column(column = "view_count")
    private int ViewCount;

    //点赞数量
    @Column(column = "good_count")
    private int GoodCount;

    //评论数量
    @Column(column = "comment_count")
    private int CommentCount;

    /**
     * Stored as an int rather than a boolean, so it reads 0 until set.
     */
    @Column(column = "is_zan")
    private int IsZan;

    /**
     * Holds a whole Theme object, while ZhuTiName keeps a separate string; nothing here keeps the
     * two in step.
     */
    private Theme ZhuTiInfo;

    public String getId()
    {
        return Id;
    }
    public void setId(String value)
    {
        this.Id=value;
    }
    public String getInterfaceID()
    {
        return InterfaceID;
    }
    public void setInterfaceID(String value)
    {
        this.InterfaceID=value;
    }
    public String getUserId()
    {
        return UserId;
    }
    public void setUserId(String value)
    {
        this.UserId=value;
    }
    public String getClasscode()
    {
        return Classcode;
    }
    public void setClasscode(String value)
    {
        this.Classcode=value;
    }
    public String getSchool()
    {
        return School;
    }
    public void setSchool(String value)
    {
        this.School=value;
    }
    public String getTrueName()
    {
        return TrueName;
    }
    public void setTrueName(String value)
    {
        this.TrueName=value;
    }
    public String getClassName()
    {
        return ClassName;
    }
    public void setClassName(String value)
    {
        this.ClassName=value;
    }
    public String getTitle()
    {
        return Title;
    }
    public void setTitle(String value)
    {
        this.Title=value;
    }
    public String getZhuTiName()
    {
        return ZhuTiName;
    }
    public void setZhuTiName(String value)
    {
        this.ZhuTiName=value;
    }
    public String getUpdateDate()
    {
        return UpdateDate;
    }
    public void setUpdateDate(String value)
    {
        this.UpdateDate=value;
    }
    public String getAvater()
    {
        return Avater;
    }
    public void setAvater(String value)
    {
        this.Avater=value;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes to its elements show up
     * in this object; it is null until setImgList is called.
     */
    public String[] getImgList() {
        return ImgList;
    }
    /**
     * Keeps the caller's array by reference, so later edits to that array change this object as
     * well.
     */
    public void setImgList(String[] values) {
        this.ImgList = values;
    }

    public String getContext()
    {
        return Context;
    }
    public void setContext(String value)
    {
        this.Context=value;
    }

    /**
     * The three counters are plain ints with no bounds check; each is 0 until set, and each setter
     * accepts any value, negative included.
     */
    public int getViewCount() {
        return ViewCount;
    }
    public void setViewCount(int value) {
        this.ViewCount = value;
    }
    public int getGoodCount() {
        return GoodCount;
    }
    public void setGoodCount(int value) {
        this.GoodCount = value;
    }

    public int getCommentCount() {
        return CommentCount;
    }
    public void setCommentCount(int value) {
        this.CommentCount = value;
    }

    public int getIsZan() {
        return IsZan;
    }
    public void setIsZan(int value) {
        this.IsZan = value;
    }

    public Theme getZhuTiInfo() {
        return ZhuTiInfo;
    }
    public void setZhuTiInfo(Theme value) {
        this.ZhuTiInfo = value;
    }
}
