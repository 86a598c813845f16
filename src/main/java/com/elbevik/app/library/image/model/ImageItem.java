package com.elbevik.app.library.image.model;

import android.text.TextUtils;

import com.elbevik.app.library.support.util.DateUtils;

import java.io.Serializable;

/**
 * A picture to choose or send: where it is (path, the original it came from, its compressed copy),
 * its name, size and time, and whether it is chosen. Two items with the same path are the same
 * picture.
 */
public class ImageItem implements Serializable {

    private String path;

    private String originalPath;

    private String compressPath;

    private String name;

    private long size;

    private long time;

    private String createTime;

    private boolean selected;

    private boolean showCamera;

    public ImageItem() {
    }

    /**
     * The camera cell of a picture grid when showCamera is true.
     */
    public ImageItem(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public ImageItem(String path, String originalPath, String name, long time) {
        this.path = path;
        this.originalPath = originalPath;
        this.name = name;
        this.time = time;
    }

    public ImageItem(String path, String originalPath, long size, long time) {
        this.path = path;
        this.originalPath = originalPath;
        this.size = size;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    /**
     * The time formatted with pattern, such as "yyyy-MM-dd".
     */
    public String getTimeStr(String pattern) {
        return DateUtils.format(time, pattern);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && !showCamera && TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
