/*
 * Room entity for one article row in table "sencond_classroom". Most fields map to a column, and
 * two are marked @Ignore and live only in memory: ImgList beside the persisted ImgUrl string, and
 * ZhuTiInfo beside the persisted themeJson string. Neither pair is kept in sync by this class, so
 * code that loads rows has to fill the in-memory fields itself. Like Theme, the class is
 * Serializable, so instances can be passed whole, for example in a Bundle.
 */
package com.elbevik.app.sst.module.secondclassroom.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "sencond_classroom")
public class Classroom extends BaseModel implements Serializable{
    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1872397828652419841L;

    /**
     * 主键
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private Long pk_id;
    /**
     * 文章ID
     */
    @ColumnInfo(name = "acticle_id")
    private String Id;
    /**
     * Stored in the interface_id column; nothing in this class reads it.
     */
    @ColumnInfo(name = "interface_id")
    private String InterfaceID;
    /**
     *发布人的用户ID
     */
    @ColumnInfo(name = "user_id")
    private String UserId;
    /**
     * 班级ID
     */
    @ColumnInfo(name = "class_id")
    private String Classcode;
    /**
     * 学校ID
     */
    @ColumnInfo(name = "school_id")
    private String School;
    /**
     * 发布人真实姓名
     */
    @ColumnInfo(name = "true_name")
    private String TrueName;
    /**
     * 班级名称
     */
    @ColumnInfo(name = "class_name")
    private String ClassName;
    /**
     * 文章标题
     */
    @ColumnInfo(name = "title")
    private String Title;
    /**
     * 主题的名称
     */
    @ColumnInfo(name = "zhuti_name")
    private String ZhuTiName;
    /**
     * 最后更新时间
     */
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    /**
     * 发布人头像地址
     */
    @ColumnInfo(name = "user_icon")
    private String Avater;
    /**
     * 图片地址
     */
    @ColumnInfo(name = "img_urls")
    private String ImgUrl;
    /**
     * Not persisted, so an entity read back from Room has this field null until a caller sets it,
     * even when ImgUrl holds data.
     */
    @Ignore
    private ArrayList<String> ImgList;

    /**
     * 文章内容
     */
    @ColumnInfo(name = "context")
    private String Context;
    /**
     * 阅读数
     */
    @ColumnInfo(name = "view_count")
    private int ViewCount;
    /**
     * 点赞数
     */
    @ColumnInfo(name = "good_count")
    private int GoodCount;
    /**
     * 评论数
     */
    @ColumnInfo(name = "comment_count")
    private int CommentCount;
    /**
     * 是否点赞
     */
    @ColumnInfo(name = "is_zan")
    private int IsZan;

    /**
     * 主题的信息
     */
    @Ignore
    private Theme ZhuTiInfo;

    /**
     * 发布时间
     */
    @ColumnInfo(name = "post_date")
    private String PostDate;

    /**
     * 主题信息 json格式
     */
    @ColumnInfo(name = "theme_json")
    private String themeJson;

    /**
     * 登录的用户的id
     */
    @ColumnInfo(name = "login_userId")
    private String LoginUserId;

    /**
     * 登录的学校的id
     */
    @ColumnInfo(name = "login_schoolId")
    private String LoginSchoolId;

    /**
     * 选择的班级id
     */
    @ColumnInfo(name = "selected_classId")
    private String SelectedClassId;

    /**
     * Looks only at the in-memory ImgList, never at ImgUrl, so a freshly loaded row gives its
     * answer from whatever list was last set.
     */
    public boolean hasImages() {
        return !StringUtils.isEmpty(ImgList);
    }

    /**
     * 是否点过赞
     */
    public boolean isLiked() {
        // Only the exact value 1 counts as liked: with IsZan 1 this returns true, and with 0, 2 or
        // -1 it returns false.
        return IsZan==1;
    }


    /**
     * May return null, since the key is a boxed Long that nothing here initialises.
     */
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

    public String getInterfaceID() {
        return InterfaceID;
    }

    public void setInterfaceID(String interfaceID) {
        InterfaceID = interfaceID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClasscode() {
        return Classcode;
    }

    public void setClasscode(String classcode) {
        Classcode = classcode;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getZhuTiName() {
        return ZhuTiName;
    }

    public void setZhuTiName(String zhuTiName) {
        ZhuTiName = zhuTiName;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    /**
     * Returns the field itself, so changes to the returned list show through hasImages.
     */
    public ArrayList<String> getImgList() {
        return ImgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        ImgList = imgList;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getIsZan() {
        return IsZan;
    }

    public void setIsZan(int isZan) {
        IsZan = isZan;
    }

    /**
     * Not persisted; the stored counterpart is themeJson, and setting one does not update the
     * other.
     */
    public Theme getZhuTiInfo() {
        return ZhuTiInfo;
    }

    public void setZhuTiInfo(Theme zhuTiInfo) {
        ZhuTiInfo = zhuTiInfo;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    /**
     * Holds the theme as a JSON string in the theme_json column, which Room can store directly,
     * unlike the Theme object.
     */
    public String getThemeJson() {
        return themeJson;
    }

    public void setThemeJson(String themeJson) {
        this.themeJson = themeJson;
    }

    /**
     * Persisted in its own column with each row, next to LoginSchoolId and SelectedClassId.
     */
    public String getLoginUserId() {
        return LoginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        LoginUserId = loginUserId;
    }

    public String getLoginSchoolId() {
        return LoginSchoolId;
    }

    public void setLoginSchoolId(String loginSchoolId) {
        LoginSchoolId = loginSchoolId;
    }

    public String getSelectedClassId() {
        return SelectedClassId;
    }

    public void setSelectedClassId(String selectedClassId) {
        SelectedClassId = selectedClassId;
    }
}
