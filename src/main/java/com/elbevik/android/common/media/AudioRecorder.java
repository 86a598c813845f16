/*
 * Records microphone audio to a file as mono 8 kHz AMR narrowband in a 3GPP container, and reports
 * a smoothed input level. prepare must succeed before start. start resumes after pause and
 * otherwise begins recording, and stop releases the recorder so the next prepare builds a new one.
 * getAmplitudeEMA smooths the scaled peak amplitude with an exponential moving average.
 */
package com.elbevik.android.common.media;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.IOException;

/**
 * 录音管理类
 */
public class AudioRecorder {

    /**
     * Weight given to the newest amplitude sample; the previous average keeps the remaining 0.4.
     */
    private static final double EMA_FILTER = 0.6;
    private MediaRecorder mRecorder = null;
    private double mEMA = 0.0;
    private boolean mPaused = false;

    /**
     * Returns 0 when external storage is not mounted, -1 when preparing fails, and 1 when a
     * recorder is ready; an existing recorder is kept as it is, so a new path is ignored until
     * stop.
     */
    public int prepare(String outputFilePath) {
        int flag = -1;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            flag = 0;
        } else {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioChannels(1);
                mRecorder.setOutputFile(outputFilePath);
                try {
                    mRecorder.prepare();
                    mEMA = 0.0;
                } catch (IllegalStateException | IOException e) {
                    // The failed recorder is released and cleared so that the next prepare starts
                    // over.
                    mRecorder.release();
                    mRecorder = null;
                    return flag;
                }
            }
            flag = 1;
        }
        return flag;
    }

    public void stop(boolean started) {
        if (mRecorder != null) {
            // MediaRecorder.stop throws if recording never started, so the caller passes whether
            // it did.
            if (started) {
                mRecorder.stop();
            }
            mRecorder.release();
            mRecorder = null;
            mPaused = false;
        }
    }

    public void pause() {
        if (mRecorder != null) {
            mRecorder.pause();
            mPaused = true;
        }
    }

    public void start() {
        if (mRecorder != null) {
            // mPaused selects resume over start, since start is valid only once after prepare.
            if (mPaused) {
                mRecorder.resume();
                mPaused = false;
            } else {
                mRecorder.start();
            }
        }
    }

    /**
     * Returns the recorder's maximum amplitude since the last call, scaled down
     * by 2700, or 0 when there is no recorder.
     */
    public double getAmplitude() {
        // getMaxAmplitude's 16-bit range caps the result near 12.1 (32767 / 2700).
        return (mRecorder != null) ? (mRecorder.getMaxAmplitude() / 2700.0) : 0;
    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Starting from mEMA 0, an amplitude of 5 gives 3.0, and a second 5 gives 0.6 * 5 + 0.4 *
        // 3 = 4.2.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
}
