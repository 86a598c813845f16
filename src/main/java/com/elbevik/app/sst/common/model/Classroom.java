/*
 * Maps one row of the Room table sencond_classroom and also travels as a Serializable model. The
 * row mixes the login school and user ids and the selected class id, a theme JSON string, and the
 * fields under the acticle dao comment: ids, names, title, text, image URLs, dates and view, good
 * and comment counts. ImgList and ZhuTiInfo are @Ignore, so Room neither writes nor fills them;
 * hasImages reads ImgList and isLiked reads the stored IsZan.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@Entity(tableName = "sencond_classroom")
public class Classroom extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1872397828652419841L;
	/**
	 * Stored in column id; autoGenerate keeps its default false, so the key value comes from
	 * whatever was passed to setPk_id.
	 */
	@PrimaryKey
	@ColumnInfo(name = "id")
	private Long pk_id;

	//login_(sst)_account
	@ColumnInfo(name = "login_schoolId")
	private String LoginSchoolId;
	@ColumnInfo(name = "login_userId")
	private String LoginUserId;
	//当前选中班级id
	@ColumnInfo(name = "selected_classId")
	private String SelectedClassId;

	//theme dao
	@ColumnInfo(name = "theme_json")
	private String themeJson;

	//acticle dao
	@ColumnInfo(name = "acticle_id")
	private String Id;
	@ColumnInfo(name = "interface_id")
	private String InterfaceID;
	@ColumnInfo(name = "user_id")
	private String UserId;
	/**
	 * Field names and column names differ from here down: Classcode is stored as class_id, School
	 * as school_id, Avater as user_icon, and the Id field above as acticle_id. Room queries must
	 * use the column names.
	 */
	@ColumnInfo(name = "class_id")
	private String Classcode;
	@ColumnInfo(name = "school_id")
	private String School;
	@ColumnInfo(name = "true_name")
	private String TrueName;
	@ColumnInfo(name = "class_name")
	private String ClassName;
	@ColumnInfo(name = "title")
	private String Title;
	@ColumnInfo(name = "zhuti_name")
	private String ZhuTiName;
	@ColumnInfo(name = "update_date")
	private String UpdateDate;

	@ColumnInfo(name = "user_icon")
	private String Avater;
	/**
	 * ImgUrl is the persisted form of the images as a single string. Nothing in this class splits
	 * it into ImgList or joins ImgList back, so callers must keep the two in step.
	 */
	@ColumnInfo(name = "img_urls")
	private String ImgUrl;
	/**
	 * Room never fills this field, so on a freshly loaded row hasImages depends on a caller first
	 * calling setImgList.
	 */
	@Ignore
	private ArrayList<String> ImgList;
	@ColumnInfo(name = "context")
	private String Context;
	@ColumnInfo(name = "view_count")
	private int ViewCount;//查看
	@ColumnInfo(name = "good_count")
	private int GoodCount;//点赞
	@ColumnInfo(name = "comment_count")
	private int CommentCount;//评论
	/**
	 * Stored as an int. Only the value 1 counts as liked in isLiked, so 0, 2 or -1 all read as not
	 * liked.
	 */
	@ColumnInfo(name = "is_zan")
	private int IsZan;
	@Ignore
	private Theme ZhuTiInfo;

	@ColumnInfo(name = "post_date")
	private String PostDate;

	/**
	 * Looks only at the in-memory ImgList, never at ImgUrl. The cast fixes the argument's static
	 * type as Collection for the isEmpty call.
	 */
	public boolean hasImages() {
		return !StringUtils.isEmpty((Collection<String>) ImgList);
	}

	public boolean isLiked() {
		return IsZan == 1;
	}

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
