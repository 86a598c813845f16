package com.elbevik.app.library.image.model;

import com.elbevik.app.library.image.media.SelectMode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How the date-grouped picture chooser works: single or multiple choice and how many, the camera
 * cell, the original-size button, editing (clip at an aspect ratio, drag), compression and the
 * folders its files go to, and the pictures already chosen.
 */
public class ImageSelectConfig implements Serializable {

    private int selectCountMode = SelectMode.MODE_MULTI.getValue();

    private int maxSelectCount = 9;

    private boolean showCamera = true;

    private boolean showOriginalBtn;

    private boolean enableEdit;

    private boolean enableClip;

    private boolean enableDrag;

    private boolean enableCompress = true;

    private float aspectRatioX;

    private float aspectRatioY;

    private String imageRootDir = "medias/image/temp/";

    private String imageCompressDir = "medias/image/temp/";

    private ArrayList<ImageItem> selectImageList = new ArrayList<>();

    /**
     * The value of a SelectMode.
     */
    public int getSelectCountMode() {
        return selectCountMode;
    }

    public int getMaxSelectount() {
        return maxSelectCount;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isShowOriginalBtn() {
        return showOriginalBtn;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public boolean isEnableDrag() {
        return enableDrag;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public String getImageRootDir() {
        return imageRootDir;
    }

    public String getImageCompressDir() {
        return imageCompressDir;
    }

    public ArrayList<ImageItem> getSelectImageList() {
        return selectImageList;
    }
}
