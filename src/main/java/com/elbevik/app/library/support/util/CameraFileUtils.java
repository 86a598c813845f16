package com.elbevik.app.library.support.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.elbevik.app.library.support.PermissionConstants;

import java.io.File;
import java.io.IOException;

/**
 * Files for the camera and recorder, and probes of the camera and microphone.
 */
public class CameraFileUtils {

    /**
     * A new empty file for a camera shot, or null when it can't be made.
     */
    public static File createImageFile(Context context) {
        File file = new File(getFilePath(context, "medias/image/temp/") + ".jpg");
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new file path, named by the current time, in the app folder dir (no extension).
     */
    public static String getFilePath(Context context, String dir) {
        return PermissionConstants.getDirPath(context, dir) + System.currentTimeMillis();
    }

    /**
     * Opens and frees the camera; false when it can't be opened (no permission, in use, none).
     */
    public static boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Records from the microphone for a moment, which also makes the system ask for the permission
     * where it asks on first use; false when recording can't start.
     */
    public static boolean checkRecordAudio() {
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1024));
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
