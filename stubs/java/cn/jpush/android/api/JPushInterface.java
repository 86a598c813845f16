// Stand-in for JPush (cn.jpush.android): no push server here, written from its callers.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

/**
 * The push service's entry. With no push server there is no registration id (an empty one, as
 * before registering), and messages come only as broadcasts that a caller sends itself
 * (actions such as cn.jpush.android.intent.MESSAGE_RECEIVED).
 */
public class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Nothing here stops the push service. */
    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
