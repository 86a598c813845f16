/*
 * A serializable data holder for one class album: its record id, name, owner, school and class
 * code, creation and update times, state, photo count, image address, a further code and original
 * flag, and the number of photos the current user has not viewed. Each field has a plain getter
 * and setter with no checks or conversion, so any value, null included, is stored and returned
 * unchanged. String fields stay null and the two counts stay 0 until a setter runs.
 */
package com.elbevik.app.sst.module.classalbum.model;

import com.elbevik.android.app.base.entity.BaseEntity;

import java.io.Serializable;

public class ClassPhotoList extends BaseEntity implements Serializable {

    /**
     * 记录标识
     */
    private String AlbumId;
    /**
     * 相册名
     */
    private String AlbumName;
    /**
     * 用户标识
     */
    private String UserId;
    /**
     * 学校标识
     */
    private String School;
    /**
     * 班级号
     */
    private String ClassCode;

    /**
     * 创建时间
     */
    private String CreateDate;
    /**
     * 更新时间
     */
    private String UpdateDate;
    /**
     * 状态
     */
    private String State;
    /**
     * 照片数量
     */
    private int PhotoCount;
    /**
     * 图片地址
     */
    private String ImgUrl;
    /**
     * No doc comment and a lower-case name, unlike its neighbours; its setter therefore assigns
     * through this because the parameter has the same name.
     */
    private String userCode;
    /**
     * 原创标识
     */
    private String Original;
    /**
     * 当前用户未查看照片数量
     */
    private int UserUnViewPhotoCount;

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

    /**
     * An int, so an album whose count was never set reads as 0 rather than null.
     */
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

    /**
     * Times are kept as raw strings; nothing here parses or checks their format, so comparing or
     * sorting them needs parsing elsewhere.
     */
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

    /**
     * Returned exactly as set, with the same raw-string caveat as the update time.
     */
    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Also defaults to 0, which cannot be told apart from an album whose photos have all been
     * viewed.
     */
    public int getUserUnViewPhotoCount() {
        return UserUnViewPhotoCount;
    }

    public void setUserUnViewPhotoCount(int userUnViewPhotoCount) {
        UserUnViewPhotoCount = userUnViewPhotoCount;
    }
}
