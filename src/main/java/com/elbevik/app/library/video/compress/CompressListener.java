package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.VideoInfo;

/**
 * Hears a video compression on the main thread: its start, progress in percent, and its result.
 */
public interface CompressListener {
    void onStart();

    void onProgress(int progress);

    void onSuccess(VideoInfo video);

    void onFailure(String cause);
}
