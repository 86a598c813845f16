/*
 * Models one photo in a user's album and builds it from fastjson objects. The JSON constructor
 * copies the keys Id, CreateDateString, UserId, PhotoName, PhotoUrl, Category and State into
 * fields, and parseArray applies that constructor to each array element. imageUrlItems reads only
 * PhotoUrl from the same kind of array, so its output matches the imageUrl values that parseArray
 * would produce, minus the empty ones.
 */
package com.elbevik.app.sst.model.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册
 * 
 */
public class UserPhoto implements Serializable {

    private String id;
    // 上传时间
    private String createDateStr;
    // 上传人用户Id
    private String userId;
    // 名称
    private String fileName;
    // 图片地址
    private String imageUrl;
    // 状态
    private Integer state;

    /**
     * The JSON constructor does not fill this field, so it is null unless setPicType is called.
     */
    private Integer picType;

    private int category;

    public UserPhoto() {

    }

    /**
     * The assignments run in order. If one throws JSONException, the fields after it keep their defaults
     * (null, or 0 for category) and the half-filled object is still returned.
     */
    public UserPhoto(JSONObject jsonObject) {
        // The argument must not be null: the resulting NullPointerException is not a JSONException
        // and is not caught.
        try {
            this.id = jsonObject.getString("Id");
            this.createDateStr = jsonObject.getString("CreateDateString");
            this.userId = jsonObject.getString("UserId");
            this.fileName = jsonObject.getString("PhotoName");
            this.imageUrl = jsonObject.getString("PhotoUrl");
            this.category=jsonObject.getIntValue("Category");
            // getIntValue yields an int, so a missing State key becomes 0 rather than leaving
            // state null.
            this.state = jsonObject.getIntValue("State");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<UserPhoto> parseArray(JSONArray array) {
        // Returns an empty list, not null, for a null or empty array.
        List<UserPhoto> rets = new ArrayList<UserPhoto>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                try {
                    // Each element must be a JSONObject; any other type raises ClassCastException,
                    // which the catch below does not handle. Because the constructor catches its
                    // own JSONException, every object element adds one entry, so an array of 3
                    // objects gives 3 UserPhotos even if some are only partly filled.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    rets.add(new UserPhoto(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return rets;
    }

    /**
     * This is never null and keeps the array order. Entries where StringUtils.isEmpty(url) is true are left out,
     * so a 5-element array can yield fewer than 5 URLs.
     */
    public static ArrayList<String> imageUrlItems(JSONArray array) {
        ArrayList<String> rets = new ArrayList<String>();

        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                try {
                    // The same cast rule as in parseArray applies here: a non-JSONObject element
                    // raises ClassCastException.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    String url = jsonObject.getString("PhotoUrl");
                    if (!StringUtils.isEmpty(url)) {
                        rets.add(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return rets;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Integer getPicType() {
        return picType;
    }

    public void setPicType(Integer picType) {
        this.picType = picType;
    }
}
