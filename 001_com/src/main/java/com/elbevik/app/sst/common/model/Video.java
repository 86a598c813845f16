package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * One video of a PlayList handed over by a web page.
 */
public class Video implements Serializable {

    private String title;
    private String url;
    private boolean isstart;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True for the video that playback starts with.
     */
    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }
}
