/*
 * Resolves a color resource id to its color int through the context's Resources.
 */
package com.elbevik.android.common.util;

import android.content.Context;

public class ColorsUtil {

    private ColorsUtil() {

    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }



}
