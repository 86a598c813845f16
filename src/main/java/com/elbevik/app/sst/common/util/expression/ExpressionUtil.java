package com.elbevik.app.sst.common.util.expression;

import android.content.Context;
import android.text.SpannableString;

import com.elbevik.app.sst.common.util.emotion.filter.WXlikeEmoticonFilter;

/**
 * Text whose face names ("[//faceN]", see {@link Expressions}) are shown as the face pictures.
 */
public class ExpressionUtil {

    /**
     * Every known face name in the text becomes its picture at the picture's own size; the rest
     * stays as it is, and null gives empty text. The callers' flag changes nothing here.
     */
    public static SpannableString getExpression(Context context, String text, boolean flag) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        WXlikeEmoticonFilter.spannableFilter(context, spannable, spannable, WXlikeEmoticonFilter.WRAP_DRAWABLE);
        return spannable;
    }
}
