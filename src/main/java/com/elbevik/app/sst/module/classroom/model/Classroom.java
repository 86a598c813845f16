/*
 * Holds one class-room post. Most fields are mapped by xUtils annotations to columns of the
 * sst_classroom table, and two read helpers cover the like flag and the image list. ClassroomDao
 * clears the table and then saves each entry, except that an entry whose Id is "0" is saved as its
 * ZhuTiInfo alone. It also builds entries that hold nothing but a ZhuTiInfo, so in those every
 * other object field is null and every int is 0.
 */
package com.elbevik.app.sst.module.classroom.model;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One class-room post. It is cached through the xUtils table and passed between screens as a
 * Serializable extra.
 */
@Table(name = "sst_classroom")
public class Classroom extends BaseModel implements Serializable {

  /**
   * Changing this breaks reading back any instance serialized under the old value.
   */
  private static final long serialVersionUID = 1872397828652419841L;

  /**
   * Local row key. It is distinct from Id, which holds the server's post id.
   */
  @Id(column = "id")
  private Long pk_id;

  /**
   * Column strings are the stored schema and differ from the field names (Classcode in class_id,
   * Avater in user_icon). Renaming a field leaves the table as it is; changing a string does not.
   */
  @Column(column = "acticle_id")
  private String Id;

  @Column(column = "interface_id")
  private String InterfaceID;

  @Column(column = "user_id")
  private String UserId;

  /**
   * The getters and setters use the field names, so callers see Classcode and Avater while the
   * stored rows use class_id and user_icon.
   */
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

  @Column(column = "update_date")
  private String UpdateDate;

  @Column(column = "user_icon")
  private String Avater;

  @Column(column = "img_urls")
  private String ImgUrl;

  private ArrayList<String> ImgList;

  @Column(column = "context")
  private String Context;

  /**
   * The counts and IsZan are primitive ints that default to 0, so an entry built from a theme
   * alone reads as not liked, with zero views, likes and comments.
   */
  @Column(column = "view_count")
  private int ViewCount;

  @Column(column = "good_count")
  private int GoodCount;

  @Column(column = "comment_count")
  private int CommentCount;

  @Column(column = "is_zan")
  private int IsZan;

  private Theme ZhuTiInfo;

  /**
   * Both dates are kept as raw strings, and this class does no parsing or formatting of them.
   */
  @Column(column = "post_date")
  private String PostDate;

  @Column(column = "theme_json")
  private String themeJson;
  /**
   * Stored with the row next to the post's own UserId, School and Classcode, but no method in this
   * class reads or compares them.
   */
  @Column(column = "login_userId")
  private String LoginUserId;
  @Column(column = "login_schoolId")
  private String LoginSchoolId;
  @Column(column = "selected_classId")
  private String SelectedClassId;

  /**
   * True only when ImgList has entries. A filled ImgUrl alone does not count.
   */
  public boolean hasImages() {
    return !StringUtils.isEmpty(ImgList);
  }

  /**
   * Only the value 1 counts as liked. Any other IsZan value reads as not liked.
   */
  public boolean isLiked() {
    return IsZan == 1;
  }


  /**
   * ClassroomDao calls equals on this value to pick between saving the post and saving only its
   * theme. The Id must therefore be set before saving, and "0" marks a theme-only entry.
   */
  public String getId() {
    return Id;
  }

  public void setId(String id) {
    this.Id = id;
  }

  public String getInterfaceID() {
    return InterfaceID;
  }

  public void setInterfaceID(String interfaceID) {
    this.InterfaceID = interfaceID;
  }

  public String getUserId() {
    return UserId;
  }

  public void setUserId(String userId) {
    this.UserId = userId;
  }

  public String getClasscode() {
    return Classcode;
  }

  public void setClasscode(String classcode) {
    this.Classcode = classcode;
  }

  public String getSchool() {
    return School;
  }

  public void setSchool(String school) {
    this.School = school;
  }

  public String getTrueName() {
    return TrueName;
  }

  public void setTrueName(String trueName) {
    this.TrueName = trueName;
  }

  public String getClassName() {
    return ClassName;
  }

  public void setClassName(String className) {
    this.ClassName = className;
  }

  public String getTitle() {
    return Title;
  }

  public void setTitle(String title) {
    this.Title = title;
  }

  public String getZhuTiName() {
    return ZhuTiName;
  }

  public void setZhuTiName(String zhuTiName) {
    this.ZhuTiName = zhuTiName;
  }

  public String getUpdateDate() {
    return UpdateDate;
  }

  public void setUpdateDate(String updateDate) {
    this.UpdateDate = updateDate;
  }

  public String getAvater() {
    return Avater;
  }

  public void setAvater(String avater) {
    this.Avater = avater;
  }

  public String getImgUrl() {
    return ImgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.ImgUrl = imgUrl;
  }

  public ArrayList<String> getImgList() {
    return ImgList;
  }

  /**
   * Keeps the list that was passed in rather than a copy, so later adds or removes on that list
   * change what hasImages returns.
   */
  public void setImgList(ArrayList<String> imgList) {
    this.ImgList = imgList;
  }

  public String getContext() {
    return Context;
  }

  public void setContext(String context) {
    this.Context = context;
  }

  public int getViewCount() {
    return ViewCount;
  }

  public void setViewCount(int viewCount) {
    this.ViewCount = viewCount;
  }

  public int getGoodCount() {
    return GoodCount;
  }

  public void setGoodCount(int goodCount) {
    this.GoodCount = goodCount;
  }

  public int getCommentCount() {
    return CommentCount;
  }

  public void setCommentCount(int commentCount) {
    this.CommentCount = commentCount;
  }

  public int getIsZan() {
    return IsZan;
  }

  public void setIsZan(int isZan) {
    this.IsZan = isZan;
  }

  public Theme getZhuTiInfo() {
    return ZhuTiInfo;
  }

  /**
   * Keeps the given Theme reference, so later changes to that Theme show through this getter and
   * in what ClassroomDao saves for an id of "0".
   */
  public void setZhuTiInfo(Theme zhuTiInfo) {
    this.ZhuTiInfo = zhuTiInfo;
  }

  public String getPostDate() {
    return PostDate;
  }

  public void setPostDate(String postDate) {
    this.PostDate = postDate;
  }

  public String getThemeJson() {
    return themeJson;
  }

  public void setThemeJson(String themeJson) {
    this.themeJson = themeJson;
  }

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
