/*
 * Holds one photo record from the reply to adding album photos, with the same six string fields as
 * ClassPhotoDetail. Each setter's parameter has the same name as its field, so the assignments
 * need "this." to reach the field.
 */
package com.elbevik.app.sst.classalbum.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class ClassPhotoPublish extends BaseModel implements Serializable {

    private String AlbumId;
    private String CreateDate;
    private String PhotoId;
    private String PhotoName;
    private String PhotoUrl;
    private String UserId;

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String AlbumId) {
        // Without "this." the parameter, which shadows the field, would be assigned to itself, and
        // the field would stay unchanged.
        this.AlbumId = AlbumId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String PhotoId) {
        this.PhotoId = PhotoId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String PhotoName) {
        this.PhotoName = PhotoName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
