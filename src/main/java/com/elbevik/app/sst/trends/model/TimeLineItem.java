/*
 * Models one timeline post both as a Room entity in the timeline_item table and as a Serializable
 * object. Fields marked @Ignore (comments, likes and the attached second-classroom, courseware,
 * sync-classroom and honor objects) are kept out of the table. The row key is dbId, while equals
 * compares the string Id instead. Category, the attachment URLs and the attached objects drive the
 * derived methods that pick a list view type and a category label for two client variants. Integer
 * flag fields use 1 for true; their is-methods treat every other value as false, and the like and
 * comment counters are adjusted locally and clamped at zero.
 */
package com.elbevik.app.sst.trends.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "timeline_item")
public class TimeLineItem extends BaseModel implements Serializable {
    /**
     * View type codes 0 to 9 are distinct ints returned by getYouErItemType and
     * getXiaoXueItemType; HEADER is never returned by either method in this class.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;      //头部
    public static final int ITEM_VIEW_TYPE_NORMAL = 1;      //普通文字动态
    public static final int ITEM_VIEW_TYPE_IMAGE = 2;       //多图动态
    public static final int ITEM_VIEW_TYPE_VIDEO = 3;       //视频动态
    public static final int ITEM_VIEW_TYPE_AUDIO = 4;       //音频动态
    public static final int ITEM_VIEW_TYPE_GROWTH_ARCHIVES = 5;     //成长档案动态
    public static final int ITEM_VIEW_TYPE_DEKT = 6;               //第二课堂
    public static final int ITEM_VIEW_TYPE_CYZZ = 7;               //雏鹰争章
    public static final int ITEM_VIEW_TYPE_FXKJ = 8;               //分享课件
    public static final int ITEM_VIEW_TYPE_TBKT = 9;               //同步课堂

    /**
     * This overloads rather than overrides Object.equals. It runs only when the argument's static
     * type is TimeLineItem, so list contains/remove and hash-based lookups never use it. It
     * matches only when both ids are exactly equal, or both are null. A null other never matches.
     */
    public boolean equals(TimeLineItem other) {
        return other != null && (this.Id == null ? other.getId() == null : this.Id.equals(other.getId()));
    }

    /**
     * Not stored in the table. getCommentList creates the list on its first call, while hasComment
     * and hasMoreThan read the field directly and treat null as no comments.
     */
    @Ignore
    private ArrayList<Comment> CommentList;
    /**
     * Likes, also not stored. getZanList fills a null field with an empty list, while hasFavort
     * treats null as no likes.
     */
    @Ignore
    private ArrayList<GrowPathLike> ZanList;
    /**
     * 第二课堂对象
     */
    @Ignore
    private Classroom SecondClassInfo;
    /**
     * 课件分享对象
     */
    @Ignore
    private PromoteCourseware SharingCourseWareInfo;
    /**
     * 同步课堂对象
     */
    @Ignore
    private PromoteClassroom SynClassroomInfo;
    /**
     * 雏鹰争章对象
     */
    @Ignore
    private PromoteHonor ZouYHonorInfo;

    /**
     * 话题分类 {@link RecordType}
     */
    @ColumnInfo(name = "category")
    private int Category;

    /**
     * 说说，日记图片（多个以|分割）
     */
    @ColumnInfo(name = "photo_url")
    private String PhotoUrl;

    /**
     * 说说，日记视频
     */
    @ColumnInfo(name = "video_url")
    private String VideoUrl;

    /**
     * 视频封面
     */
    @ColumnInfo(name = "video_cover_url")
    private String VideoCoverUrl;

    /**
     * A stored column separate from ShareUrl, PhotoUrl and the other media URLs; nothing in this
     * class derives or tests it.
     */
    @ColumnInfo(name = "url")
    private String Url;

    /**
     * 说说，日记音频
     */
    @ColumnInfo(name = "sound_url")
    private String SoundUrl;

    /**
     * 栏目分类ID
     */
    @ColumnInfo(name = "group_id")
    private String GroupId;

