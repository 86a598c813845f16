/*
 * Maps one row of the sst_user_image table through the xUtils column annotations, with the int id
 * as the key and a setter for each of the four text columns.
 */
package com.elbevik.app.sst.youer.frame.model;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One picture of the user's own space, stored by UserImageDao with its send time and source.
 */
@Table(name = "sst_user_image")
public class UserImage extends BaseModel {

    @Id(column = "id")
    private int id;

    /**
     * Stored column names come from the annotations, not the field names, so renaming a field
     * keeps the same schema unless its annotation is changed too.
     */
    @Column(column = "userId")
    private String userId;

    @Column(column = "imageTime")
    private String imageTime;

    @Column(column = "comeFrom")
    private String comeFrom;

    @Column(column = "image")
    private String image;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageTime(String imageTime) {
        this.imageTime = imageTime;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
