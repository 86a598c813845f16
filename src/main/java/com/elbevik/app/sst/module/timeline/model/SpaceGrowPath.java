/*
 * Holds one timeline post: author, text, photo, video and sound URLs, dates, counts, nested honor,
 * classroom, second-class and courseware objects, and comment and like lists. The parse methods
 * check which of the four content fields (text, photo, video, sound) are non-empty. They then wrap
 * this same object in a personal or school list item carrying the matching type code, so the item
 * and the post share state. The two honor variants first copy the honor title and image into the
 * text and photo fields, then always choose text plus image. Two local flags, refresh and
 * discussion visibility, sit beside the received data.
 */
package com.elbevik.app.sst.module.timeline.model;

import android.content.SharedPreferences;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpaceGrowPath implements Serializable {
    private String Id;
    private String SchoolId; // 学校ID
    private String GroupId; // 分组ID
    private String UserId; // 发表者ID
    private String Truename;// 发表者名字
    private String Avatar;
    private int UserType;// 用户类型
    private String Title;// 标题
    private String Context;// 文字内容
    private String State;// 状态
    private int Category; // 分类编码
    private String ClassCode;
    private String ClassName;
    private String PhotoUrl;
    private String VideoUrl;
    private String SoundUrl;

    private String TargetId;
    /**
     * Dates are kept as the strings that were set; nothing here parses or compares them.
     */
    private String RecordDate;// 记录时间。
    private String UpdateDate;// 更新时间。
    private String CreateDate;
    private String CreateDateString;// 发表时间字符串
    /**
     * Kept as text; isPraise treats only the exact value "1" as liked.
     */
    private String IsZan;
    private String IsMy;
    private String Share;

    private String PublishUserId;
    private String TargetUserId;
    private String TargetTrueName;
    private String AlbumnName;// 相册名称。
    private String AlbumnCover;// 相册封面。

    private int ViewCount;// 查看数量
    private int GoodCount;// 赞数量

    private int RewardsStartCount;//同步课堂评星

    private String ShareUrl;//同步课堂 分享链接

    /**
     * The four nested info objects start non-null, so they can be read without a check until a
     * setter replaces one with null.
     */
    private PromoteHonor ZouYHonorInfo = new PromoteHonor();
    private PromoteClassroom SynClassroomInfo = new PromoteClassroom(); // 同步课堂
    private PromoteSecondClass SecondClassInfo = new PromoteSecondClass(); // 第二课堂
    private PromoteCourseware SharingCourseWareInfo = new PromoteCourseware(); // 共享课件

    /**
     * Both lists start empty rather than null. The setters store the caller's list object itself
     * in place of them.
     */
    protected List<Comment> CommentList = new ArrayList<Comment>();// 评论列表
    protected List<GrowPathLike> ZanList = new ArrayList<GrowPathLike>();// 点赞列表

    // 本地添加
    private boolean isShowDiscuss;
    /**
     * Starts true, while isShowDiscuss starts false; neither flag takes part in any parse
     * decision.
     */
    private boolean isRefresh = true; // 是否刷新本地数据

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

    /**
     * Picks an entry type from which of the four content fields StringUtils.isEmpty rejects,
     * testing seven exact patterns in order. Each pattern requires its listed fields to be
     * non-empty and every other field to be empty. Text plus sound, for example, gives
     * TYPE_TEXT_AND_MUSIC.
     */
    public GrowPathPersonalItem parseGrowingData() {
        GrowPathPersonalItem item = null;
        if (!StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            // Each branch builds a fresh entry and links it back to this post.
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_TEXT);
            item.setGrowPathPersonal(this);
        } else if (StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_IMAGE);
            item.setGrowPathPersonal(this);
        } else if (StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && !StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_VOIDE);
            item.setGrowPathPersonal(this);
        } else if (StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && !StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_MUSIC);
            item.setGrowPathPersonal(this);
        } else if (!StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_TEXT_AND_IMAGE);
            item.setGrowPathPersonal(this);
        } else if (!StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && !StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_TEXT_AND_VOIDE);
            item.setGrowPathPersonal(this);
        } else if (!StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && !StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_TEXT_AND_MUSIC);
            item.setGrowPathPersonal(this);
        } else {
            // A post reaching here has either all four fields empty or at least two URLs set. With
            // photo and video set and text empty, isCompatible is true and the entry gets type 99.
            // With all four empty the entry stays null, and null is returned.
            if (isCompatible()) {
                item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE);
                item.setGrowPathPersonal(this);
            }
        }

        // A non-null result points back at this post itself, not at a copy.
        return item;
    }

    /**
     * Uses the same seven patterns and the same fallback as parseGrowingData but returns a school
     * entry. The two timelines classify a post the same way only while both chains stay identical.
     */
    public GrowPathSchoolItem parseSchoolGrowingData() {
        GrowPathSchoolItem item = null;
        if (!StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_TEXT);
            item.setGrowPathSchool(this);
        } else if (StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_IMAGE);
            item.setGrowPathSchool(this);
        } else if (StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && !StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_VOIDE);
            item.setGrowPathSchool(this);
        } else if (StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && !StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_MUSIC);
            item.setGrowPathSchool(this);
        } else if (!StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_TEXT_AND_IMAGE);
            item.setGrowPathSchool(this);
        } else if (!StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && !StringUtils.isEmpty(getVideoUrl()) && StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_TEXT_AND_VOIDE);
            item.setGrowPathSchool(this);
        } else if (!StringUtils.isEmpty(getContext()) && StringUtils.isEmpty(getPhotoUrl())
                && StringUtils.isEmpty(getVideoUrl()) && !StringUtils.isEmpty(getSoundUrl())) {
            item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_TEXT_AND_MUSIC);
            item.setGrowPathSchool(this);
        } else {
            // Only an all-empty post reaches here with isCompatible false, and then null is
            // returned.
            if (isCompatible()) {
                item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE);
                item.setGrowPathSchool(this);
            }
        }

        return item;
    }

    /**
     * Overwrites this post's text and photo URL with the honor object's title and image URL, so a
     * later parseGrowingData call sees those values instead of the earlier ones. The type is
     * TEXT_AND_IMAGE even if the title or image is empty. A null honor object set through
     * setZouYHonorInfo makes this throw NullPointerException.
     */
    public GrowPathPersonalItem parseCYZZdata() {
        setContext(getZouYHonorInfo().getTitle());
        setPhotoUrl(getZouYHonorInfo().getImgUrl());

        GrowPathPersonalItem item = new GrowPathPersonalItem(GrowPathPersonalItem.TYPE_TEXT_AND_IMAGE);
        item.setGrowPathPersonal(this);

        return item;
    }

    /**
     * School counterpart of parseCYZZdata, with the same overwrite of text and photo URL and the
     * same fixed type.
     */
    public GrowPathSchoolItem parseSchoolCYZZdata() {
        setContext(getZouYHonorInfo().getTitle());
        setPhotoUrl(getZouYHonorInfo().getImgUrl());

        GrowPathSchoolItem item = new GrowPathSchoolItem(GrowPathSchoolItem.TYPE_TEXT_AND_IMAGE);
        item.setGrowPathSchool(this);

        return item;
    }

    /**
     * True exactly when at least two of the photo, video and sound URLs are non-empty. Every
     * clause that tests the text field also tests two URLs, so text never decides the result. For
     * example, text plus photo gives false, while photo plus sound gives true.
     */
    public boolean isCompatible() {
        boolean isCompatible = false;

        if ((!StringUtils.isEmpty(getPhotoUrl()) && !StringUtils.isEmpty(getSoundUrl()))
                || (!StringUtils.isEmpty(getPhotoUrl()) && !StringUtils.isEmpty(getVideoUrl()))
                || (!StringUtils.isEmpty(getSoundUrl()) && !StringUtils.isEmpty(getVideoUrl()))
                || (!StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl()) && !StringUtils.isEmpty(getSoundUrl()))
                || (!StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl()) && !StringUtils.isEmpty(getVideoUrl()))
                || (!StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getSoundUrl()) && !StringUtils.isEmpty(getVideoUrl()))
                || (!StringUtils.isEmpty(getContext()) && !StringUtils.isEmpty(getPhotoUrl()) && !StringUtils.isEmpty(getSoundUrl()) && !StringUtils.isEmpty(getVideoUrl()))) {
            isCompatible = true;
        }

        return isCompatible;
    }

    /**
     * Returns true only when IsZan equals "1"; "0", any other value, and anything
     * StringUtils.isEmpty rejects give false. The empty check runs first, so equals is called only
     * on a value that passed it.
     */
    public boolean isPraise() {
        if (!StringUtils.isEmpty(IsZan) && IsZan.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Passes the preferences and this post's UserId to AccountLogic.isMine. On a match the name is
     * the Chinese word for "me"; otherwise it is the stored real name, which is null if never set.
     */
    public String getAuthorName(SharedPreferences mPreferences) {
        return AccountLogic.isMine(mPreferences, getUserId()) ? "我" : getTruename();
    }

    /**
     * Returns the live list, so adding to it changes this post's likes directly.
     */
    public List<GrowPathLike> getZanList() {
        return ZanList;
    }

    /**
     * Stores the given reference as is; passing null leaves later getZanList callers with null.
     */
    public void setZanList(List<GrowPathLike> zanList) {
        ZanList = zanList;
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
     * Follows the same live-list rule as the like list.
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

    /**
     * getAuthorName compares this id with the current account.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    /**
     * Text body. The parse methods count it as the text part, and the honor parse methods
     * overwrite it.
     */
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

    /**
     * Photo URL; together with the video and sound URLs it decides isCompatible.
     */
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

    /**
     * Changing this value changes what isPraise returns on its next call.
     */
    public void setIsZan(String isZan) {
        IsZan = isZan;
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
     * Returns the object that parseCYZZdata and parseSchoolCYZZdata read their title and image
     * from.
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

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    /**
     * Plain stored number; nothing here keeps it in step with the size of the like list.
     */
    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    /**
     * Stored as given, with no range check on the star count.
     */
    public int getRewardsStartCount() {
        return RewardsStartCount;
    }

    public void setRewardsStartCount(int rewardsStartCount) {
        RewardsStartCount = rewardsStartCount;
    }

    /**
     * Returned as stored, so it is null if never set.
     */
    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }
}
