/*
 * Shows a toast of either length, and does nothing if the context is null.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short or long toast.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text, boolean longDuration) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding a reference to an activity.
        Toast.makeText(context.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
