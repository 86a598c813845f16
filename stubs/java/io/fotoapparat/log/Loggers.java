// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.log;

import android.content.Context;

/** Where the camera logs; this stand-in has nothing to log. */
public class Loggers {

    public interface Logger {
    }

    private static final Logger NONE = new Logger() {
    };

    private Loggers() {
    }

    public static Logger logcat() {
        return NONE;
    }

    public static Logger fileLogger(Context context) {
        return NONE;
    }

    public static Logger loggers(Logger... loggers) {
        return NONE;
    }
}
