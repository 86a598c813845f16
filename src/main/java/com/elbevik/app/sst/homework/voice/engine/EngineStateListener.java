package com.elbevik.app.sst.homework.voice.engine;

/**
 * Told when an engine starts to initialise and how that ended.
 */
public interface EngineStateListener {
    void onEngineInitStart();

    void onEngineInitFinish(boolean ok, String errMsg);
}
