package com.elbevik.app.sst.homework.voice.engine;

/**
 * Told of a recording's volume, its stop, and the engine's result (a JSON text) after the stop.
 */
public interface EngineRecordListener {
    void onVolumeChanged(int vol, int duration);

    void onRecordEnd(String result);

    void onRecordStopped();
}
