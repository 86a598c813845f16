/*
 * A timeline entry that the xUtils database layer stores in table sst_timeline_item and that can
 * also be serialized whole. Most fields hold plain values with getters and setters. The fields
 * marked @Transient hold lists of likes and comments and four optional linked objects, and none of
 * them is stored. Display helpers read Category, the media URL strings and those linked objects to
 * pick a list view type, a title, a content line and a category label. changeGoodCount and
 * changeCommentCount adjust counters in place, and cleanData deletes local files derived from
 * VideoUrl.
 */
package com.elbevik.app.sst.youer.timeline.model;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.trends.model.PromoteHonor;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "sst_timeline_item")
public class TimeLineItem extends BaseModel implements Serializable {
	/**
	 * getYouErItemType returns only NORMAL, IMAGE, VIDEO or GROWTH_ARCHIVES; getXiaoXueItemType
	 * returns NORMAL, IMAGE, VIDEO, AUDIO, DEKT, CYZZ, FXKJ or TBKT.
	 */
	public static final int ITEM_VIEW_TYPE_HEADER = 0;
	public static final int ITEM_VIEW_TYPE_NORMAL = 1;
	public static final int ITEM_VIEW_TYPE_IMAGE = 2;
	public static final int ITEM_VIEW_TYPE_VIDEO = 3;
	public static final int ITEM_VIEW_TYPE_AUDIO = 4;
	public static final int ITEM_VIEW_TYPE_GROWTH_ARCHIVES = 5;//成长档案
	public static final int ITEM_VIEW_TYPE_DEKT = 6;//第二课堂
	public static final int ITEM_VIEW_TYPE_CYZZ = 7;//雏鹰争章
	public static final int ITEM_VIEW_TYPE_FXKJ = 8;//分享课件
	public static final int ITEM_VIEW_TYPE_TBKT = 9;//同步课堂

	/**
	 * Numeric row key for the local table, kept apart from the string Id field.
	 */
	@Id(column = "dbId")
	private long dbId;

	private String Id;
	private String SchoolId;
	private String UserId;
	private String Truename;
	private String Avatar;
	private int UserType;
	private String Title;
	private String Context;
	/**
	 * Read as one or more paths joined by '|', which getImageList splits apart; any non-empty
	 * value counts as having images.
	 */
	private String PhotoUrl;
	private String VideoUrl;
	/**
	 * getAudioLenStr reads the clip length from the text between the last '_' and ".mp3" in this
	 * string.
	 */
	private String SoundUrl;
	private int State;
	private int IsMy;
	private int Share;
	private int Sort;
	private String GroupId;
	/**
	 * Compared against PublishCategory values to choose the title, content, category label and
	 * growth-archive view type.
	 */
	private int Category;
	/**
	 * changeCommentCount raises and lowers this count; GoodCount is changed by changeGoodCount.
	 * Both are clamped at zero on decrement.
	 */
	private long ObjectCount;
	private long ViewCount;
	private long GoodCount;
	private String TargetId;
	private String TargetUserId;
	private String TargetTrueName;
	private String ClassCode;
	private String RecordDate;
	private String CreateDate;
	private String UpdateDate;
	private String SendDate;
	private int IsUploaded;// 1：已上传 0：未上传
	private String ClassName;
	private String BookName;
	private String PublishUserId;
	private int RewardsStartCount;
	/**
	 * Stored under column come_from rather than From, which is a reserved word in SQL.
	 */
	@Column(column = "come_from")
	private String From;
	private long UploadFileCount;
	private int UserAccountType;
	private int TargetUserAccountType;
	private String TargetFamilyUserId;
	private String FamilyUserId;
	private String CategoryName;
	private int IsZan;// 1：已赞 0：未赞
	private String AlbumnName;
	private String AlbumnCover;
	/**
	 * Each IsCan* flag grants its action only when it equals 1; the matching isCan* method returns
	 * false for 0 or any other value.
	 */
	private int IsCanDelete;
	private int IsCanAudit;
	private int IsCanHidden;
	private int IsCanShare;
	private int IsCanCollect;
	private int IsCanRecord;
	private int IsTeacherDaiFa;
	private String ShareUrl;
	/**
	 * getZanList creates an empty list on first use, but hasFavort reads this field directly and
	 * so never allocates one.
	 */
	@Transient
	private ArrayList<GrowPathLike> ZanList;

	private int ShowState;

    /** 0：默认，正常数据，1：未成功发送 */
	private int resendType;
	private int timeLineSrc;
	private int isSendSMS;
	private String smsTitle;
	private String smsContent;

