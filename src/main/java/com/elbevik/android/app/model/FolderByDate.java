/*
 * Holds one folder's images and splits them into per-day ImageGroup sections. setImageGroups walks
 * an image list and formats each image's time as a yyyy-MM-dd day. It starts a new ImageGroup
 * whenever the day changes and appends each finished group to the imageGroups field, which
 * getImageGroups returns. Two folders are equal when their paths match, and hashCode uses the same
 * path so the two agree.
 */
package com.elbevik.android.app.model;

import android.text.TextUtils;

import com.elbevik.app.library.support.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description： 文件夹Model <br>
 */
public class FolderByDate implements Serializable {

    /**
     * 文件夹名称
     */
    private String name;
    /**
     * 文件夹路径
     */
    private String path;
    /**
     * 封面
     */
    private Image cover = new Image();
    /**
     * 文件列表
     */
    private ArrayList<Image> images;
    /**
     * Filled only by setImageGroups, which appends to it and never clears it, so a second call
     * adds its groups after those from the first.
     */
    private ArrayList<ImageGroup> imageGroups = new ArrayList<ImageGroup>();

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // TextUtils.equals treats two null paths as equal. A non-FolderByDate argument throws
        // ClassCastException here; it is printed and the comparison falls back to identity in
        // super.equals.
        try {
            FolderByDate other = (FolderByDate) o;
            return TextUtils.equals(other.path, this.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Image getCover() {
        return cover;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }

    /**
     * Only consecutive images with the same day share a group, so the list must already be ordered
     * by time for each day to get a single group. Example with days X, X, Y: A opens group X and B
     * joins it. C is last and its day differs, so X closes with [A, B] and a group Y holding [C]
     * is added. Null entries are skipped.
     */
    public ArrayList<ImageGroup> setImageGroups(ArrayList<Image> images) {
        ImageGroup fImageGroup = null;
        ArrayList<Image> fImages = null;
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);
            if (image == null) {
                continue;
            }
            // The time is cast to long before multiplying by 1000 so the product cannot overflow
            // int; the result is in the milliseconds form passed to the formatter.
            String time = DateUtils.format(((long) image.getTime()) * 1000, "yyyy-MM-dd");
            // The last element closes whatever group is open, since no later element exists to
            // trigger the close.
            if (i == images.size() - 1) {// 最后一个元素
                if (fImageGroup == null) {
                    fImageGroup = new ImageGroup();
                    fImageGroup.setTime(time);
                    fImages = new ArrayList<Image>();
                }
                if (fImageGroup != null && !time.equals(fImageGroup.getTime())) {
                    fImageGroup.setImageLists(fImages);
                    imageGroups.add(fImageGroup);
                    fImageGroup = new ImageGroup();
                    fImageGroup.setTime(time);
                    fImages = new ArrayList<Image>();
                }
                fImages.add(image);
                fImageGroup.setImageLists(fImages);
                imageGroups.add(fImageGroup);

            }
            // A day change closes the current group before the next step opens a new one.
            if (fImageGroup != null && !time.equals(fImageGroup.getTime())) {
                fImageGroup.setImageLists(fImages);
                imageGroups.add(fImageGroup);
            }
            if (fImageGroup == null || !time.equals(fImageGroup.getTime())) {
                fImageGroup = new ImageGroup();
                fImageGroup.setTime(time);
                fImages = new ArrayList<Image>();
            }
            // The last element was already added in the branch above, so it is not added a second
            // time.
            if (i != images.size() - 1) {// 非最后一个元素
                fImages.add(image);
            }
        }
        // When the last entry is null the last-element branch never ran, so the group still open
        // is added here.
        if (fImageGroup != null && images.get(images.size() - 1) == null) {
            fImageGroup.setImageLists(fImages);
            imageGroups.add(fImageGroup);
        }

        return imageGroups;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<ImageGroup> getImageGroups() {
        return imageGroups;
    }

}
