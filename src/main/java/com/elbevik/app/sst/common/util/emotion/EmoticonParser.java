/*
 * Maps each bracketed emoticon code, such as [//face1], to a drawable resource, and loads the
 * drawable for a given code. The static table is filled once when the class loads.
 * WXlikeEmoticonFilter builds its matching pattern from the table's key set, then calls
 * getEmoticonDrawable for each code it finds in the text.
 */
package com.elbevik.app.sst.common.util.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.elbevik.app.sst.R;

import java.util.HashMap;

/**
 * 表情
 */
public class EmoticonParser {

    /**
     * Keys are the literal codes as they appear in text, and the 45 entries below pair code faceN
     * with drawable faceN. WXlikeEmoticonFilter compiles its pattern from these keys on first use,
     * so a key added after that point is never matched.
     */
    public static HashMap<String, Integer> emoticons   = new HashMap<String, Integer>();

    static {
        emoticons.put("[//face1]", R.drawable.face1);
        emoticons.put("[//face2]", R.drawable.face2);
        emoticons.put("[//face3]", R.drawable.face3);
        emoticons.put("[//face4]", R.drawable.face4);
        emoticons.put("[//face5]", R.drawable.face5);
        emoticons.put("[//face6]", R.drawable.face6);
        emoticons.put("[//face7]", R.drawable.face7);
        emoticons.put("[//face8]", R.drawable.face8);
        emoticons.put("[//face9]", R.drawable.face9);
        emoticons.put("[//face10]", R.drawable.face10);
        emoticons.put("[//face11]", R.drawable.face11);
        emoticons.put("[//face12]", R.drawable.face12);
        emoticons.put("[//face13]", R.drawable.face13);
        emoticons.put("[//face14]", R.drawable.face14);
        emoticons.put("[//face15]", R.drawable.face15);
        emoticons.put("[//face16]", R.drawable.face16);
        emoticons.put("[//face17]", R.drawable.face17);
        emoticons.put("[//face18]", R.drawable.face18);
        emoticons.put("[//face19]", R.drawable.face19);
        emoticons.put("[//face20]", R.drawable.face20);
        emoticons.put("[//face21]", R.drawable.face21);
        emoticons.put("[//face22]", R.drawable.face22);
        emoticons.put("[//face23]", R.drawable.face23);
        emoticons.put("[//face24]", R.drawable.face24);
        emoticons.put("[//face25]", R.drawable.face25);
        emoticons.put("[//face26]", R.drawable.face26);
        emoticons.put("[//face27]", R.drawable.face27);
        emoticons.put("[//face28]", R.drawable.face28);
        emoticons.put("[//face29]", R.drawable.face29);
        emoticons.put("[//face30]", R.drawable.face30);
        emoticons.put("[//face31]", R.drawable.face31);
        emoticons.put("[//face32]", R.drawable.face32);
        emoticons.put("[//face33]", R.drawable.face33);
        emoticons.put("[//face34]", R.drawable.face34);
        emoticons.put("[//face35]", R.drawable.face35);
        emoticons.put("[//face36]", R.drawable.face36);
        emoticons.put("[//face37]", R.drawable.face37);
        emoticons.put("[//face38]", R.drawable.face38);
        emoticons.put("[//face39]", R.drawable.face39);
        emoticons.put("[//face40]", R.drawable.face40);
        emoticons.put("[//face41]", R.drawable.face41);
        emoticons.put("[//face42]", R.drawable.face42);
        emoticons.put("[//face43]", R.drawable.face43);
        emoticons.put("[//face44]", R.drawable.face44);
        emoticons.put("[//face45]", R.drawable.face45);
    }

    /**
     * Returns null for an unknown key or a failed load rather than throwing, so callers only need
     * to check for null.
     */
    public static Drawable getEmoticonDrawable(Context context, String key) {
        Drawable drawable = null;
        try {
            // A key missing from the map makes get return null, and unboxing that null to int
            // throws, which the catch below turns into a null result.
            int resId = emoticons.get(key);
            int sdk = Build.VERSION.SDK_INT;
            // Context.getDrawable exists only from API 21, so older devices go through Resources
            // instead.
            if (sdk >= 21) {
                drawable = context.getDrawable(resId);
            } else {
                drawable = context.getResources().getDrawable(resId);
            }
        } catch (Exception e) {
            // Any failure, including a missing key or a bad resource id, is reported only in the
            // log.
            drawable = null;
            e.printStackTrace();
        }
        return drawable;
    }

}