	@Transient
	private ArrayList<Comment> CommentList;
	/**
	 * In getXiaoXueItemType a non-null value among these four objects outranks any media URL.
	 */
	@Transient
	private Classroom SecondClassInfo;
	@Transient
	private PromoteCourseware SharingCourseWareInfo;
	@Transient
	private PromoteClassroom SynClassroomInfo;
	@Transient
	private PromoteHonor ZouYHonorInfo;



	/**
	 * For CYZZ this returns the honor description, or its title when the description is empty, or
	 * "" when no honor object is set. For the three promotion categories it returns "". For any
	 * other category it returns Context, with null or empty mapped to "".
	 */
	public String getXiaoXueContent() {
		String time = "";
		if (Category == PublishCategory.CYZZ.getValue()) {
			time = ZouYHonorInfo != null ? (StringUtils.isEmpty(ZouYHonorInfo
					.getDescription()) ? ZouYHonorInfo.getTitle() : ZouYHonorInfo
					.getDescription()) : "";
		} else if (Category == PublishCategory.CLASSROOM.getValue() ||
				Category == PublishCategory.SHARE_COURSEWARE.getValue()
				|| Category == PublishCategory.SYNC_CLASSROOM.getValue()) {
			time = "";
		} else {
			time = StringUtils.isEmpty(Context) ? "" : Context;
		}
		return time;
	}

	/**
	 * Works categories put name in front of a fixed suffix, so a name of "A" with DRAW gives
	 * "A的绘画", and a null name gives "null的绘画". GROWING items get a media label only when both
	 * Title and Context are empty, checking images, then video, then audio. Any other category
	 * returns "".
	 */
	public String getXiaoXueTitle(String name) {
		String title = "";
		if (Category == PublishCategory.CYZZ.getValue()) {
			title = "来自雏鹰争章";
		} else if (Category == PublishCategory.CLASSROOM.getValue()) {
			title = "来自第二课堂";
		} else if (Category == PublishCategory.SHARE_COURSEWARE.getValue()) {
			title = "来自分享课件";
		} else if (Category == PublishCategory.SYNC_CLASSROOM.getValue()) {
			title = "来自同步课堂";
		} else if(Category == PublishCategory.CLASSPHOTO.getValue()) {
			title = "班级相册";
		}else if (Category == PublishCategory.REWARD.getValue()) {
			title = name + "的硕果";
		} else if (Category == PublishCategory.PHOTO.getValue()) {
			title = name + "的摄影";
		} else if (Category == PublishCategory.DRAW.getValue()) {
			title = name + "的绘画";
		} else if (Category == PublishCategory.WRITE.getValue()) {
			title = name + "的书法";
		} else if (Category == PublishCategory.PAPER.getValue()) {
			title = name + "的作文";
		} else if (Category == PublishCategory.GROWING.getValue()) {
			if (hasImages() && StringUtils.isEmpty(Title)
					&& StringUtils.isEmpty(Context)) {
				title = "发布图片";
			} else if (hasVideo() && StringUtils.isEmpty(Title)
					&& StringUtils.isEmpty(Context)) {
				title = "发布视频";
			} else if (hasAudio() && StringUtils.isEmpty(Title)
					&& StringUtils.isEmpty(Context)) {
				title = "发布音频";
			}
		}
		return title;
	}

	/**
	 * Maps each listed PublishCategory value to a fixed label. Any value not listed, YOUER_CZDA
	 * included, falls through to "".
	 */
	public String getXiaoXueCategoryName() {
		String category = "";
		if (Category == PublishCategory.GROWING.getValue()) {
			category = "说说";
		} else if (Category == PublishCategory.PAPER.getValue()) {
			category = "作文";
		} else if (Category == PublishCategory.WRITE.getValue()) {
			category = "书法";
		} else if (Category == PublishCategory.DRAW.getValue()) {
			category = "绘画";
		} else if (Category == PublishCategory.PHOTO.getValue()) {
			category = "摄影";
		} else if (Category == PublishCategory.REWARD.getValue()) {
			category = "硕果";
		} else if (Category == PublishCategory.CLASSROOM.getValue()) {
			category = "第二课堂";
		} else if (Category == PublishCategory.CYZZ.getValue()) {
			category = "雏鹰争章";
		} else if (Category == PublishCategory.SHARE_COURSEWARE.getValue()) {
			category = "分享课件";
		} else if (Category == PublishCategory.SYNC_CLASSROOM.getValue()) {
			category = "同步课堂";
		} else if(Category == PublishCategory.CLASSPHOTO.getValue()){
			category = "相册";
		}
		return category;
	}

