/*
 * Holds the input for one compression run: the source video, whose path must name an existing
 * file, and the folder where the copy and its thumbnail are written. The folder is created if it
 * does not exist.
 */
package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.VideoInfo;

/**
 * What to compress and the folder the result goes to.
 */
public class CompressParams {

    private VideoInfo inputVideoInfo;

    private String destVideoDir;

    public VideoInfo getInputVideoInfo() {
        return inputVideoInfo;
    }

    public void setInputVideoInfo(VideoInfo inputVideoInfo) {
        this.inputVideoInfo = inputVideoInfo;
    }

    public String getDestVideoDir() {
        return destVideoDir;
    }

    public void setDestVideoDir(String destVideoDir) {
        this.destVideoDir = destVideoDir;
    }
}
