// Stand-in for the stream-convert native converter SDK (com.dalsabex.streamconvert): no native converter here; the one instance keeps its last error.
package com.dalsabex.streamconvert;

public class StreamConvert {

    private static StreamConvert instance;

    /** The last error of a conversion; no conversion runs here, so it stays 0 (none). */
    private int lastError;

    public static synchronized StreamConvert a() {
        if (instance == null) {
            instance = new StreamConvert();
        }
        return instance;
    }

    public int getLastError() {
        return lastError;
    }
}
