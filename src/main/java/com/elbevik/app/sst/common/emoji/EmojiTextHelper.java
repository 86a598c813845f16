/*
 * Static entry points that render text containing face codes into a TextView, optionally after
 * linkifying it, or that build the emoji Spannable for a custom view to display itself. Each one
 * delegates the scanning and span placement to EmojiInputWatcher, sizing the images to the view's
 * measured line height.
 */
package com.elbevik.app.sst.common.emoji;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.elbevik.app.sst.common.emoji.span.EmojiInputWatcher;
import com.elbevik.app.sst.common.widget.spannable.URLClickListener;
import com.elbevik.app.sst.common.widget.spannable.URLFilter;

/**
 * EmojiTextHelper
 * <p>
 * 描述：文本框解析工具类
 */
public class EmojiTextHelper {

    /**
     * 在textView 中加载表情文字
     */
    public static void setEmojiText(TextView textView, String rawText) {
        EmojiInputWatcher.setEmojiText(textView, rawText);
    }

    /**
     * 在textView 超链接文字
     */
    public static void setUrlText(TextView textView, String rawText, URLClickListener urlClickListener) {
        // The URL builder is made first; emoji spans are then laid over it using offsets found in
        // rawText, so the builder must keep rawText's character positions.
        SpannableStringBuilder urlSpannableStringBuilder = URLFilter.getURLSpannableStringBuilder(textView, rawText, urlClickListener);
        EmojiInputWatcher.setEmojiTextWithBuilder(textView, rawText, urlSpannableStringBuilder);
    }


    //在自定义textView中，使用下列对原文进行解析，display可直接buildEmojiText

    /**
     * 表情解析
     */
    public static Spannable buildEmojiText(TextView display, String rawText) {
        Spannable sapnnable = null;
        // Empty or null input gives null, not an empty Spannable, so callers must handle null.
        if (TextUtils.isEmpty(rawText)) {
            sapnnable = null;
        } else {
            SpannableStringBuilder spannable = new SpannableStringBuilder(rawText);
            // Emoji images are scaled to a square with this side length, so they match the text
            // size of the display view.
            int lineHeight = EmojiInputWatcher.measureLineHeight(display);
            sapnnable = EmojiInputWatcher.applyEmojiSpans(display.getContext(), spannable, rawText, lineHeight);
        }
        return sapnnable;
    }
}
