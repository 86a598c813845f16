// Stand-in for the bong bracelet SDK (a device SDK): it keeps the settings it is given; no bracelet is reached.
package cn.dalrerel.sdk;

import android.content.Context;

import cn.dalrerel.sdk.model.Gender;

public class BongSdk {

    private static boolean debug;
    private static int height;
    private static float weight;
    private static Gender gender;
    private static Context context;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setUser(int heightCm, float weightKg, Gender userGender) {
        height = heightCm;
        weight = weightKg;
        gender = userGender;
    }

    public static void initSdk(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
