/*
 * Builds a text crash report from the app version, the device and the stack trace, and appends it
 * to one log file. Callers build the report with getCrashReport() and pass that string to
 * saveErrorLog().
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reports: the app and device with the stack trace, saved under the app's files folder.
 */
public class ExceptionUtil {

    public static String getCrashReport(Context context, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // Example first line: "Version: 1.2(12)". The message part is "null" when the throwable
        // has no message.
        return "Version: " + AppUtils.getVersionName(context) + "(" + AppUtils.getVersionCode(context) + ")\n"
                + "Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n"
                + "Exception: " + ex.getMessage() + "\n" + trace;
    }

    public static void saveErrorLog(Context context, String crashReport, Throwable ex) {
        File dir = new File(context.getFilesDir(), "log");
        // The result of mkdirs() is ignored. If the folder can't be made, opening the writer fails
        // and is logged below.
        dir.mkdirs();
        File file = new File(dir, "errorlog.txt");
        // Append mode lets each crash add a dated block after the earlier ones, so the file keeps
        // growing.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("--------------------" + DateUtils.formatNow(DateUtils.DEFAULT_PATTERN) + "---------------------\n");
            writer.write(crashReport);
            writer.write("\n");
        } catch (IOException e) {
            // A failed write is only logged, so a crash handler calling this doesn't throw a
            // second time.
            Log.e("ExceptionUtil", "saveErrorLog", e);
        }
    }
}
