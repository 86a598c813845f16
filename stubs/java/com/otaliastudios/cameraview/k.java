// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): a camera device stand-in, written from its callers.
package com.otaliastudios.cameraview;

/**
 * Kept under the obfuscated name its one caller uses: the bit rate it hands to setVideoBitRate,
 * which this stand-in takes as it is.
 */
public final class k {

    private k() {
    }

    public static int a(int value) {
        return value;
    }
}
