package com.elbevik.app.sst.homework.voice.engine;

import com.lanvatia.core.CoreType;

/**
 * What to score: the engine's core type (sentence, word ...) and the longest recording in
 * milliseconds, or for SKEGN its core type name and its rank.
 */
public class EvalConfig {
    private String coreType;
    private long duration;
    private int rank;

    public EvalConfig(CoreType coreType, long duration) {
        this.coreType = coreType.getType();
        this.duration = duration;
    }

    public EvalConfig(String coreType, int rank) {
        this.coreType = coreType;
        this.rank = rank;
    }

    public String getCoreType() {
        return coreType;
    }

    public long getDuration() {
        return duration;
    }

    public int getRank() {
        return rank;
    }
}
