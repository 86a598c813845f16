package com.elbevik.app.library.audio.helper;

import android.content.Context;
import android.media.MediaRecorder;

import com.elbevik.app.library.support.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AMR into a file of the app's cache; formatAudio ends the recording and
 * puts it at the path the caller chose.
 */
public class AudioRecorder {

    private final File tempFile;

    private MediaRecorder recorder;

    private boolean started;

    public AudioRecorder(Context context) {
        tempFile = new File(context.getCacheDir(), "audio_record.amr");
    }

    /**
     * Starts a new recording; false when the microphone can't be had.
     */
    public boolean start() {
        release();
        tempFile.delete();
        // MediaRecorder requires this order: source, format, encoder, then output file, all
        // before prepare.
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(tempFile.getPath());
            recorder.prepare();
            recorder.start();
            started = true;
            return true;
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
    }

    /**
     * Stops the recording if one runs and frees the microphone.
     */
    public void release() {
        if (recorder != null) {
            // stop is only valid after start, and throws when nothing was recorded.
            if (started) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    tempFile.delete();
                }
            }
            recorder.release();
            recorder = null;
            started = false;
        }
    }

    /**
     * Ends the recording and copies it to path; false when there is no recording to keep.
     */
    public boolean formatAudio(String path) {
        release();
        return tempFile.length() > 0 && FileUtils.copyFile(tempFile.getPath(), path);
    }
}
