// Stand-in for LanSoSDK (com.lansosdk.videoeditor): a video engine stand-in, written from its callers.
package com.lansosdk.videoeditor;

/** The video engine whose progress a listener hears. */
public class VideoEditor {
}
