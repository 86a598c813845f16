/*
 * Room entity for the recipe table. Each String field maps to a column and is read and written
 * through plain getters and setters, with _id as the non-null primary key. It is Serializable and
 * extends BaseModel. Four helpers build display text: three from CreateDate, which they expect in
 * the form "date time", and one from FoodType and SendDate.
 */
package com.elbevik.app.sst.plan.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "recipe")
public class Recipe extends BaseModel implements Serializable {
    /**
     * Non-null primary key. RecipePresenter deletes the cached row by this value after a confirmed
     * server removal.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    private String Id;
    @ColumnInfo(name = "state")
    private String State;
    @ColumnInfo(name = "school")
    private String School;
    @ColumnInfo(name = "user_id")
    private String UserId;
    @ColumnInfo(name = "food_type")
    private String FoodType;
    @ColumnInfo(name = "true_name")
    private String Truename;
    @ColumnInfo(name = "title")
    private String Title;
    @ColumnInfo(name = "wcontext")
    private String WContext;
    @ColumnInfo(name = "file_url")
    private String FileUrl;
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    @ColumnInfo(name = "send_date")
    private String SendDate;
    /**
     * RecipeListPresenter stamps this with its userCode before caching, so local reads and deletes
     * can be filtered per user.
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getFoodType() {
        return FoodType;
    }

    public void setFoodType(String foodType) {
        FoodType = foodType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWContext() {
        return WContext;
    }

    public void setWContext(String wContext) {
        WContext = wContext;
    }

    /**
     * Returns CreateDate from its last space to the end, keeping the space, so "D 10:15:30" gives
     * " 10:15:30". An empty or null CreateDate yields "".
     */
    public String getTime() {
        return TextUtils.isEmpty(getCreateDate()) ? "" : getCreateDate().substring(getCreateDate().lastIndexOf(" "));
    }

    /**
     * Returns CreateDate up to its first space, so "D 10:15:30" gives "D". A non-empty CreateDate
     * is expected to contain a space.
     */
    public String getDate() {
        return TextUtils.isEmpty(getCreateDate()) ? "" : getCreateDate().substring(0, getCreateDate().indexOf(" "));
    }


    /**
     * Cuts getTime at its last colon to drop the seconds. "D 10:15:30" gives text + " " + "
     * 10:15". CreateDate is expected to have a colon after its last space.
     */
    public String getTimeText(String text){
        return text + " " + getTime().substring(0, getTime().lastIndexOf(":"));
    }

    /**
     * Any FoodType other than "0", including null, returns a fixed Chinese label around SendDate
     * and ignores text. Only FoodType "0" returns text unchanged.
     */
    public String getDateText(String text){
        return !"0".equals(getFoodType()) ? "预计:"+getSendDate()+" 发出" : text;
    }
}
