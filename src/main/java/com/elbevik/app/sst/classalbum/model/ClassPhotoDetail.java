/*
 * Holds one photo from a paged album-photo reply: ids, name, uploader, URL and creation date, all
 * as strings. Any date format is left unparsed. The capitalized field names follow the reply keys.
 * If the reply is read with Gson, whose TypeToken the API supplies, keys match field names as
 * spelled by default, so renaming a field would leave it null.
 */
package com.elbevik.app.sst.classalbum.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class ClassPhotoDetail extends BaseModel implements Serializable {
    private String PhotoId;
    private String AlbumId;
    private String PhotoName;
    private String UserId;
    private String PhotoUrl;
    private String CreateDate;

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
