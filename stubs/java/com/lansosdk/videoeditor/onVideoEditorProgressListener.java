// Stand-in for LanSoSDK (com.lansosdk.videoeditor): a video engine stand-in, written from its callers.
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor v, int percent);
}
