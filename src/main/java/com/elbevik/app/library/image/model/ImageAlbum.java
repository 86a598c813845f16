/*
 * Holds one picture folder: its name, path, cover item and picture list, all serializable
 * together.
 */
package com.elbevik.app.library.image.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures: its name, path, cover picture and pictures.
 */
public class ImageAlbum implements Serializable {

    private String name;

    private String path;

    private ImageItem cover;

    private ArrayList<ImageItem> images = new ArrayList<>();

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

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    /**
     * Returns the live list, so changes made through it change the album.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not show here. A null list
     * throws.
     */
    public void setImages(List<ImageItem> images) {
        this.images = new ArrayList<>(images);
    }
}
