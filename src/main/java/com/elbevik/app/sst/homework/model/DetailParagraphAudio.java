/*
 * Describes a paragraph's audio by id, URL and length, and maps the URL to a copy in the cache
 * directory's audio folder when that file exists.
 */
package com.elbevik.app.sst.homework.model;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * An audio of a paragraph.
 */
public class DetailParagraphAudio implements Serializable {
    private int audioId;
    private String audioUrl;
    private int audioTime;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    /** The audio's copy downloaded into the app's cache, where there is one, else its URL. */
    public String getIfHasFilePath(Context context) {
        // A null URL returns null before substring could throw.
        if (audioUrl == null) {
            return null;
        }
        // The name is the text after the last '/', so ".../a/b.mp3" maps to cache/audio/b.mp3; a
        // URL without '/' gives index -1 and so the whole string.
        File file = new File(context.getCacheDir(), "audio/" + audioUrl.substring(audioUrl.lastIndexOf('/') + 1));
        return file.exists() ? file.getPath() : audioUrl;
    }
}
