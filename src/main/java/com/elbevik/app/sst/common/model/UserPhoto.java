/*
 * A serializable model of one user photo, plus two static helpers that split a photo list into its
 * cover and the rest. getUserPhotos returns a copy with the first cover removed, while
 * imageUrlItems collects the URLs of every non-cover photo and records the cover's URL in a static
 * field that all callers share. Code that reads getCoverPhotoPath must therefore call
 * imageUrlItems first, and each later call replaces the value.
 */
package com.elbevik.app.sst.common.model;

import com.alibaba.fastjson.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPhoto implements Serializable {
    private String Id;
    private String UserId;
    private String PhotoName;
    private String PhotoUrl;
    private int Category;
    private String CreateDate;
    private Integer picType;
    private Integer state;
    /**
     * A value of 1 marks the cover; every other value counts as a regular photo.
     */
    private int Cover;

    /**
     * 封面照片的地址
     */
    private static String coverPhotoPath;

    /**
     * Works on a new list, so removing the cover leaves the caller's list as it was, though both
     * lists hold the same photo objects.
     */
    public static List<UserPhoto> getUserPhotos(List<UserPhoto> userPhotos) {
        List<UserPhoto> listPhoto = new ArrayList<>();
        // A null or empty input returns an empty list rather than null.
        if (userPhotos != null && userPhotos.size() > 0) {
            listPhoto.addAll(userPhotos);
            for (int i = 0; i < listPhoto.size(); i++) {
                try {
                    if (listPhoto.get(i).getCover() == 1) { // 1: 是封面
                        // Only the first cover is removed, because of the break: for covers [0, 1,
                        // 1] the result keeps three minus one, that is two photos, the first and
                        // the third.
                        listPhoto.remove(i);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listPhoto;
    }

    /**
     * @param userPhotos
     * @return 因为获取的url中含有封面，需要过滤
     */
    public static ArrayList<String> imageUrlItems(List<UserPhoto> userPhotos) {
        // Each call builds a fresh URL list.
        ArrayList<String> urlItems = new ArrayList<>();
        // Reset before scanning, so a list with no cover leaves the shared path as an empty string
        // rather than the value from an earlier call.
        coverPhotoPath = "";
        if (userPhotos != null && userPhotos.size() > 0) {
            for (int i = 0; i < userPhotos.size(); i++) {
                try {
                    UserPhoto userPhoto = userPhotos.get(i);
                    String url = userPhoto.getPhotoUrl();
                    // Every cover found overwrites the path, so the last one wins: for [A cover 0,
                    // B cover 1, C cover 0] it returns [A's URL, C's URL] and stores B's URL.
                    if (userPhoto.getCover() == 1) {
                        coverPhotoPath = userPhoto.getPhotoUrl();
                    } else {
                        // A null URL on a non-cover photo is still added, so the result can hold
                        // null entries.
                        urlItems.add(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return urlItems;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public Integer getPicType() {
        return picType;
    }

    public void setPicType(Integer picType) {
        this.picType = picType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public int getCover() {
        return Cover;
    }

    public void setCover(int cover) {
        Cover = cover;
    }

    /**
     * Reflects only the most recent imageUrlItems call or setCoverPhotoPath, across all callers.
     */
    public static String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public static void setCoverPhotoPath(String coverPhotoPath) {
        UserPhoto.coverPhotoPath = coverPhotoPath;
    }
}
