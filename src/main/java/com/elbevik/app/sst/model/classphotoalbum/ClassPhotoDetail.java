/*
 * Holds one photo of a class album as six string fields with plain accessors, mapped to the xUtils
 * table sst_classphoto_detail through the class annotation. Its AlbumId carries the same kind of
 * album id as ClassPhotoList.AlbumId, so photos can be grouped under an album by comparing those
 * strings.
 */
package com.elbevik.app.sst.model.classphotoalbum;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_classphoto_detail")
public class ClassPhotoDetail extends BaseModel implements Serializable {
    private String PhotoId;    //	照片id
    private String AlbumId;    //	相册id
    private String PhotoName;  //	照片描述
    private String UserId;     //	用户id，创建人
    private String PhotoUrl;   //	照片
    /**
     * The creation time is kept as text in whatever format it was set with; nothing here parses or
     * validates it.
     */
    private String CreateDate; //	创建时间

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
