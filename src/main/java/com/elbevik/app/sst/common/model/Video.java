package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * One video of a PlayList handed over by a web page.
 */
public class Video implements Serializable {

    private String vid;
    private String title;
    private String url;
    private boolean isstart;

    /**
     * The page's id of the video; the child-task page is told it when the video starts playing.
     */
    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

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
