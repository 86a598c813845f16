package com.elbevik.app.library.support.util;

import android.util.SparseArray;

/**
 * Hands a large value from one screen to the next under an agreed key, in memory.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final SparseArray<Object> data = new SparseArray<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(int key, Object value) {
        data.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int key) {
        return (T) data.get(key);
    }

    public synchronized void remove(int key) {
        data.remove(key);
    }
}
