package com.elbevik.app.sst.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Videos that a web page asks the app to play, parsed from its JSON.
 */
public class PlayList implements Serializable {

    /**
     * The page the list comes from; 1 and 2 are the child task pages.
     */
    private int from;
    private List<Video> playlist;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<Video> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<Video> playlist) {
        this.playlist = playlist;
    }
}
