/*
 * Gives screens one-call helpers that render emoticon codes in a TextView as inline images. URLs
 * can optionally be made clickable first. Each helper hands off to WXlikeEmoticonFilter, which
 * sizes the images to the view's font height.
 */
package com.elbevik.app.sst.common.util.emotion;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.elbevik.app.sst.common.util.emotion.filter.WXlikeEmoticonFilter;
import com.elbevik.app.sst.common.widget.spannable.URLClickListener;
import com.elbevik.app.sst.common.widget.spannable.URLFilter;

public class RichTextUtil {

    /**
     * 过滤表情，
     * 使用 {@link WXlikeEmoticonFilter}
     * @param textview
     * @param text
     */
    public static void setText(TextView textview, String text) {
        WXlikeEmoticonFilter.spannableEmoticonFilter(textview, text);
    }

    /**
     * 查找url，过滤表情，
     * 依次使用{@link URLFilter}和{@link WXlikeEmoticonFilter}
     * @param textview
     * @param text
     * @param linkClickListener
     */
    public static void setText(TextView textview, String text,
                               URLClickListener linkClickListener) {
        // URL spans are built first, and the emoticon pass then adds its spans onto this same
        // builder. The emoticon offsets come from matching the raw text.
        SpannableStringBuilder urlSS = URLFilter.getURLSpannableStringBuilder(textview, text, linkClickListener);
        // If urlSS is null, the call falls back to rendering emoticons on a fresh builder, so the
        // text still shows.
        WXlikeEmoticonFilter.spannableEmoticonFilter(textview, text, urlSS);
    }

    /**
     * 获取TextView 的Spannable对象
     * @param textView
     * @param text
     * @return
     */
    public static Spannable getTextSpannable(TextView textView, String text) {
        Spannable spannable = null;
        // Null or empty text skips matching and yields null, so callers must handle a null
        // Spannable.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            // Icons are sized to the view's font height, so they scale with the text size.
            spannable = WXlikeEmoticonFilter.spannableFilter(textView.getContext(), sb, text, WXlikeEmoticonFilter.getFontHeight(textView));
        }
        return spannable;
    }
}
