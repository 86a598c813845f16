package com.elbevik.app.sst.homework.voice.engine;

/**
 * The speech-scoring engines the homework can use; the type is what EvalResult carries.
 */
public enum EngineType {
    SKEGN(1), LANVATIA(2);

    private final int type;

    EngineType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