    /**
     * 班级编号
     */
    @ColumnInfo(name = "class_code")
    private String ClassCode;

    /**
     * 用户身份 2教师 3学生
     */
    @ColumnInfo(name = "user_type")
    private int UserType;

    /**
     * 时间轴内容
     */
    @ColumnInfo(name = "context")
    private String Context;

    /**
     * 发布老师或学生(非家长)用户编号
     */
    @ColumnInfo(name = "user_id")
    private String UserId;

    /**
     * 分类名称(说说，日记，留言,读后感，相册，其它，班级新闻，相册)
     */
    @ColumnInfo(name = "category_name")
    private String CategoryName;

    /**
     * 目标家长编号 当没有时，就等于UserId字段，单独老师发布也是等于UserId字段
     */
    @ColumnInfo(name = "family_user_id")
    private String FamilyUserId;

    /**
     * Read and written only through its getter and setter; isCanShare depends on IsCanShare, not
     * on this URL.
     */
    @ColumnInfo(name = "share_url")
    private String ShareUrl;
    /**
     * 老师代发, 老代老
     */
    @ColumnInfo(name = "is_teacher_daifa")
    private int IsTeacherDaiFa;
    /**
     * 管理员的APP标识
     */
    @ColumnInfo(name = "come_from")
    private String From;
    /**
     * 发送状态 1：成功，0：失败
     */
    @ColumnInfo(name = "state")
    private int State;
    /**
     * 是否是自己发布的
     */
    @ColumnInfo(name = "is_my")
    private int IsMy;
    /**
     * 是否分享
     */
    @ColumnInfo(name = "share")
    private int Share;
    /**
     * 排序，多张相册时使用
     */
    @ColumnInfo(name = "sort")
    private int Sort;

    /**
     * 班级名称
     */
    @ColumnInfo(name = "class_name")
    private String ClassName;

    /**
     * 来源课本名称
     */
    @ColumnInfo(name = "book_name")
    private String BookName;

    /**
     * 浏览次数
     */
    @ColumnInfo(name = "view_count")
    private long ViewCount;

    /**
     * 点赞次数
     */
    @ColumnInfo(name = "good_count")
    private long GoodCount;

    /**
     * 评论次数
     */
    @ColumnInfo(name = "object_count")
    private long ObjectCount;

    /**
     * 目标ID
     */
    @ColumnInfo(name = "target_id")
    private String TargetId;

    /**
     * TargetUserId and TargetTrueName are stored as given, and nothing in this class links them to
     * TargetId.
     */
    @ColumnInfo(name = "target_user_id")
    private String TargetUserId;

    @ColumnInfo(name = "target_true_name")
    private String TargetTrueName;

    /**
     * 记录时间（发布日期精确到天）
     */
    @ColumnInfo(name = "record_date")
    private String RecordDate;

    /**
     * Dates are kept as strings, so this class neither parses nor orders them.
     */
    @ColumnInfo(name = "create_date")
    private String CreateDate;

    @ColumnInfo(name = "update_date")
    private String UpdateDate;

    /**
     * 发送日期
     */
    @ColumnInfo(name = "send_date")
    private String SendDate;

    /**
     * 相册名称
     */
    @ColumnInfo(name = "albumn_name")
    private String AlbumnName;

    /**
     * 相册封面
     */
    @ColumnInfo(name = "albumn_cover")
    private String AlbumnCover;

    /**
     * 是否已上传到服务器
     */
    @ColumnInfo(name = "is_uploaded")
    private int IsUploaded;

    /**
     * 是否显示在成长动态
     */
    @ColumnInfo(name = "show_state")
    private int ShowState;

    /**
     * 实际发布人
     */
    @ColumnInfo(name = "publish_user_id")
    private String PublishUserId;

    /**
     * 奖励数
     */
    @ColumnInfo(name = "rewards_start_count")
    private int RewardsStartCount;

    @ColumnInfo(name = "upload_file_count")
    private long UploadFileCount;

