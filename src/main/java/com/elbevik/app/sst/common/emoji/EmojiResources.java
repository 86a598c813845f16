/*
 * Maps the text codes "[//face1]" through "[//face45]" to drawable resource ids and turns a code
 * into a Drawable for display. The static map is filled once when the class loads and is read
 * elsewhere, both to build the emoji search pattern and to look up images by the matched code.
 * getFaceDrawable returns null for any code it cannot resolve, so callers must check for null.
 */
package com.elbevik.app.sst.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;

import java.util.HashMap;

/**
 * EmojiResources
 * <p>
 * 描述：管理表情资源
 */
public class EmojiResources {
    /**
     * Shared, mutable map from the exact face code to its resource id; every key is wrapped in "["
     * and "]", so no key can be a prefix of another.
     */
    public static HashMap<String, Integer> faceDrawables = new HashMap<>();

    static {
        faceDrawables.put("[//face1]", R.drawable.face1);
        faceDrawables.put("[//face2]", R.drawable.face2);
        faceDrawables.put("[//face3]", R.drawable.face3);
        faceDrawables.put("[//face4]", R.drawable.face4);
        faceDrawables.put("[//face5]", R.drawable.face5);
        faceDrawables.put("[//face6]", R.drawable.face6);
        faceDrawables.put("[//face7]", R.drawable.face7);
        faceDrawables.put("[//face8]", R.drawable.face8);
        faceDrawables.put("[//face9]", R.drawable.face9);
        faceDrawables.put("[//face10]", R.drawable.face10);
        faceDrawables.put("[//face11]", R.drawable.face11);
        faceDrawables.put("[//face12]", R.drawable.face12);
        faceDrawables.put("[//face13]", R.drawable.face13);
        faceDrawables.put("[//face14]", R.drawable.face14);
        faceDrawables.put("[//face15]", R.drawable.face15);
        faceDrawables.put("[//face16]", R.drawable.face16);
        faceDrawables.put("[//face17]", R.drawable.face17);
        faceDrawables.put("[//face18]", R.drawable.face18);
        faceDrawables.put("[//face19]", R.drawable.face19);
        faceDrawables.put("[//face20]", R.drawable.face20);
        faceDrawables.put("[//face21]", R.drawable.face21);
        faceDrawables.put("[//face22]", R.drawable.face22);
        faceDrawables.put("[//face23]", R.drawable.face23);
        faceDrawables.put("[//face24]", R.drawable.face24);
        faceDrawables.put("[//face25]", R.drawable.face25);
        faceDrawables.put("[//face26]", R.drawable.face26);
        faceDrawables.put("[//face27]", R.drawable.face27);
        faceDrawables.put("[//face28]", R.drawable.face28);
        faceDrawables.put("[//face29]", R.drawable.face29);
        faceDrawables.put("[//face30]", R.drawable.face30);
        faceDrawables.put("[//face31]", R.drawable.face31);
        faceDrawables.put("[//face32]", R.drawable.face32);
        faceDrawables.put("[//face33]", R.drawable.face33);
        faceDrawables.put("[//face34]", R.drawable.face34);
        faceDrawables.put("[//face35]", R.drawable.face35);
        faceDrawables.put("[//face36]", R.drawable.face36);
        faceDrawables.put("[//face37]", R.drawable.face37);
        faceDrawables.put("[//face38]", R.drawable.face38);
        faceDrawables.put("[//face39]", R.drawable.face39);
        faceDrawables.put("[//face40]", R.drawable.face40);
        faceDrawables.put("[//face41]", R.drawable.face41);
        faceDrawables.put("[//face42]", R.drawable.face42);
        faceDrawables.put("[//face43]", R.drawable.face43);
        faceDrawables.put("[//face44]", R.drawable.face44);
        faceDrawables.put("[//face45]", R.drawable.face45);
    }

    //获取表情资源
    public static Drawable getFaceDrawable(Context context, String face) {
        // Stays null if the lookup or the load fails, and null is what the caller then gets.
        Drawable drawable = null;
        try {
            // An unknown code makes get return null, and unboxing that into an int throws
            // NullPointerException; the catch below turns this into a null result.
            int res = faceDrawables.get(face);
            // 通过上面匹配得到的字符串来生成图片资源id
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 on, Context.getDrawable is called directly; on older releases the
                // helper is used.
                drawable = context.getDrawable(res);
            } else {
                drawable = ColorUtils.getDrawable(context, res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

}
