/*
 * Holds one album row for the album list: server fields such as id, name, cover image, class and
 * counts, plus itemType for display. Despite the name, each instance is a single album, and a
 * PageInfo carries the list. Dates stay as unparsed strings, and both counts default to 0 when
 * absent.
 */
package com.elbevik.app.sst.classalbum.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class ClassPhotoList extends BaseModel implements Serializable {
    private String AlbumId;
    private String AlbumName;
    private String UserId;
    private String School;
    private String State;
    private int PhotoCount;
    private String ImgUrl;
    private String ClassCode;
    private String Original;
    private String CreateDate;
    private String UpdateDate;
    /**
     * Count of photos in this album that the current user has not viewed, kept apart from the
     * total PhotoCount.
     */
    private int UserUnViewPhotoCount;
    /**
     * Lower-case, unlike the other fields, and kept separate from UserId. Each is set and read
     * through its own accessor pair.
     */
    private String userCode;
    /**
     * Meant to hold ITEM_TYPE_ADD or ITEM_TYPE_NORMAL. Until setItemType is called it is 0, which
     * matches neither constant.
     */
    private int itemType;
    /** Whether a tap closes the row's open swipe menu; set by nothing, so false. */
    private boolean clickToClose;

    /**
     * Marks the row that offers to add an album, as opposed to a real album (ITEM_TYPE_NORMAL).
     */
    public static final int ITEM_TYPE_ADD = 1;
    public static final int ITEM_TYPE_NORMAL = 2;

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(int photoCount) {
        PhotoCount = photoCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getOriginal() {
        return Original;
    }

    public void setOriginal(String original) {
        Original = original;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getUserUnViewPhotoCount() {
        return UserUnViewPhotoCount;
    }

    public void setUserUnViewPhotoCount(int userUnViewPhotoCount) {
        UserUnViewPhotoCount = userUnViewPhotoCount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Has no setter, so it returns the field's default unless set elsewhere by reflection.
     */
    public boolean isClickToClose() {
        return clickToClose;
    }
}
