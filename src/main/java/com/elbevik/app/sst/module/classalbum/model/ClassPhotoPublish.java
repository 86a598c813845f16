/*
 * A serializable data holder for one published photo: its record id, creation time, owner, the id
 * of the album it belongs to, its name and its address. The getters and setters store and return
 * values unchanged with no validation, so unset fields read as null.
 */
package com.elbevik.app.sst.module.classalbum.model;

import com.elbevik.android.app.base.entity.BaseEntity;

import java.io.Serializable;

public class ClassPhotoPublish extends BaseEntity implements Serializable {

    /**
     * 记录标识
     */
    private String PhotoId;
    /**
     * 创建时间
     */
    private String CreateDate;
    /**
     * 用户标识
     */
    private String UserId;
    /**
     * 相册标识
     */
    private String AlbumId;
    /**
     * 照片名称
     */
    private String PhotoName;
    /**
     * 照片地址
     */
    private String PhotoUrl;

    public String getAlbumId() {
        return AlbumId;
    }

    /**
     * Links the photo to an album record through the album's id string; nothing here checks that
     * the album exists.
     */
    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    /**
     * Address kept as a plain string, with no check that it is well formed.
     */
    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
