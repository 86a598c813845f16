/*
 * Holds the summary of one class photo album as nine string fields with plain getters and setters,
 * mapped to the xUtils table sst_classphoto_list. Each album is identified by AlbumId, the value
 * that ClassPhotoDetail records point back to.
 */
package com.elbevik.app.sst.model.classphotoalbum;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_classphoto_list")
public class ClassPhotoList extends BaseModel implements Serializable {
    private String AlbumId;//”相册id"
    private String AlbumName;//”相册名称"
    private String UserId;//”用户id，创建人"
    private String School;//”学校"
    private String State;//”状态:为0时，没有规定字段值"
    /**
     * PhotoCount is text, so a caller that shows or adjusts the count must parse it and handle
     * null. The setter accepts any value, even though the field is described as read-only.
     */
    private String PhotoCount;//”照片总数量"只读
    private String ImgUrl;//”封面图片地址"
    private String ClassCode;//”班级编号"
    private String UpdateDate;//”最新图片更新时间，
    // 备注：删除时，更新该写为最新图片的更新时间，新建后默认等于创建时间"只读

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

    public String getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(String photoCount) {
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

    /**
     * Stores whatever time string it is given. Keeping it equal to the newest photo's time is up
     * to the caller, because this class never reads ClassPhotoDetail.
     */
    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