    /**
     * 用户类型
     */
    @ColumnInfo(name = "user_account_type")
    private int UserAccountType;

    /**
     * 目标用户类型
     */
    @ColumnInfo(name = "target_user_account_type")
    private int TargetUserAccountType;

    @ColumnInfo(name = "target_family_user_id")
    private String TargetFamilyUserId;
    /**
     * 编号
     */
    @ColumnInfo(name = "id")
    @android.support.annotation.NonNull
    private String Id;

    /**
     * 是否可收藏【1：可收藏 ，0：不可收藏】
     */
    @ColumnInfo(name = "is_can_collect")
    private int IsCanCollect;

    /**
     * 是否可转发【1：可转发 ，0：不可转发】
     */
    @ColumnInfo(name = "is_can_share")
    private int IsCanShare;

    /**
     * 标题
     */
    @ColumnInfo(name = "title")
    private String Title;

    /**
     * 是否已赞【1：已赞】
     */
    @ColumnInfo(name = "is_zan")
    private int IsZan;
    /**
     * 是否可隐藏【1：可隐藏 ，0：不可隐藏】
     */
    @ColumnInfo(name = "is_can_hidden")
    private int IsCanHidden;
    /**
     * 是否可审核【1：是 ，0：否】
     */
    @ColumnInfo(name = "is_can_audit")
    private int IsCanAudit;
    /**
     * Read by isCanRecord, where only 1 counts as allowed.
     */
    @ColumnInfo(name = "is_can_record")
    private int IsCanRecord;
    /**
     * Room primary key with autoGenerate not set, so the row is stored under the value that
     * setDbId assigned. It is separate from the string Id, which is what equals compares.
     */
    @ColumnInfo(name = "db_id")
    @PrimaryKey
    private
    @android.support.annotation.NonNull
    Long dbId;
    /**
     * 是否可删除【1：可删除 ，0：不可删除】
     */
    @ColumnInfo(name = "is_can_delete")
    private int IsCanDelete;

    /**
     * 学校Id
     */
    @ColumnInfo(name = "school_id")
    private String SchoolId;

    /**
     * Read by isTrendsResend, which accepts only 1, and by isBatchUpload, which accepts only 0 or
     * 2; other values are stored but take no branch here.
     */
    @ColumnInfo(name = "resend_type")
    private int resendType;

    /**
     * Stored as given; no method here branches on timeLineSrc.
     */
    @ColumnInfo(name = "timeline_src")
    private int timeLineSrc;

    /**
     * An int like the other flags but with no is-method here, so callers compare its value
     * directly.
     */
    @ColumnInfo(name = "is_send_sms")
    private int isSendSMS;

    @ColumnInfo(name = "sms_title")
    private String smsTitle;

    @ColumnInfo(name = "sms_content")
    private String smsContent;

    @ColumnInfo(name = "avatar")
    private String Avatar;

    @ColumnInfo(name = "true_name")
    private String Truename;

    @ColumnInfo(name = "owner_user_code")
    private String ownerUserCode;

    @ColumnInfo(name = "xv_base_category")
    private int XVBaseCategory;

    @ColumnInfo(name = "category_background_color")
    private String CategoryBackgroundColor;

    /**
     * Setting any of the four attached objects to non-null changes getXiaoXueItemType, which
     * checks them before any URL.
     */
    public Classroom getSecondClassInfo() {
        return SecondClassInfo;
    }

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
     * A non-null honor object gives CYZZ only when none of the three objects checked before it is
     * set.
     */
    public void setZouYHonorInfo(PromoteHonor zouYHonorInfo) {
        ZouYHonorInfo = zouYHonorInfo;
    }

