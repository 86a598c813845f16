package com.elbevik.app.library.video.compress;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

/**
 * Passes the progress of a compression run in the caller's thread to the video editor's progress
 * listener.
 */
public class CompressProgressHandler {

    private onVideoEditorProgressListener listener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        this.listener = listener;
    }

    void onProgress(VideoEditor editor, int percent) {
        if (listener != null) {
            listener.onProgress(editor, percent);
        }
    }
}
