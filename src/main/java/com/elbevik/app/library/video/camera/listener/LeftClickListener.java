package com.elbevik.app.library.video.camera.listener;

/**
 * Told of a tap on the camera view's left (close) button.
 */
public interface LeftClickListener {
    void onClick();
}
