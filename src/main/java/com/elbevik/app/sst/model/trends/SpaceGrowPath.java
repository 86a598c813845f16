/*
 * Serializable model of one growth-path record. It holds author and class identifiers, text, media
 * URLs, counters and dates as strings, a category int, comment and like lists, and one nested
 * object per kind of promoted content. The constructor fills the lists and nested objects with
 * empty instances, so a freshly built record returns non-null from those getters until a setter
 * replaces them. Two view flags, isShowDiscuss and isRefresh, sit alongside the data and are
 * serialized with it. isPraise and getAuthorName derive display values from the stored fields.
 */
package com.elbevik.app.sst.model.trends;

import android.content.SharedPreferences;

import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.elbevik.app.sst.trends.model.PromoteCourseware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpaceGrowPath implements Serializable {
	/**
	 * The fixed UID keeps previously serialized records readable after compatible field changes.
	 */
	private static final long serialVersionUID = -7533926432712313780L;
	private String Id;
	private String SchoolId;
	private String UserId;
	private String Truename;
	private String Context;
	private String State;
	/**
	 * The codes 0–6 listed here match TYPE_TEXT through TYPE_MUSIC in GrowPathPersonalItem and
	 * GrowPathSchoolItem.
	 */
	private int Category;// 单一记录类型 （0为文本，1为图片，2为视频，3为文本+图片，4为文本+视频，5为文本+语音，6为语音）
	private String ClassCode;// 班级编号
	private String ClassName;
	private String PhotoUrl;
	private String VideoUrl;
	private String SoundUrl;
	/**
	 * ViewCount and GoodCount are strings, so incrementing or comparing them requires parsing.
	 * Null or non-numeric values must be handled by the caller.
	 */
	private String ViewCount;
	private String GoodCount;
	private String GroupId;
	private String TargetId;
	/**
	 * Dates are kept as raw strings with no parsing in this class. CreateDateString is a separate
	 * field and is not derived from CreateDate.
	 */
	private String RecordDate;// 记录添加日期
	private String UpdateDate;
	private String CreateDate;
	private String CreateDateString;
	/**
	 * IsZan is a string flag read by isPraise. IsMy and Share are strings too, and this class does
	 * not interpret them.
	 */
	private String IsZan;
	private String IsMy;
	private String Share;
	/**
	 * Primitive, so an unset rating reads as 0.
	 */
	private int RewardsStartCount;// 同步课堂评星
	private PromoteHonor ZouYHonorInfo;// 荣誉信息
	private PromoteCourseware SharingCourseWareInfo;// 分享课件信息
	private PromoteClassroom SynClassroomInfo;// 同步课堂风采
	private PromoteSecondClass SecondClassInfo;// 第二课堂
	private List<Comment> CommentList;

	/**
	 * PublishUserId and TargetUserId are independent of UserId, and nothing in this class keeps
	 * them in step.
	 */
	private String PublishUserId;
	private String TargetUserId;
	private String TargetTrueName;

	private String Avatar; // 用户头像
	private int UserType; // 角色类型
	
	private String AlbumnName;  //对应专辑名称
	private String AlbumnCover;//对应专辑封面
	private List<GrowPathLike> ZanList; //接口没有，自定义属性

	/**
	 * View state kept on the model. It defaults to false and, not being transient, is serialized
	 * with the record.
	 */
	private boolean isShowDiscuss;// 是否需要展示discuss
	/**
	 * Starts true for a newly constructed record and, like isShowDiscuss, is serialized with the
	 * data.
	 */
	private boolean isRefresh = true;
	private String Title;

	public SpaceGrowPath() {
		super();
		// Pre-filling the lists and nested objects lets display code read comments, likes and
		// nested fields of a new record without null checks. The setters can still store null, so
		// that guarantee lasts only until something replaces them.
		CommentList = new ArrayList<Comment>();
		ZanList = new ArrayList<GrowPathLike>();
		ZouYHonorInfo = new PromoteHonor();
		SynClassroomInfo = new PromoteClassroom();
		SecondClassInfo = new PromoteSecondClass();
		SharingCourseWareInfo = new PromoteCourseware();

	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this record's likes
	 * directly.
	 */
	public List<GrowPathLike> getZanList() {
		return ZanList;
	}

	public void setZanList(List<GrowPathLike> zanList) {
		ZanList = zanList;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public boolean isShowDiscuss() {
		return isShowDiscuss;
	}

	public void setShowDiscuss(boolean isShowDiscuss) {
		this.isShowDiscuss = isShowDiscuss;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Returns the stored list itself, so callers that add comments mutate this record.
	 */
	public List<Comment> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<Comment> commentList) {
		CommentList = commentList;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSchoolId() {
		return SchoolId;
	}

	public void setSchoolId(String schoolId) {
		SchoolId = schoolId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTruename() {
		return Truename;
	}

	public void setTruename(String truename) {
		Truename = truename;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public String getSoundUrl() {
		return SoundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		SoundUrl = soundUrl;
	}

	public String getViewCount() {
		return ViewCount;
	}

	public void setViewCount(String viewCount) {
		ViewCount = viewCount;
	}

	public String getGoodCount() {
		return GoodCount;
	}

	public void setGoodCount(String goodCount) {
		GoodCount = goodCount;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getTargetId() {
		return TargetId;
	}

	public void setTargetId(String targetId) {
		TargetId = targetId;
	}

	public String getRecordDate() {
		return RecordDate;
	}

	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getCreateDateString() {
		return CreateDateString;
	}

	public void setCreateDateString(String createDateString) {
		CreateDateString = createDateString;
	}

	public String getIsZan() {
		return IsZan;
	}

	public void setIsZan(String isZan) {
		IsZan = isZan;
	}

	// Only the string "1" counts as liked.
	public boolean isPraise() {
		return "1".equals(IsZan);
	}

	// "我" when the author is the signed-in user (or the family's student), otherwise the author's name.
	public String getAuthorName(SharedPreferences preferences) {
		return AccountCache.isSameUserOrFamily(AppContextLike.instance, getUserId()) ? "我" : getTruename();
	}

	public int getRewardsStartCount() {
		return RewardsStartCount;
	}

	public void setRewardsStartCount(int rewardsStartCount) {
		RewardsStartCount = rewardsStartCount;
	}

	public String getIsMy() {
		return IsMy;
	}

	public void setIsMy(String isMy) {
		IsMy = isMy;
	}

	public String getShare() {
		return Share;
	}

	public void setShare(String share) {
		Share = share;
	}

	/**
	 * On a new record this is the empty instance from the constructor, so its fields stay null or
	 * 0 until something fills them.
	 */
	public PromoteHonor getZouYHonorInfo() {
		return ZouYHonorInfo;
	}

	public void setZouYHonorInfo(PromoteHonor zouYHonorInfo) {
		ZouYHonorInfo = zouYHonorInfo;
	}

	public PromoteCourseware getSharingCourseWareInfo() {
		return SharingCourseWareInfo;
	}

	public void setSharingCourseWareInfo(PromoteCourseware sharingCourseWareInfo) {
		SharingCourseWareInfo = sharingCourseWareInfo;
	}

	public PromoteClassroom getSynClassroomInfo() {
		return SynClassroomInfo;
	}

	public void setSynClassroomInfo(PromoteClassroom synClassroomInfo) {
		SynClassroomInfo = synClassroomInfo;
	}

	public PromoteSecondClass getSecondClassInfo() {
		return SecondClassInfo;
	}

	public void setSecondClassInfo(PromoteSecondClass secondClassInfo) {
		SecondClassInfo = secondClassInfo;
	}

	public String getPublishUserId() {
		return PublishUserId;
	}

	public void setPublishUserId(String publishUserId) {
		PublishUserId = publishUserId;
	}

	public String getTargetUserId() {
		return TargetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		TargetUserId = targetUserId;
	}

	public String getTargetTrueName() {
		return TargetTrueName;
	}

	public void setTargetTrueName(String targetTrueName) {
		TargetTrueName = targetTrueName;
	}

	public String getAlbumnName() {
		return AlbumnName;
	}

	public void setAlbumnName(String albumnName) {
		AlbumnName = albumnName;
	}

	public String getAlbumnCover() {
		return AlbumnCover;
	}

	public void setAlbumnCover(String albumnCover) {
		AlbumnCover = albumnCover;
	}
}
