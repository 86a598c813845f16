/*
 * Finds face codes in text and attaches EmojiImageSpan images over them, both for static text and
 * as an EditText changes. A single regex, built lazily from the EmojiResources keys, locates the
 * codes; addEmojiSpan loads each image, gives it the line height as its size and sets the span at
 * the match offsets. The static methods serve one-off rendering, while the instance caches the
 * line height and, on each text change, removes and re-adds spans from the edit point to the end
 * of the text.
 */
package com.elbevik.app.sst.common.emoji.span;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.common.emoji.EmojiResources;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EmojiInputWatcher
 * <p>
 * 描述：编辑文字监听
 */

public class EmojiInputWatcher extends EmojiInputCallback {
    /**
     * 无法测量大小.
     */
    public static final int NO_SIZE = -1;
    /**
     * Cached on the first onTextChanged call and reused afterwards, so later changes to the text
     * size are not picked up.
     */
    private int lineHeight = NO_SIZE;


    /**
     * Built once on first use from the map's keys at that moment; keys added to the map after that
     * are never matched.
     */
    private static Pattern facePattern;
    //image 正则
    public static Matcher findFaceMatcher(CharSequence content) {
        if (facePattern == null) {
            StringBuilder patternString = new StringBuilder();
            Set<String> mapKeys = EmojiResources.faceDrawables.keySet();
            patternString.append('(');
            for (String key : mapKeys) {
                // Quoting is needed because the keys contain "[" and "]"; two keys give
                // "(\Q[//face1]\E|\Q[//face2]\E)" once the trailing "|" is replaced.
                patternString.append(Pattern.quote(key)).append('|');
            }
            patternString.replace(patternString.length() - 1, patternString.length(), ")");
            facePattern = Pattern.compile(patternString.toString());
        }

        return facePattern.matcher(content);
    }

    /**
     * Emoji spans from start to the end of the text are dropped and rebuilt, because a deletion
     * can cut through part of a code and leave its image behind.
     */
    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        // 当删除内容时，可能动态表情的内容会一起被删除一部分，所以这里重新赋值一次删除内容后的动态表情
        lineHeight = lineHeight == NO_SIZE ? measureLineHeight(editText) : lineHeight;
        removeEmojiSpans(editText.getText(), start, s.toString().length());
        // 删除旧动态表情后，将新动态表情添加进去
        CharSequence newSequence = s.toString().substring(start, s.toString().length());
        Matcher faceMatcher = findFaceMatcher(newSequence.toString());
        if (faceMatcher != null) {
            while (faceMatcher.find()) {
                String key = faceMatcher.group();
                if (!TextUtils.isEmpty(key)) {
                    addEmojiSpan(editText.getContext(), editText.getText(), key, lineHeight, faceMatcher.start() + start, faceMatcher.end() + start);
                }
            }
        }
    }

    /**
     * 计算出行高
     */
    public static int measureLineHeight(TextView textView) {
        // The height is taken from a fresh Paint carrying only the view's text size, from top to
        // bottom of the font, rounded up.
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        return textHeight;
    }

    //把textView中的img转换为表情
    public static void setEmojiText(TextView textView, String rawText) {
        if (TextUtils.isEmpty(rawText))
        {
            return;
        }
        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder(rawText);
            int lineHeight = measureLineHeight(textView);
            Spannable span = EmojiInputWatcher.applyEmojiSpans(textView.getContext(), spannable, rawText, lineHeight);
            textView.setText(span);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * A null builder falls back to plain emoji rendering of rawText; a non-null one gets spans at
     * offsets found in rawText.
     */
    public static void setEmojiTextWithBuilder(TextView textView, String rawText, SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(rawText))
        {
            return;
        }

        if (builder != null) {
            int lineHeight = measureLineHeight(textView);
            Spannable span = EmojiInputWatcher.applyEmojiSpans(textView.getContext(), builder, rawText, lineHeight);
            textView.setText(span);
        } else {
            setEmojiText(textView, rawText);
        }
    }

    /**
     * Spans are added to the given builder in place, and that same object is returned; any
     * exception stops the scan quietly, keeping the spans added so far.
     */
    public static Spannable applyEmojiSpans(Context context, Spannable builder, CharSequence newSequence, int lineHeight) {
        try {
            Matcher faceMatcher = findFaceMatcher(newSequence);
            if (faceMatcher != null) {
                while (faceMatcher.find()) {
                    String key = faceMatcher.group();
                    if (!TextUtils.isEmpty(key)) {
                        addEmojiSpan(context, builder, key, lineHeight, faceMatcher.start(), faceMatcher.end());
                    }
                }
            }
        }catch (Exception ex){

        }

        return builder;
    }

    private void removeEmojiSpans(Spannable text, int start, int end) {
        // An empty range is skipped; otherwise each EmojiImageSpan overlapping the range is
        // removed.
        if (start == end) {
            return;
        }
        EmojiImageSpan spans[] = text.getSpans(start, end,
                EmojiImageSpan.class);
        for (EmojiImageSpan span : spans) {
            text.removeSpan(span);
        }
    }

    /**
     * With size NO_SIZE the drawable keeps its intrinsic width and height; otherwise it becomes a
     * size by size square. No span is added when the code has no image.
     */
    public static void addEmojiSpan(Context context, Spannable span, String key, int size, int start, int end) {
        // 生成动态图片
        try {
            Drawable drawable = EmojiResources.getFaceDrawable(context, key);
            int width = size;
            int height = size;
            if (drawable != null) {
                if (size == NO_SIZE) {
                    height = drawable.getIntrinsicHeight();
                    width = drawable.getIntrinsicWidth();
                }
                drawable.setBounds(0, 0, width, height);
                // Inclusive start and exclusive end means text typed right before the code joins
                // the span, while text typed right after it does not.
                span.setSpan(new EmojiImageSpan(drawable), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
    }

}
