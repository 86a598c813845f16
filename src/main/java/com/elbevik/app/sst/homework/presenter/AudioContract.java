/*
 * Declares the recording screen's View2, bound to AudioPresenter through MvpView, and the
 * Presenter calls for starting a recording, stopping the progress timer and saving audio from a
 * path.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * The homework audio recording screen and its presenter.
 */
public interface AudioContract {
    interface View2 extends MvpContract.MvpView<AudioPresenter> {
        void startRecording();

        void stopRecording();

        void resetAudioTime();

        void showExitDialog();

        boolean stopPlaybackIfNeeded();

        void updateRecordTime();
    }

    interface Presenter {
        void startRecording();

        void stopProgressTimer();

        void saveAudio(String audioPath);
    }
}
