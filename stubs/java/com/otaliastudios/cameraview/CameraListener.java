// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): a camera device stand-in, written from its callers.
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onVideoTaken(File video) {
    }
}