	/**
	 * 获取幼儿端ViewType
	 * 
	 * @return
	 */
	public int getYouErItemType() {
		// A growth-archive category wins over any attached media.
		if (isCZDA()) {
			return ITEM_VIEW_TYPE_GROWTH_ARCHIVES;
		}

		// Photo is checked before video, and audio is not checked at all, so an item with only
		// SoundUrl set comes back as NORMAL here.
		if (!StringUtils.isEmpty(getPhotoUrl())) {
			return ITEM_VIEW_TYPE_IMAGE;
		} else if (!StringUtils.isEmpty(getVideoUrl())) {
			return ITEM_VIEW_TYPE_VIDEO;
		}
		return ITEM_VIEW_TYPE_NORMAL;
	}

	/**
	 * 获取小学生端ViewType
	 * 
	 * @return
	 */
	public int getXiaoXueItemType() {

		// The linked objects are tested in a fixed order and the first non-null one decides the
		// type, so an item with both SecondClassInfo and ZouYHonorInfo set yields DEKT.
		if (SecondClassInfo != null) {
			return ITEM_VIEW_TYPE_DEKT;
		} else if (SharingCourseWareInfo != null) {
			return ITEM_VIEW_TYPE_FXKJ;
		} else if (SynClassroomInfo != null) {
			return ITEM_VIEW_TYPE_TBKT;
		} else if (ZouYHonorInfo != null) {
			return ITEM_VIEW_TYPE_CYZZ;
		}

		// After the linked objects, the order is photo, then video, then audio.
		if (!StringUtils.isEmpty(getPhotoUrl())) {
			return ITEM_VIEW_TYPE_IMAGE;
		} else if (!StringUtils.isEmpty(getVideoUrl())) {
			return ITEM_VIEW_TYPE_VIDEO;
		} else if (!StringUtils.isEmpty(getSoundUrl())) {
			return ITEM_VIEW_TYPE_AUDIO;
		}
		return ITEM_VIEW_TYPE_NORMAL;
	}

	/**
	 * 获取语音时长字符串
	 * 
	 * @return 返回格式：时长：XX"
	 */
	public String getAudioLenStr() {
		String timeLen = "";
		if (hasAudio()) {
			try {
				// With SoundUrl "rec_12.mp3", lastIndexOf("_") + 1 is 4 and lastIndexOf(".mp3") is
				// 6, so lenStr is "12" and the result is 时长：12".
				if (SoundUrl.contains("_")) {
					String lenStr = SoundUrl.substring(
							SoundUrl.lastIndexOf("_") + 1,
							SoundUrl.lastIndexOf(".mp3"));
					timeLen = "时长：" + lenStr + "\"";
				}
			} catch (Exception e) {
			}
		}

		return timeLen;
	}

	/**
	 * True when Category equals the CLASSPHOTO value.
	 */
	public boolean isBJXC(){
		return getCategory() == PublishCategory.CLASSPHOTO.getValue();
	}

	public boolean isCZDA() {
		return getCategory() == PublishCategory.YOUER_CZDA.getValue();
	}

	public boolean hasFavort() {
		return ZanList != null && ZanList.size() > 0;
	}

	public boolean hasComment() {
		return CommentList != null && CommentList.size() > 0;
	}

	/**
	 * Inclusive test: with three comments, hasMoreThan(3) is true. A null list gives false.
	 */
	public boolean hasMoreThan(int size) {
		return CommentList != null && CommentList.size() >= size;
	}

	public boolean hasImages() {
		return !StringUtils.isEmpty(PhotoUrl);
	}

	public boolean hasVideo() {
		return !StringUtils.isEmpty(VideoUrl);
	}

	public boolean hasAudio() {
		return !StringUtils.isEmpty(SoundUrl);
	}

	public boolean hasAttachements() {
		return hasImages() || hasVideo() || hasAudio();
	}

	public boolean isTeacherDaiFa() {
		return IsTeacherDaiFa == 1;
	}

	public boolean isLiked() {
		return IsZan == 1;
	}

	/**
	 * Splits PhotoUrl on an escaped pipe, matching the '|'-joined format that hasImages treats as
	 * a single non-empty string.
	 */
	public ArrayList<String> getImageList() {
		return StringUtils.splitToList(PhotoUrl, "\\|");
	}

