/*
 * Drives audio recording for its view. startRecording starts an AudioRecorder and a Timer that
 * keeps asking the view to refresh the record time, and stopProgressTimer or destroyView cancel
 * that timer. saveAudio runs the recorder's formatAudio on the base class's executor behind a
 * loading message. The recorder and the timer belong to this presenter, and destroyView releases
 * the recorder and nulls both fields, so no recording method may be called after it.
 */
package com.elbevik.app.sst.homework.presenter;

import android.app.Activity;

import com.elbevik.app.library.audio.helper.AudioRecorder;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.R;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPresenter extends BaseListPresenter<AudioContract.View2> implements AudioContract.Presenter {

    private Activity activity;
    private AudioRecorder recorder;
    private Timer progressTimer;

    public AudioPresenter(AudioContract.View2 presenterView, Activity activity) {
        super(presenterView);
        this.activity = activity;
        recorder = new AudioRecorder(this.activity);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // startRecording and saveAudio use recorder directly, so they must run before this
        // release.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void startRecording() {
        recorder.start();
        progressTimer = new Timer();
        // The first tick comes after 200 ms. Each run sleeps another 200 ms on the Timer thread
        // before calling updateRecordTime, so the first update lands near 400 ms.
        progressTimer.schedule(new ProgressTask(), 200, 200);
    }

    class ProgressTask extends TimerTask {

        @Override
        public void run() {
            try {
                Thread.sleep(200);
                getView().updateRecordTime();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void saveAudio(final String audioPath) {
        getView().showLoading(activity.getString(R.string.homework_format_audio), false);
        executor.execute(new LoadingHelper.Task<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                return recorder.formatAudio(audioPath);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                getView().hideLoading();
                // Only Boolean.TRUE shows the success toast, so a false or null result just hides
                // the loading message.
                if (Boolean.TRUE.equals(result)) {
                    getView().showToast(activity.getString(R.string.homework_format_success), true);
                }
            }
        });
    }
}
