/*
 * Holds one timeline post as a Room entity in table "timeline_item": author and target ids, text,
 * media URLs, counters, integer permission flags and send options, plus comment, like and info
 * objects that are kept only in memory. Helper methods work out display data from these fields.
 * Two methods pick a list view-type constant from whichever info object or media URL is present.
 * Two more turn the integer Category into a label, and another reads an audio length from the
 * sound file name. The remaining helpers read flags as booleans, where only the value 1 means
 * true, or adjust the like and comment counts locally.
 */
package com.elbevik.app.sst.module.timeline.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.Classroom;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "timeline_item")
public class TimeLineItem extends BaseModel implements Serializable {

    /**
     * View types returned by getYouErItemType and getXiaoXueItemType. The values 0 to 9 are each
     * used once, and 7 is declared before 6. Neither method here returns HEADER.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_NORMAL = 1;
    public static final int ITEM_VIEW_TYPE_IMAGE = 2;
    public static final int ITEM_VIEW_TYPE_VIDEO = 3;
    public static final int ITEM_VIEW_TYPE_AUDIO = 4;
    public static final int ITEM_VIEW_TYPE_GROWTH_ARCHIVES = 5;
    public static final int ITEM_VIEW_TYPE_CYZZ = 7;

    /**
     * DEKT, FXKJ, TBKT and CYZZ are returned only by getXiaoXueItemType, and only when the
     * matching info object is non-null.
     */
    public static final int ITEM_VIEW_TYPE_DEKT = 6;
    public static final int ITEM_VIEW_TYPE_FXKJ = 8;
    public static final int ITEM_VIEW_TYPE_TBKT = 9;

    /**
     * Local primary key, separate from the string Id. autoGenerate is not set, so a value must be
     * stored with setDbId before Room can insert the row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "db_id")
    private Long dbId;
    /**
     * Key that equals(TimeLineItem) compares. It is not the table's primary key.
     */
    @ColumnInfo(name = "id")
    @NonNull
    private String Id;
    @ColumnInfo(name = "school_id")
    private String SchoolId;
    @ColumnInfo(name = "user_id")
    private String UserId;
    @ColumnInfo(name = "true_name")
    private String Truename;
    @ColumnInfo(name = "avatar")
    private String Avatar;
    @ColumnInfo(name = "user_type")
    private int UserType;
    @ColumnInfo(name = "title")
    private String Title;
    @ColumnInfo(name = "context")
    private String Context;
    @ColumnInfo(name = "state")
    private int State;
    @ColumnInfo(name = "is_my")
    private int IsMy;
    @ColumnInfo(name = "share")
    private int Share;
    @ColumnInfo(name = "share_url")
    private String ShareUrl;
    @ColumnInfo(name = "sort")
    private int Sort;
    @ColumnInfo(name = "group_id")
    private String GroupId;
    @ColumnInfo(name = "category")
    private int Category;
    @ColumnInfo(name = "category_name")
    private String CategoryName;
    @ColumnInfo(name = "class_code")
    private String ClassCode;
    @ColumnInfo(name = "class_name")
    private String ClassName;
    @ColumnInfo(name = "book_name")
    private String BookName;
    /**
     * May hold several URLs joined by '|'; getImageList splits on that character.
     */
    @ColumnInfo(name = "photo_url")
    private String PhotoUrl;
    @ColumnInfo(name = "video_url")
    private String VideoUrl;
    @ColumnInfo(name = "video_cover_url")
    private String VideoCoverUrl;
    /**
     * getAudioLenStr expects the file name to end in "_<length>.mp3".
     */
    @ColumnInfo(name = "sound_url")
    private String SoundUrl;
    @ColumnInfo(name = "view_count")
    private long ViewCount;
    /**
     * Changed locally by changeGoodCount, which floors it at zero on decrement.
     */
    @ColumnInfo(name = "good_count")
    private long GoodCount;
    /**
     * Serves as the comment count: changeCommentCount adjusts it. It is kept apart from
     * CommentList, whose size it does not follow.
     */
    @ColumnInfo(name = "object_count")
    private long ObjectCount;
    @ColumnInfo(name = "target_id")
    private String TargetId;
    @ColumnInfo(name = "target_user_id")
    private String TargetUserId;
    @ColumnInfo(name = "target_true_name")
    private String TargetTrueName;
    @ColumnInfo(name = "record_date")
    private String RecordDate;
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    @ColumnInfo(name = "send_date")
    private String SendDate;
    @ColumnInfo(name = "albumn_name")
    private String AlbumnName;
    @ColumnInfo(name = "albumn_cover")
    private String AlbumnCover;
    @ColumnInfo(name = "show_state")
    private int ShowState;
    @ColumnInfo(name = "publish_user_id")
    private String PublishUserId;

