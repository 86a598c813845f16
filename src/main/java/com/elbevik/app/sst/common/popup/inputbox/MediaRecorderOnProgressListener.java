/*
 * Callback that reports progress as a single long value, secs.
 */
package com.elbevik.app.sst.common.popup.inputbox;

public interface MediaRecorderOnProgressListener {

	void onProgress(long secs);

}
