/*
 * Carries one school photo's title, image address and creation date as strings, each set and read
 * through a plain setter and getter with no checks or conversion.
 */
package com.elbevik.app.sst.model.portal;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Maps to portal_school_photo. Only Title, ImageUrl and CreatedDate are declared here, all as
 * text.
 */
@Table(name = "portal_school_photo")
public class SchoolPhoto extends BaseModel {

    /**
     * Unlike the WeekPlan fields, none of these carries a Column annotation giving a column name.
     */
    private String Title;
    private String ImageUrl;
    /**
     * Kept as text, so no date is parsed or validated here.
     */
    private String CreatedDate;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
