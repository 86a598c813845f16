/*
 * Holds one cached entry of a user's record as a plain bean that xUtils DbUtils maps to table
 * sst_honor_originality, with one column per annotated field under the same name. Every column
 * value except Category is a String, so counts, flags and dates keep whatever text was stored, and
 * any parsing is left to callers. The getters and setters only read and write fields, with no
 * checks, so null goes in and comes back out unchanged. The three list fields at the end carry no
 * column annotation and start as empty lists.
 */
package com.elbevik.app.sst.module.honor.model;

import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长之路基本信息
 */
@Table(name = "sst_honor_originality")
public class Originality {

	/**
	 * Id is the primary key in column _id. It is supplied by the caller, not generated, because of
	 * NoAutoIncrement. Two items with the same Id overwrite each other when OriginalityDao saves
	 * them.
	 */
	@Id(column = "_id")
	@NoAutoIncrement
	private String Id;
	@Column(column = "SchoolId")
	private String SchoolId;
	@Column(column = "UserId")
	private String UserId;
	@Column(column = "Truename")
	private String Truename;
	@Column(column = "Avatar")
	private String Avatar;
	@Column(column = "UserType")
	private String UserType;
	@Column(column = "Title")
	private String Title;
	@Column(column = "Context")
	private String Context;
	/**
	 * State, IsMy, Share and the IsZan flag further down are strings, so tests on them need
	 * equals() against the expected text; a null value, which is the default until set, makes
	 * value.equals(x) throw, while "x".equals(value) just returns false.
	 */
	@Column(column = "State")
	private String State;
	@Column(column = "IsMy")
	private String IsMy;
	@Column(column = "Share")
	private String Share;
	@Column(column = "Sort")
	private String Sort;
	@Column(column = "GroupId")
	private String GroupId;
	/**
	 * Category is the only int column. OriginalityDao filters on it by comparing it with
	 * PublishCategory values, except for ORIGINALWORLD, which ignores it.
	 */
	@Column(column = "Category")
	private int Category;
	@Column(column = "ClassCode")
	private String ClassCode;
	@Column(column = "ClassName")
	private String ClassName;
	@Column(column = "BookName")
	private String BookName;
	@Column(column = "PhotoUrl")
	private String PhotoUrl;
	@Column(column = "VideoUrl")
	private String VideoUrl;
	@Column(column = "SoundUrl")
	private String SoundUrl;
	/**
	 * ViewCount, GoodCount and ObjectCount are stored as strings, so they must be parsed before
	 * any arithmetic or numeric comparison.
	 */
	@Column(column = "ViewCount")
	private String ViewCount;
	@Column(column = "GoodCount")
	private String GoodCount;
	@Column(column = "ObjectCount")
	private String ObjectCount;
	@Column(column = "TargetId")
	private String TargetId;
	@Column(column = "IsZan")
	private String IsZan;
	/**
	 * Dates are kept as text, so compareTo orders them by characters. That matches time order only
	 * when every value uses one fixed-width format; for example, "9" sorts after "10".
	 */
	@Column(column = "RecordDate")
	private String RecordDate;
	@Column(column = "CreateDate")
	private String CreateDate;
	@Column(column = "UpdateDate")
	private String UpdateDate;
	/**
	 * ZanList and CommentList are single string columns. The typed praises and comments lists
	 * further down are separate fields, and this class never fills them from these strings.
	 */
	@Column(column = "ZanList")
	private String ZanList;
	@Column(column = "CommentList")
	private String CommentList;
	@Column(column = "SecondClassInfo")
	private String SecondClassInfo;
	@Column(column = "ZouYHonorInfo")
	private String ZouYHonorInfo;
	/**
	 * MyUserCode records which signed-in user the row was cached for. Every OriginalityDao query
	 * and delete filters on it, so a row whose MyUserCode does not match the given user is never
	 * read or removed.
	 */
	@Column(column = "MyUserCode")
	private String MyUserCode;

	/**
	 * Each accessor below reads or writes its field directly. Nothing is trimmed, validated or
	 * copied, and a String getter returns null until its field has been set.
	 */
	public String getCommentList() {
		return CommentList;
	}
	public void setCommentList(String commentList) {
		CommentList = commentList;
	}
	public String getIsZan() {
		return IsZan;
	}
	public void setIsZan(String isZan) {
		IsZan = isZan;
	}
	public String getZanList() {
		return ZanList;
	}
	public void setZanList(String zanList) {
		ZanList = zanList;
	}
	public String getSecondClassInfo() {
		return SecondClassInfo;
	}
	public void setSecondClassInfo(String secondClassInfo) {
		SecondClassInfo = secondClassInfo;
	}
	public String getZouYHonorInfo() {
		return ZouYHonorInfo;
	}
	public void setZouYHonorInfo(String zouYHonorInfo) {
		ZouYHonorInfo = zouYHonorInfo;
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
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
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
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	public String getGroupId() {
		return GroupId;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	/**
	 * A Category that was never set reads 0, the int default, not null, so a fresh object cannot
	 * be told apart from one whose category was set to 0.
	 */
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
	public String getBookName() {
		return BookName;
	}
	public void setBookName(String bookName) {
		BookName = bookName;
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
	/**
	 * Returns the raw text. Integer.parseInt turns "12" into 12 but throws NumberFormatException
	 * for null or for text such as "1.5", so guard before parsing. The same holds for getGoodCount
	 * and getObjectCount.
	 */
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
	public String getObjectCount() {
		return ObjectCount;
	}
	public void setObjectCount(String objectCount) {
		ObjectCount = objectCount;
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
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public String getMyUserCode() {
		return MyUserCode;
	}
	public void setMyUserCode(String myUserCode) {
		MyUserCode = myUserCode;
	}

	/**
	 * These three lists start empty, so a fresh object's getters return a usable list instead of
	 * null; only a setter called with null makes them null.
	 */
	private List<String> images = new ArrayList<>();
	private List<Comment> comments = new ArrayList<Comment>();
	private List<GrowPathLike> praises = new ArrayList<GrowPathLike>();

	/**
	 * Returns the live list, not a copy, so adding to the result changes this object. setImages
	 * stores the caller's list itself, so later changes the caller makes also show up here.
	 */
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public List<Comment> getComments() {
		return comments;
	}
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	/**
	 * praises changes only through setPraises or through callers adding to the returned list;
	 * setZanList leaves it unchanged, and getComments and setComments behave the same way.
	 */
	public List<GrowPathLike> getPraises() {
		return praises;
	}
	public void setPraises(List<GrowPathLike> praises) {
		this.praises = praises;
	}
}