    @ColumnInfo(name = "rewards_start_count")
    private int RewardsStartCount;
    /**
     * isUploaded tests for 1 and isBatchUpload tests for 0.
     */
    @ColumnInfo(name = "is_uploaded")
    private int IsUploaded;
    @ColumnInfo(name = "upload_file_count")
    private long UploadFileCount;

    @ColumnInfo(name = "user_account_type")
    private int UserAccountType;
    @ColumnInfo(name = "target_user_account_type")
    private int TargetUserAccountType;
    @ColumnInfo(name = "family_user_id")
    private String FamilyUserId;
    @ColumnInfo(name = "target_family_user_id")
    private String TargetFamilyUserId;

    @ColumnInfo(name = "timeline_src")
    private int timeLineSrc;
    /**
     * 1 makes isTrendsResend true. 0 or 2 let isBatchUpload return true.
     */
    @ColumnInfo(name = "resend_type")
    private int resendType;
    @ColumnInfo(name = "is_send_sms")
    private int isSendSMS;
    @ColumnInfo(name = "sms_title")
    private String smsTitle;
    @ColumnInfo(name = "sms_content")
    private String smsContent;

    /**
     * The isCan* helpers read these as booleans that are true only for the exact value 1. Any
     * other value, including 2 or -1, reads as false.
     */
    @ColumnInfo(name = "is_can_delete")
    private int IsCanDelete;
    @ColumnInfo(name = "is_can_audit")
    private int IsCanAudit;
    @ColumnInfo(name = "is_can_hidden")
    private int IsCanHidden;
    @ColumnInfo(name = "is_can_collect")
    private int IsCanCollect;
    @ColumnInfo(name = "is_can_share")
    private int IsCanShare;
    @ColumnInfo(name = "is_can_record")
    private int IsCanRecord;
    @ColumnInfo(name = "is_zan")
    private int IsZan;
    @ColumnInfo(name = "is_teacher_daifa")
    private int IsTeacherDaiFa;
    /**
     * The Java field is named From but is stored in the column "come_from".
     */
    @ColumnInfo(name = "come_from")
    private String From;
    /**
     * Not persisted. The getters create and keep an empty list when null. hasComment, hasFavort
     * and hasMoreThan read the fields directly, so they do not create a list.
     */
    @Ignore
    private ArrayList<Comment> CommentList;
    @Ignore
    private ArrayList<GrowPathLike> ZanList;

    @Ignore
    private Classroom SecondClassInfo;// 第二课堂记录信息
    @Ignore
    private PromoteCourseware SharingCourseWareInfo;// 分享课件表扬信息
    @Ignore
    private PromoteClassroom SynClassroomInfo;// 同步课堂表扬或点评信息
    @Ignore
    private PromoteHonor ZouYHonorInfo;// 双赢荣誉表扬信息

    @ColumnInfo(name = "owner_user_code")
    private String ownerUserCode;

    @ColumnInfo(name = "xv_base_category")
    private int XVBaseCategory;
    @ColumnInfo(name = "category_background_color")
    private String CategoryBackgroundColor;
    @ColumnInfo(name = "url")
    private String Url;

    public int getTimeLineSrc() {
        return timeLineSrc;
    }

    public void setTimeLineSrc(int timeLineSrc) {
        this.timeLineSrc = timeLineSrc;
    }

    /**
     * The parameter type is TimeLineItem, so this overloads the inherited equals(Object) instead
     * of overriding it. Library calls such as List.contains or indexOf keep using the inherited
     * method. It matches when the other Id equals this Id or contains it, so an item with Id
     * "ab12" matches one with Id "ab". It throws NullPointerException if item or item's Id is
     * null. It also throws if this Id is null while the other is not, because contains(null)
     * throws.
     */
    public boolean equals(TimeLineItem item) {
        return item.getId().equals(this.Id) || item.getId().contains(this.Id);
    }

