// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): a camera device stand-in, written from its callers.
package com.otaliastudios.cameraview;

public enum Flash {
    OFF, ON, AUTO, TORCH
}
