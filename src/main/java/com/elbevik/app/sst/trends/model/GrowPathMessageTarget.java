package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

/**
 * The trend that a growth path message points to, as much of it as the message list previews.
 */
public class GrowPathMessageTarget implements Serializable {

    private String Id;
    private String Context;
    /**
     * Photo URLs joined by "|".
     */
    private String PhotoUrl;
    private String VideoUrl;
    private String VideoCoverUrl;
    private String SoundUrl;

    public String getId() {
        return Id;
    }

    public String getContext() {
        return Context;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getVideoCoverUrl() {
        return VideoCoverUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }
}
