/*
 * Finds emoticon codes in text with one shared regex built from EmoticonParser's keys, and covers
 * each match with an EmoticonSpan. TextView callers use the static methods, which scan the whole
 * text and size icons to the view's font height. The instance filter method serves an EditText
 * after an edit: it clears old spans from the edit's start to the end and rescans only that tail.
 * emoticonDisplay is the shared last step, which loads the drawable, sets its bounds and attaches
 * the span.
 */
package com.elbevik.app.sst.common.util.emotion.filter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.common.util.emotion.EmoticonParser;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXlikeEmoticonFilter extends EmoticonFilter {

    /**
     * Passing this as the size keeps each drawable's intrinsic width and height instead of forcing
     * a square.
     */
    public static final int WRAP_DRAWABLE = -1;

    private static Pattern      EMOTICON_PATTER;
    /**
     * -1 means not yet measured. The first filter call fixes it to the EditText's font height, and
     * later calls reuse that value.
     */
    private int                 emoticonSize = -1;

    public static Matcher getMatcher(CharSequence content) {
        // The pattern is compiled on first use and then reused for every call and every instance.
        if (EMOTICON_PATTER == null) {
            StringBuilder patternString = new StringBuilder();
            Set<String> keySet = EmoticonParser.emoticons.keySet();
            patternString.append('(');
            for (String key : keySet) {
                // Quoting makes the brackets and slashes match literally. Alternation order does
                // not matter, because the closing bracket keeps [//face1] from matching inside
                // [//face10].
                patternString.append(Pattern.quote(key)).append('|');
            }
            // Swaps the trailing '|' for ')'. For example, two keys give
            // (\Q[//face1]\E|\Q[//face2]\E).
            patternString.replace(
                    patternString.length() - 1, patternString.length(), ")");
            EMOTICON_PATTER = Pattern.compile(patternString.toString());
        }
        return EMOTICON_PATTER.matcher(content);
    }

    @Override
    public void filter(EditText editText, CharSequence text, int start,
                       int lengthBefore, int lengthAfter) {
        emoticonSize = emoticonSize == -1 ? getFontHeight(editText) : emoticonSize;
        // 清除上一次的EmoticonSpan
        clearSpan(editText.getText(), start, text.toString().length());
        // Only text from start onward is rescanned, so spans before the edit stay as they are.
        // Match offsets are relative to the substring, so start is added back: a match at 0..9
        // with start 5 covers 5..14.
        Matcher matcher = getMatcher(text.toString().substring(start,
                text.toString().length()));
        if (matcher != null) {
            while (matcher.find()) {
                String emotion = matcher.group();
                if (!TextUtils.isEmpty(emotion)) {
                    emoticonDisplay(editText.getContext(), editText.getText(), emotion,
                            emoticonSize, matcher.start() + start, matcher.end() + start);
                }
            }

        }

    }

    /**
     * Uses a fresh Paint that has only the view's text size. The height is bottom minus top,
     * rounded up, so 40.3 becomes 41.
     */
    public static int getFontHeight(TextView textview) {
        // Paint 把字体绘制到画布上
        android.graphics.Paint textPaint = new android.graphics.Paint();
        //设置字体大小
        textPaint.setTextSize(textview.getTextSize());
        // 获取字体度量
        android.graphics.Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /***
     * 使用WXlikeEmoticonFilter过滤表情，并处理显示，一般来说处理TextView时都这么用吧
     */
    public static void spannableEmoticonFilter(TextView textview, String text) {
        // Null or empty text leaves the TextView's current content unchanged.
        if (!TextUtils.isEmpty(text)) {
            try {
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                textview.setText(spannableFilter(textview.getContext(), sb, text,
                        getFontHeight(textview)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Lets callers supply a builder that already carries other spans, such as URL links, and adds
     * emoticon spans onto it.
     */
    public static void spannableEmoticonFilter(TextView textview, String text,
                                               SpannableStringBuilder sb) {
        if (!TextUtils.isEmpty(text)) {
            if (sb != null) {
                textview.setText(spannableFilter(textview.getContext(), sb, text,
                        getFontHeight(textview)));
            } else {
                spannableEmoticonFilter(textview, text);
            }
        }
    }

    /**
     * Spans are added to the given spannable in place, which is also returned. An exception stops
     * the scan and keeps the spans added so far.
     */
    public static Spannable spannableFilter(Context context, Spannable spannable,
                                            CharSequence text, int iconHight) {
        try {
            Matcher matcher = getMatcher(text);
            if (matcher != null) {
                while (matcher.find()) {
                    String emotion = matcher.group();
                    if (!TextUtils.isEmpty(emotion)) {
                        emoticonDisplay(context, spannable, emotion, iconHight,
                                matcher.start(), matcher.end());
                    }
                }
            }
        } catch (Exception e) {
            // 匹配表情时有出现异常
        }
        return spannable;
    }

    /**
     * 清除区间内的EmoticonSpan
     * @param spannable
     * @param start
     * @param end
     */
    private void clearSpan(Spannable spannable, int start, int end) {

        // An empty range has nothing to clear.
        if (start == end) {
            return;
        }
        // getSpans returns every EmoticonSpan that overlaps the range, not only those fully inside
        // it.
        EmoticonSpan[] spans = spannable.getSpans(start, end, EmoticonSpan.class);
        for (EmoticonSpan span : spans) {
            spannable.removeSpan(span);
        }
    }

    public static void emoticonDisplay(Context context, Spannable spannable, String emotion,
                                       int size, int start, int end) {
        try {
            // A code with no drawable is skipped, leaving its raw text visible.
            Drawable drawable = EmoticonParser.getEmoticonDrawable(context, emotion);
            if (drawable != null) {
                int width;
                int height;
                // WRAP_DRAWABLE keeps the image's own dimensions; any other size gives a square of
                // that many pixels.
                if (size == WRAP_DRAWABLE) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                } else {
                    width = size;
                    height = size;
                }
                // 获取Drawable对象,设置图片的大小
                drawable.setBounds(0, 0, width, height);
                // The span covers the code's characters, so the image is drawn in their place.
                // INCLUSIVE_EXCLUSIVE extends it over text typed at its start but not over text
                // typed at its end.
                spannable.setSpan(new EmoticonSpan(drawable), start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }

    }

}