    /**
     * 获取幼儿端ViewType: a growth record first, then pictures, then video; anything else, sound
     * included, is a plain text row.
     */
    public int getYouErItemType() {
        // Category decides first, so a growth-archive item that has photos still gets type 5; the
        // attached objects are not consulted in this variant.
        if (isCZDA()) {
            return ITEM_VIEW_TYPE_GROWTH_ARCHIVES;
        }
        // Example: PhotoUrl "a.jpg" with VideoUrl "b.mp4" returns IMAGE (2), because the photo
        // test runs first.
        if (!StringUtils.isEmpty(getPhotoUrl())) {
            return ITEM_VIEW_TYPE_IMAGE;
        } else if (!StringUtils.isEmpty(getVideoUrl())) {
            return ITEM_VIEW_TYPE_VIDEO;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * Picks the view type in a fixed priority: second classroom, courseware, sync classroom,
     * honor, then photos, video and sound, else NORMAL (1); Category is not read. Example: an item
     * with ZouYHonorInfo set and a PhotoUrl returns CYZZ (7), not IMAGE (2). A sound-only item
     * returns AUDIO (4), which getYouErItemType never returns.
     */
    public int getXiaoXueItemType() {
        int viewType = ITEM_VIEW_TYPE_NORMAL;
        if (SecondClassInfo != null) {
            viewType = ITEM_VIEW_TYPE_DEKT;
        } else if (SharingCourseWareInfo != null) {
            viewType = ITEM_VIEW_TYPE_FXKJ;
        } else if (SynClassroomInfo != null) {
            viewType = ITEM_VIEW_TYPE_TBKT;
        } else if (ZouYHonorInfo != null) {
            viewType = ITEM_VIEW_TYPE_CYZZ;
        } else if (!StringUtils.isEmpty(getPhotoUrl())) {
            viewType = ITEM_VIEW_TYPE_IMAGE;
        } else if (!StringUtils.isEmpty(getVideoUrl())) {
            viewType = ITEM_VIEW_TYPE_VIDEO;
        } else if (!StringUtils.isEmpty(getSoundUrl())) {
            viewType = ITEM_VIEW_TYPE_AUDIO;
        }
        return viewType;
    }

    /**
     * 获取分类标题 （小学端）
     */
    public String getXiaoXueCategoryName() {
        // Starts empty, so any category value not matched below yields an empty string. The labels
        // are literals here, and the stored CategoryName field is not read.
        String categoryName = "";
        if (Category == RecordType.GROWING.getValue()) {
            categoryName = "说说";
        } else if (Category == RecordType.PAPER.getValue()) {
            categoryName = "作文";
        } else if (Category == RecordType.WRITE.getValue()) {
            categoryName = "书法";
        } else if (Category == RecordType.DRAW.getValue()) {
            categoryName = "绘画";
        } else if (Category == RecordType.PHOTO.getValue()) {
            categoryName = "摄影";
        } else if (Category == RecordType.REWARD.getValue()) {
            categoryName = "硕果";
        } else if (Category == RecordType.CLASSROOM.getValue()) {
            categoryName = "第二课堂";
        } else if (Category == RecordType.CYZZ.getValue()) {
            categoryName = "雏鹰争章";
        } else if (Category == RecordType.SHARE_COURSEWARE.getValue()) {
            categoryName = "分享课件";
        } else if (Category == RecordType.SYNC_CLASSROOM.getValue()) {
            categoryName = "同步课堂";
        } else if (Category == RecordType.CLASSPHOTO.getValue()) {
            categoryName = "相册";
        }
        return categoryName;
    }

    /**
     * 获取分类标题 （幼儿端）; any category other than YOUER_ZP and CLASSPHOTO falls back to the
     * GROWING name.
     */
    public String getYouErCategoryName() {
        // Labels come from RecordType names rather than literals, and the stored CategoryName
        // field is not read.
        String name = RecordType.GROWING.getName();
        if (Category == RecordType.YOUER_ZP.getValue()) {
            name = RecordType.YOUER_ZP.getName();
        } else if (Category == RecordType.CLASSPHOTO.getValue()) {
            name = RecordType.CLASSPHOTO.getName();
        }
        return name;
    }

    /**
     * 从音频地址中解析时长（文件名中最后一个"_"与".mp3"之间的部分）
     */
    public String getAudioLenStr() {
        // Starts empty and stays empty when there is no sound URL, when it has no "_", or when the
        // substring call throws.
        String result = "";
        if (hasAudio()) {
            // The catch covers two cases: a URL without ".mp3", where the end index is -1, and a
            // URL with ".mp3" before the last "_", where the begin index is past the end. Either
            // one throws from substring before result is assigned, so "" is returned.
            try {
                if (SoundUrl.contains("_")) {
                    // Example: "rec_15.mp3" has its last "_" at index 3 and ".mp3" at index 6, so
                    // substring(4, 6) gives "15". The result is 时长：15 followed by a double-quote
                    // character.
                    result = "时长：" + SoundUrl.substring(SoundUrl.lastIndexOf("_") + 1, SoundUrl.lastIndexOf(".mp3")) + "\"";
                }
            } catch (Exception ex) {

            }
        }
        return result;
    }

    /**
     * 是否班级相册
     */
    public boolean isBJXC() {
        // Compares against CLASSPHOTO's value through getCategory; both category-name methods test
        // the same value when choosing the album label.
        return getCategory() == RecordType.CLASSPHOTO.getValue();
    }

    /**
     * 是否成长档案
     */
    public boolean isCZDA() {
        return getCategory() == RecordType.YOUER_CZDA.getValue();
    }

    /**
     * 是否存在赞
     */
    public boolean hasFavort() {
        return ZanList != null && ZanList.size() > 0;
    }

    /**
     * 是否有评论
     */
    public boolean hasComment() {
        return CommentList != null && CommentList.size() > 0;
    }

    /**
     * 评论数是否不少于指定数量
     */
    public boolean hasMoreThan(int count) {
        // Uses >=, so hasMoreThan(2) is true with exactly two comments. A count of 0 or less is
        // true for any non-null list, even an empty one.
        return CommentList != null && CommentList.size() >= count;
    }

    /**
     * 是否存在图片附件
     */
    public boolean hasImages() {
        // hasImages, hasVideo and hasAudio read the fields directly and apply the same emptiness
        // test that the view-type methods use through the getters.
        return !StringUtils.isEmpty(PhotoUrl);
    }

    /**
     * 是否存在视频附件
     */
    public boolean hasVideo() {
        return !StringUtils.isEmpty(VideoUrl);
    }

    /**
     * 是否存在音频附件
     */
    public boolean hasAudio() {
        // getAudioLenStr relies on this to skip parsing when SoundUrl is null or empty.
        return !StringUtils.isEmpty(SoundUrl);
    }

    /**
     * 是否存在附件
     */
    public boolean hasAttachements() {
        // True when any of the three URL fields is non-empty; the attached objects such as
        // SecondClassInfo do not count.
        return hasImages() || hasVideo() || hasAudio();
    }

    /**
     * 是否老师代发
     */
    public boolean isTeacherDaiFa() {
        return IsTeacherDaiFa == 1;
    }

    /**
     * 是否已赞
     */
    public boolean isLiked() {
        return IsZan == 1;
    }

    public ArrayList<String> getImageList() {
        // Splits PhotoUrl into one entry per image on the | separator, which is passed in escaped
        // form.
        return StringUtils.splitToList(PhotoUrl, "\\|");
    }

    /**
     * 获取视频封面
     */
    public String getVideoPic() {
        // Derives the cover from the video URL with String.replace, which swaps every ".mp4"
        // occurrence: "v/clip.mp4" gives "v/clip.jpg". A null or empty URL is returned unchanged,
        // and the stored VideoCoverUrl is not used.
        return !StringUtils.isEmpty(VideoUrl) ? VideoUrl.replace(".mp4", ".jpg") : VideoUrl;
    }

    /**
     * 赞或取消赞
     */
    public void changeGoodCount(boolean isAdd) {
        // Adjusts only the local count, not IsZan. Example: GoodCount 0 with isAdd false goes to
        // -1, then the clamp resets it to 0; increments have no upper bound.
        if (isAdd) {
            GoodCount++;
        } else {
            GoodCount--;
            GoodCount = GoodCount >= 0 ? GoodCount : 0;
        }
    }

    /**
     * 评论数增加或减少
     */
    public void changeCommentCount(boolean isAdd) {
        // Same pattern for ObjectCount, the comment count. CommentList itself is left untouched,
        // so the count and the list size can differ.
        if (isAdd) {
            ObjectCount++;
        } else {
            ObjectCount--;
            ObjectCount = ObjectCount >= 0 ? ObjectCount : 0;
        }
    }

    /**
     * Only the value 1 means uploaded, yet isBatchUpload tests IsUploaded == 0, so any other value
     * passes neither check.
     */
    public boolean isUploaded() {
        return this.IsUploaded == 1;
    }

    public boolean isCanDelete() {
        return this.IsCanDelete == 1;
    }

    public boolean isCanAudit() {
        return this.IsCanAudit == 1;
    }

    public boolean isCanHide() {
        return this.IsCanHidden == 1;
    }

    public boolean isCanShare() {
        return this.IsCanShare == 1;
    }

    public boolean isCanCollect() {
        return this.IsCanCollect == 1;
    }

    public boolean isCanRecord() {
        return this.IsCanRecord == 1;
    }

    public boolean isTrendsResend() {
        return this.resendType == 1;
    }

    //是否可以批量发送
    public boolean isBatchUpload() {
        // All three conditions must hold. Example: PhotoUrl "a.jpg", IsUploaded 0 and resendType 1
        // gives false, because only resend types 0 and 2 qualify. A video-only or sound-only item
        // never qualifies, since only PhotoUrl is tested.
        return !StringUtils.isEmpty(this.PhotoUrl) && this.IsUploaded == 0 && (resendType == 0 || resendType == 2);
    }

    /**
     * Never returns null: a null field is replaced by a new empty list that stays stored, so
     * additions made through the returned list remain on this item. setCommentList(null) clears
     * the field, and the next call creates a fresh list.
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
     * Same lazy creation as getCommentList; after this call, hasFavort on the same item still
     * reports false until an entry is added.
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
        IsCanRecord = isCanRecord;
    }

    /**
     * Id is the value that the equals(TimeLineItem) overload compares; it is not the table key,
     * which is dbId.
     */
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

    /**
     * Category drives isBJXC, isCZDA, getYouErItemType and both category-name methods.
     */
    public int getCategory() {
        return Category;
    }

    /**
     * Setting YOUER_CZDA makes getYouErItemType return GROWTH_ARCHIVES regardless of the URLs.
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

    /**
     * Multiple image URLs are joined with |; getImageList splits them, and hasImages tests this
     * raw string.
     */
    public String getPhotoUrl() {
        return PhotoUrl;
    }

    /**
     * A non-empty value can make the item eligible for isBatchUpload. It also switches both
     * view-type methods to IMAGE unless a higher-priority case applies.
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
     * getAudioLenStr expects the length to sit between the last "_" and ".mp3" in this value.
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
     * Stores the value as given, negatives included; only changeGoodCount clamps at zero.
     */
    public void setGoodCount(long goodCount) {
        GoodCount = goodCount;
    }

    public long getObjectCount() {
        return ObjectCount;
    }

    /**
     * As with setGoodCount, no clamp is applied here.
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
     * Any value is stored, but isUploaded accepts only 1 and isBatchUpload only 0.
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
     * Changing this switches the results of isTrendsResend and isBatchUpload, which read the field
     * directly.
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

    public void setVideoCoverUrl(String videoCoverUrl) {
        VideoCoverUrl = videoCoverUrl;
    }

    /**
     * Marked non-null to match the primary key column; equals does not use it.
     */
    @android.support.annotation.NonNull
    public Long getDbId() {
        return dbId;
    }

    /**
     * Two items given the same dbId share one primary key in timeline_item.
     */
    public void setDbId(@android.support.annotation.NonNull Long dbId) {
        this.dbId = dbId;
    }
}
