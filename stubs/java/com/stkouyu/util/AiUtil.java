// Stand-in for the stkouyu speech-scoring SDK (com.stkouyu): no scoring engine here, written from its callers.
package com.stkouyu.util;

import android.content.Context;

import java.io.File;

public class AiUtil {

    private AiUtil() {
    }

    /** The folder the engine keeps its files (such as recordings) in: the app's files folder. */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