    /**
     * Priority is CZDA category, then photo, then video, else NORMAL. An item with both photo and
     * video gets IMAGE (2). A sound URL alone gives NORMAL here, because AUDIO is never returned.
     */
    public int getYouErItemType() {
        if (isCZDA()) {
            return ITEM_VIEW_TYPE_GROWTH_ARCHIVES;
        } else if (!StringUtils.isEmpty(getPhotoUrl())) {
            return ITEM_VIEW_TYPE_IMAGE;
        } else if (!StringUtils.isEmpty(getVideoUrl())) {
            return ITEM_VIEW_TYPE_VIDEO;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * The first match wins. For example, an item with SecondClassInfo and a PhotoUrl returns DEKT
     * (6), not IMAGE. With no info object, the order is photo, video, then sound. An item carrying
     * only a SoundUrl therefore gets AUDIO (4).
     */
    public int getXiaoXueItemType() {
        if (SecondClassInfo != null) {
            return ITEM_VIEW_TYPE_DEKT;
        } else if (SharingCourseWareInfo != null) {
            return ITEM_VIEW_TYPE_FXKJ;
        }else if (SynClassroomInfo != null) {
            return ITEM_VIEW_TYPE_TBKT;
        } else if (ZouYHonorInfo != null) {
            return ITEM_VIEW_TYPE_CYZZ;
        } else if (!StringUtils.isEmpty(getPhotoUrl())) {
            return ITEM_VIEW_TYPE_IMAGE;
        } else if (!StringUtils.isEmpty(getVideoUrl())) {
            return ITEM_VIEW_TYPE_VIDEO;
        } else if (!StringUtils.isEmpty(getSoundUrl())) {
            return ITEM_VIEW_TYPE_AUDIO;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * Compares Category with each PublishCategory value in turn and returns a fixed label. A
     * category that matches none of them, such as YOUER_CZDA, gives an empty string, not null. The
     * stored CategoryName field is not consulted.
     */
    public String getXiaoXueCategoryName() {
        String name = "";
        if (Category == PublishCategory.GROWING.getValue()) {
            name = "说说";
        } else if (Category == PublishCategory.PAPER.getValue()) {
            name = "作文";
        } else if (Category == PublishCategory.WRITE.getValue()) {
            name = "书法";
        } else if (Category == PublishCategory.DRAW.getValue()) {
            name = "绘画";
        } else if (Category == PublishCategory.PHOTO.getValue()) {
            name = "摄影";
        } else if (Category == PublishCategory.REWARD.getValue()) {
            name = "硕果";
        } else if (Category == PublishCategory.CLASSROOM.getValue()) {
            name = "第二课堂";
        } else if (Category == PublishCategory.CYZZ.getValue()) {
            name = "雏鹰争章";
        } else if (Category == PublishCategory.SHARE_COURSEWARE.getValue()) {
            name = "分享课件";
        } else if (Category == PublishCategory.SYNC_CLASSROOM.getValue()) {
            name = "同步课堂";
        }else if (Category == PublishCategory.CLASSPHOTO.getValue()) {
            name = "相册";
        }
        return name;
    }

    /**
     * Starts from GROWING's name, so any category other than YOUER_ZP and CLASSPHOTO, including
     * unknown values, ends with GROWING's name. Unlike getXiaoXueCategoryName, it takes labels
     * from PublishCategory.getName.
     */
    public String getYouErCategoryName() {
        String name = PublishCategory.GROWING.getName();
        if (Category == PublishCategory.GROWING.getValue()) {
            name = PublishCategory.GROWING.getName();
        } else if (Category == PublishCategory.YOUER_ZP.getValue()) {
            name = PublishCategory.YOUER_ZP.getName();
        } else if (Category == PublishCategory.CLASSPHOTO.getValue()) {
            name = PublishCategory.CLASSPHOTO.getName();
        }
        return name;
    }

    /**
     * Takes the text between the last '_' and the last ".mp3" of SoundUrl. For example,
     * "rec_15.mp3" gives "时长：15" followed by a double quote. The last '_' may sit in a directory
     * part of the path, and then the cut text includes that path.
     */
    public String getAudioLenStr() {
        String len = "";
        if (hasAudio()) {
            // A name with '_' but no ".mp3", or whose last '_' comes after ".mp3", makes substring
            // throw. The catch turns that into an empty result.
            try {
                if (SoundUrl.contains("_")) {
                    len = "时长：" + SoundUrl.substring(SoundUrl.lastIndexOf("_") + 1, SoundUrl.lastIndexOf(".mp3")) + "\"";
                }
            } catch (Exception e) {
                // malformed file name: no length shown
            }
        }
        // Empty when there is no sound URL, no '_', or parsing failed.
        return len;
    }

    /**
     * 是否班级相册
     */
    public boolean isBJXC() {
        return getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * 是否幼儿档案
     */
    public boolean isCZDA() {
        return getCategory() == PublishCategory.YOUER_CZDA.getValue();
    }

    /**
     * 是否有点赞
     */
    public boolean hasFavort() {
        // Reads the field, so it stays false until setZanList supplies a non-empty list or items
        // are added through getZanList.
        return ZanList != null && ZanList.size() > 0;
    }

    /**
     * 是否有评论
     */
    public boolean hasComment() {
        return CommentList != null && CommentList.size() > 0;
    }

    /**
     * True when the list holds max or more entries. With max 3, three comments give true and two
     * give false. A null list gives false for any max, even 0.
     */
    public boolean hasMoreThan(int max) {
        return CommentList != null && CommentList.size() >= max;
    }

    /**
     * 是否有图片
     */
    public boolean hasImages() {
        return !StringUtils.isEmpty(PhotoUrl);
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        return !StringUtils.isEmpty(VideoUrl);
    }

    /**
     * 是否有语音
     */
    public boolean hasAudio() {
        return !StringUtils.isEmpty(SoundUrl);
    }

    /**
     * 是否有附件（图片、视频、语音）
     */
    public boolean hasAttachements() {
        // True if at least one of PhotoUrl, VideoUrl or SoundUrl is non-empty.
        return hasImages() || hasVideo() || hasAudio();
    }

    /**
     * 是否教师代发
     */
    public boolean isTeacherDaiFa() {
        // Only the exact value 1 counts, as for the other int flags.
        return IsTeacherDaiFa == 1;
    }

    /**
     * 是否点赞
     */
    public boolean isLiked() {
        return IsZan == 1;
    }

    /**
     * "\\|" is a regex for a literal pipe. "a.jpg|b.jpg" gives [a.jpg, b.jpg].
     */
    public ArrayList<String> getImageList() {
        return StringUtils.splitToList(PhotoUrl, "\\|");
    }

    /**
     * Replaces every ".mp4" with ".jpg", so "v/clip.mp4" becomes "v/clip.jpg". A URL without
     * ".mp4" comes back unchanged. An empty or null VideoUrl is returned as is. VideoCoverUrl is
     * not used.
     */
    public String getVideoPic() {
        return !StringUtils.isEmpty(VideoUrl) ? VideoUrl.replace(".mp4", ".jpg") : VideoUrl;
    }

    /**
     * Local ±1 change. A decrement from 0 first gives -1, which is then reset to 0. IsZan and
     * ZanList are left unchanged.
     */
    public void changeGoodCount(boolean increase) {
        if (increase) {
            this.GoodCount += 1;
        } else {
            this.GoodCount -= 1;
            this.GoodCount = this.GoodCount >= 0 ? this.GoodCount : 0;
        }
    }

    /**
     * Same rule as changeGoodCount, applied to ObjectCount. CommentList is left unchanged.
     */
    public void changeCommentCount(boolean increase) {
        if (increase) {
            this.ObjectCount += 1;
        } else {
            this.ObjectCount -= 1;
            this.ObjectCount = this.ObjectCount >= 0 ? this.ObjectCount : 0;
        }
    }

    public boolean isUploaded() {
        return IsUploaded == 1;
    }

    /**
     * 是否可删除
     */
    public boolean isCanDelete() {
        return IsCanDelete == 1;
    }

    /**
     * 是否可审核
     */
    public boolean isCanAudit() {
        return IsCanAudit == 1;
    }

    /**
     * 是否可隐藏
     */
    public boolean isCanHide() {
        return IsCanHidden == 1;
    }

    /**
     * 是否可分享
     */
    public boolean isCanShare() {
        return IsCanShare == 1;
    }

    public boolean isCanCollect() {
        return IsCanCollect == 1;
    }

    /**
     * 是否可录音
     */
    public boolean isCanRecord() {
        return IsCanRecord == 1;
    }

    /**
     * True only when resendType is 1.
     */
    public boolean isTrendsResend() {
        return resendType == 1;
    }

    /**
     * 是否批量待上传
     */
    public boolean isBatchUpload() {
        // True only when there are photos, IsUploaded is exactly 0, and resendType is 0 or 2. A
        // resendType of 1, or an item with only video or sound, gives false.
        return !StringUtils.isEmpty(PhotoUrl) && IsUploaded == 0 && (resendType == 0 || resendType == 2);
    }

    /**
     * Stores the new empty list in the field, so callers can add to the returned list and the
     * additions stay on this item. hasComment then sees them.
     */
    public ArrayList<Comment> getCommentList() {
        if (CommentList == null) {
            CommentList = new ArrayList<>();
        }
        return CommentList;
    }

    public void setCommentList(ArrayList<Comment> CommentList) {
        this.CommentList = CommentList;
    }

    public int getIsZan() {
        return IsZan;
    }

    public void setIsZan(int IsZan) {
        this.IsZan = IsZan;
    }

    /**
     * Same lazy creation as getCommentList, so items added here make hasFavort true.
     */
    public ArrayList<GrowPathLike> getZanList() {
        if (ZanList == null) {
            ZanList = new ArrayList<>();
        }
        return ZanList;
    }

    public void setZanList(ArrayList<GrowPathLike> ZanList) {
        this.ZanList = ZanList;
    }

    /**
     * The stored label, independent of the two computed category-name methods.
     */
    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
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
        IsCanRecord = isCanRecord;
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
     * Category drives isBJXC, isCZDA, both category-name methods and the first check in
     * getYouErItemType.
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
     * Changes hasImages, both item-type methods, getImageList and isBatchUpload. Several URLs are
     * joined by '|'.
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

    /**
     * The value feeds getAudioLenStr and the AUDIO branch of getXiaoXueItemType.
     */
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

    /**
     * Stores the value without clamping. Only a decrement through changeGoodCount resets a
     * negative result to 0.
     */
    public void setGoodCount(long goodCount) {
        GoodCount = goodCount;
    }

    public long getObjectCount() {
        return ObjectCount;
    }

    /**
     * Like setGoodCount, this stores any value as given; only changeCommentCount's decrement
     * floors ObjectCount at 0.
     */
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

    /**
     * With a value other than 0 or 1, both isUploaded and isBatchUpload return false.
     */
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
     * Changes isTrendsResend and isBatchUpload, which read this value.
     */
    public void setResendType(int resendType) {
        this.resendType = resendType;
    }

    public int getIsSendSMS() {
        return isSendSMS;
    }

    public void setIsSendSMS(int isSendSMS) {
        this.isSendSMS = isSendSMS;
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
     * Setting any of the four info objects makes getXiaoXueItemType return its matching type,
     * whatever media URLs are present.
     */
    public void setSecondClassInfo(Classroom secondClassInfo) {
        SecondClassInfo = secondClassInfo;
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

    public PromoteHonor getZouYHonorInfo() {
        return ZouYHonorInfo;
    }

    /**
     * Checked last of the four info objects, so CYZZ (7) is returned only when the other three are
     * null.
     */
    public void setZouYHonorInfo(PromoteHonor zouYHonorInfo) {
        ZouYHonorInfo = zouYHonorInfo;
    }

    public String getOwnerUserCode() {
        return ownerUserCode;
    }

    public void setOwnerUserCode(String ownerUserCode) {
        this.ownerUserCode = ownerUserCode;
    }

    public int getXVBaseCategory() {
        return XVBaseCategory;
    }

    public void setXVBaseCategory(int XVBaseCategory) {
        this.XVBaseCategory = XVBaseCategory;
    }

    public String getCategoryBackgroundColor() {
        return CategoryBackgroundColor;
    }

    public void setCategoryBackgroundColor(String categoryBackgroundColor) {
        CategoryBackgroundColor = categoryBackgroundColor;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getVideoCoverUrl() {
        return VideoCoverUrl;
    }

    /**
     * Stored separately; getVideoPic derives its result from VideoUrl instead.
     */
    public void setVideoCoverUrl(String videoCoverUrl) {
        VideoCoverUrl = videoCoverUrl;
    }

    /**
     * Returns whatever setDbId last stored. The field has no initial value, so a new object
     * returns null until it is set.
     */
    @NonNull
    public Long getDbId() {
        return dbId;
    }

    public void setDbId(@NonNull Long dbId) {
        this.dbId = dbId;
    }
}
