// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): a camera device stand-in, written from its callers.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(String message) {
        super(message);
    }
}
