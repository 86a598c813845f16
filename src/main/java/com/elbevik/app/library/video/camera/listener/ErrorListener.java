package com.elbevik.app.library.video.camera.listener;

/**
 * Told when the camera can't be used or recording has no microphone.
 */
public interface ErrorListener {
    void onCameraError();

    void onAudioPermissionDenied();
}
