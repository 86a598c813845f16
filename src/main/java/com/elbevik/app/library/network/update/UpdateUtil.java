package com.elbevik.app.library.network.update;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class UpdateUtil {

    private UpdateUtil() {
    }

    /**
     * Whether the app may show notifications, where the download's progress is shown.
     */
    public static boolean isNoticeEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
