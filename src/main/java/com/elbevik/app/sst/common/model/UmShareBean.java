/*
 * Plain Serializable bean, so a share request can travel in an Intent or Bundle; it holds no
 * logic, and every field stays null or 0 until a setter runs.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * What a share carries: the text and media handed to Umeng share, and the growth record that a
 * recommendation to a class or school points at (userid, target, category).
 */
public class UmShareBean implements Serializable {

    private String title;
    private String text;
    private String url;
    private String image;
    private String music;
    private String video;
    private String userid;
    private String target;
    /**
     * An int, so an unset category reads 0 rather than null and cannot be told apart from an
     * explicit 0.
     */
    private int category;
    /**
     * Boxed Boolean, so each flag has three states: null when never set, true or false. Assigning
     * getIsSchool or getIsClass to a boolean unboxes it and throws NullPointerException while the
     * flag is null, so callers test for null or compare with Boolean.TRUE.
     */
    private Boolean isSchool;
    private Boolean isClass;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Boolean getIsSchool() {
        return isSchool;
    }

    public void setIsSchool(Boolean isSchool) {
        this.isSchool = isSchool;
    }

    public Boolean getIsClass() {
        return isClass;
    }

    public void setIsClass(Boolean isClass) {
        this.isClass = isClass;
    }
}
