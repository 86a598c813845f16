package com.elbevik.app.library.support.util;

/**
 * Ids that grow with the clock and never repeat within the process.
 */
public class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private long lastId;

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        long id = System.currentTimeMillis();
        lastId = id > lastId ? id : lastId + 1;
        return lastId;
    }
}
