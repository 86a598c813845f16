/*
 * Extends PushMessage with photo album fields, so one object carries the inherited Module,
 * TargetId and Url together with OldClassCode, the album name, its cover and its count. The fields
 * are independent, and PhotoAlbumCount is an int that defaults to 0 when never set.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

public class PushClassPhoto extends PushMessage implements Serializable {

    private String OldClassCode;
    private String PhotoAlbumName;
    private String PhotoAlbumCover;

    private int PhotoAlbumCount;

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String value) {
        this.OldClassCode = value;
    }

    public String getPhotoAlbumName() {
        return PhotoAlbumName;
    }

    public void setPhotoAlbumName(String value) {
        this.PhotoAlbumName = value;
    }

    public String getPhotoAlbumCover() {
        return PhotoAlbumCover;
    }

    public void setPhotoAlbumCover(String value) {
        this.PhotoAlbumCover = value;
    }

    public int getPhotoAlbumCount() {
        return PhotoAlbumCount;
    }

    public void setPhotoAlbumCount(int value) {
        this.PhotoAlbumCount = value;
    }
}