	/**
	 * String.replace swaps every ".mp4", so "/v/a.mp4" becomes "/v/a.jpg". A null or empty
	 * VideoUrl is returned as it is.
	 */
	public String getVideoPic() {
		if (!StringUtils.isEmpty(VideoUrl)) {
			return VideoUrl.replace(".mp4", ".jpg");
		}
		return VideoUrl;
	}

	/**
	 * Decrementing goes 0 to -1 and is then clamped back to 0, so the count never stays negative.
	 */
	public void changeGoodCount(boolean fadd) {
		if (fadd)
			GoodCount++;
		else {
			GoodCount--;
			GoodCount = GoodCount > 0 ? GoodCount : 0;
		}
	}

	/**
	 * Same clamped update as changeGoodCount, applied to ObjectCount.
	 */
	public void changeCommentCount(boolean fadd) {
		if (fadd)
			ObjectCount++;
		else {
			ObjectCount--;
			ObjectCount = ObjectCount > 0 ? ObjectCount : 0;
		}
	}

	public boolean isUploaded() {
		return IsUploaded == 1;
	}

	public boolean isCanDelete() {
		return IsCanDelete == 1;
	}

	public boolean isCanAudit() {
		return IsCanAudit == 1;
	}

	public boolean isCanHide() {
		return IsCanHidden == 1;
	}

	public boolean isCanShare() {
		return IsCanShare == 1;
	}

	public boolean isCanCollect() {
		return IsCanCollect == 1;
	}
	
	public boolean isCanRecord() {
		return IsCanRecord == 1;
	}

    public boolean isTrendsResend(){
        return this.resendType == 1;
    }

	/**
	 * Treats VideoUrl as a local path. It deletes the video only when it is an existing regular
	 * file, and the derived .jpg whenever that path exists. A remote URL matches no local file, so
	 * nothing is removed. Call this before clearing VideoUrl, because the picture path is derived
	 * from it.
	 */
	public void cleanData() {
		String vFile = getVideoUrl();
		String vPic = getVideoPic();

		if (!StringUtils.isEmpty(vFile)) {
			File file = new File(vFile);
			if (file.exists() && file.isFile()) {
				FileUtils.deleteFile(vFile);
			}
		}

		if (!StringUtils.isEmpty(vPic)) {
			File picFile = new File(vPic);
			if (picFile.exists()) {
				FileUtils.deleteFile(vPic);
			}
		}
	}

	/**
	 * Returns the field itself after any lazy creation, so comments added to the returned list
	 * stay on this item.
	 */
	public ArrayList<Comment> getCommentList() {
		if (CommentList == null) {
			CommentList = new ArrayList<Comment>();
		}
		return CommentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		CommentList = commentList;
	}

	public int getIsZan() {
		return IsZan;
	}

	public void setIsZan(int isZan) {
		IsZan = isZan;
	}

	/**
	 * Lazily creates and returns the stored list, so additions through it change what hasFavort
	 * reports.
	 */
	public ArrayList<GrowPathLike> getZanList() {
		if (ZanList == null) {
			ZanList = new ArrayList<GrowPathLike>();
		}
		return ZanList;
	}

