/*
 * A mutable, serializable record with one getter and one setter per field and no checks.
 * VideoCompressor sets path, size, duration and thumbnail on its result; unset fields stay null, 0
 * or false.
 */
package com.elbevik.app.library.video.model;

import java.io.Serializable;

/**
 * A video to choose or send: its file, thumbnail, length in milliseconds, size in bytes, the media
 * store's name, title and type, and whether it is chosen.
 */
public class VideoInfo implements Serializable {

    private String path;

    private String thumbPath;

    /**
     * Milliseconds, as read from the media retriever's duration key; CheckedImageViews shows it as
     * m:ss.
     */
    private long duration;

    /**
     * Bytes, taken from File.length of the copied file.
     */
    private long size;

    private String displayName;

    private String title;

    private String mimeType;

    /**
     * Selection state, false until set.
     */
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
