/*
 * Push payload for a class album. It inherits Module, TargetId and Url from PushMessage and adds
 * the old class code plus the album's name, cover and photo count.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class PushClassPhoto extends PushMessage implements Serializable {
    private String OldClassCode;
    private String PhotoAlbumName;
    private String PhotoAlbumCover;
    /**
     * Reads 0 when the payload leaves it out, which looks the same as an empty album.
     */
    private int PhotoAlbumCount;

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public String getPhotoAlbumName() {
        return PhotoAlbumName;
    }

    public void setPhotoAlbumName(String photoAlbumName) {
        PhotoAlbumName = photoAlbumName;
    }

    public String getPhotoAlbumCover() {
        return PhotoAlbumCover;
    }

    public void setPhotoAlbumCover(String photoAlbumCover) {
        PhotoAlbumCover = photoAlbumCover;
    }

    public int getPhotoAlbumCount() {
        return PhotoAlbumCount;
    }

    public void setPhotoAlbumCount(int photoAlbumCount) {
        PhotoAlbumCount = photoAlbumCount;
    }
}