	public void setZanList(ArrayList<GrowPathLike> zanList) {
		ZanList = zanList;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public int getIsTeacherDaiFa() {
		return IsTeacherDaiFa;
	}

	public void setIsTeacherDaiFa(int isTeacherDaiFa) {
		IsTeacherDaiFa = isTeacherDaiFa;
	}

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public int getIsCanDelete() {
		return IsCanDelete;
	}

	public void setIsCanDelete(int isCanDelete) {
		IsCanDelete = isCanDelete;
	}

	public int getIsCanAudit() {
		return IsCanAudit;
	}

	public void setIsCanAudit(int isCanAudit) {
		IsCanAudit = isCanAudit;
	}

	public int getIsCanHidden() {
		return IsCanHidden;
	}

	public void setIsCanHidden(int isCanHidden) {
		IsCanHidden = isCanHidden;
	}

	public int getIsCanCollect() {
		return IsCanCollect;
	}

	public void setIsCanCollect(int isCanCollect) {
		IsCanCollect = isCanCollect;
	}

	public int getIsCanShare() {
		return IsCanShare;
	}

	public void setIsCanShare(int isCanShare) {
		IsCanShare = isCanShare;
	}

	public int getIsCanRecord() {
		return IsCanRecord;
	}

	public void setIsCanRecord(int isCanRecord) {
		this.IsCanRecord = isCanRecord;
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

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getIsMy() {
		return IsMy;
	}

	public void setIsMy(int isMy) {
		IsMy = isMy;
	}

	public int getShare() {
		return Share;
	}

	public void setShare(int share) {
		Share = share;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public int getCategory() {
		return Category;
	}

	/**
	 * Changing the category changes what the title, content and label helpers and isCZDA return
	 * for this item.
	 */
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

	/**
	 * Expected in the same '|'-joined form that getImageList splits.
	 */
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

	public long getViewCount() {
		return ViewCount;
	}

	public void setViewCount(long viewCount) {
		ViewCount = viewCount;
	}

	public long getGoodCount() {
		return GoodCount;
	}

	public void setGoodCount(long goodCount) {
		// Unlike changeGoodCount, this sets the value directly with no clamping at zero.
		GoodCount = goodCount;
	}

	public long getObjectCount() {
		return ObjectCount;
	}

	public void setObjectCount(long objectCount) {
		ObjectCount = objectCount;
	}

	public String getTargetId() {
		return TargetId;
	}

	public void setTargetId(String targetId) {
		TargetId = targetId;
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

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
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

	public int getIsUploaded() {
		return IsUploaded;
	}

	public void setIsUploaded(int isUploaded) {
		IsUploaded = isUploaded;
	}

	public int getShowState() {
		return ShowState;
	}

	public void setShowState(int showState) {
		ShowState = showState;
	}

	public String getPublishUserId() {
		return PublishUserId;
	}

	public void setPublishUserId(String publishUserId) {
		PublishUserId = publishUserId;
	}

	public int getRewardsStartCount() {
		return RewardsStartCount;
	}

	public void setRewardsStartCount(int rewardsStartCount) {
		RewardsStartCount = rewardsStartCount;
	}

	public long getUploadFileCount() {
		return UploadFileCount;
	}

	public void setUploadFileCount(long uploadFileCount) {
		UploadFileCount = uploadFileCount;
	}

	public int getUserAccountType() {
		return UserAccountType;
	}

	public void setUserAccountType(int userAccountType) {
		UserAccountType = userAccountType;
	}

	public int getTargetUserAccountType() {
		return TargetUserAccountType;
	}

	public void setTargetUserAccountType(int targetUserAccountType) {
		TargetUserAccountType = targetUserAccountType;
	}

	public String getTargetFamilyUserId() {
		return TargetFamilyUserId;
	}

	public void setTargetFamilyUserId(String targetFamilyUserId) {
		TargetFamilyUserId = targetFamilyUserId;
	}

	public String getFamilyUserId() {
		return FamilyUserId;
	}

	public void setFamilyUserId(String familyUserId) {
		FamilyUserId = familyUserId;
	}

    public int getResendType() {
        return resendType;
    }

    /**
     * A value of 1 makes isTrendsResend return true.
     */
    public void setResendType(int resendType) {
        this.resendType = resendType;
    }

	public int getTimeLineSrc() {
		return timeLineSrc;
	}

	public void setTimeLineSrc(int timeLineSrc) {
		this.timeLineSrc = timeLineSrc;
	}

	public int getIsSendSMS() {
		return isSendSMS;
	}

	public void setIsSendSMS(int isSendSMS) {
		this.isSendSMS = isSendSMS;
	}

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public String getSmsTitle() {
		return smsTitle;
	}

	public void setSmsTitle(String smsTitle) {
		this.smsTitle = smsTitle;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public Classroom getSecondClassInfo() {
		return SecondClassInfo;
	}

	/**
	 * Setting a non-null value makes getXiaoXueItemType return DEKT, whatever the media fields
	 * hold.
	 */
	public void setSecondClassInfo(Classroom secondClassInfo) {
		SecondClassInfo = secondClassInfo;
	}

	public PromoteCourseware getSharingCourseWareInfo() {
		return SharingCourseWareInfo;
	}

	public void setSharingCourseWareInfo(
			PromoteCourseware sharingCourseWareInfo) {
		SharingCourseWareInfo = sharingCourseWareInfo;
	}

	public PromoteClassroom getSynClassroomInfo() {
		return SynClassroomInfo;
	}

	public void setSynClassroomInfo(PromoteClassroom synClassroomInfo) {
		SynClassroomInfo = synClassroomInfo;
	}

	public PromoteHonor getZouYHonorInfo() {
		return ZouYHonorInfo;
	}

	/**
	 * Besides the view type, this object provides the CYZZ text that getXiaoXueContent returns.
	 */
	public void setZouYHonorInfo(PromoteHonor zouYHonorInfo) {
		ZouYHonorInfo = zouYHonorInfo;
	}
}
