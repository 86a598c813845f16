package com.elbevik.app.library.video.camera.listener;

import android.graphics.Bitmap;

/**
 * Gets what the camera view took: a picture, or a video file with its first frame.
 */
public interface JCameraListener {
    void onPictureTaken(Bitmap bitmap);

    void onVideoRecorded(String url, Bitmap firstFrame);
}
