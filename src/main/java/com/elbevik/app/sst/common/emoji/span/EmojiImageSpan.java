/*
 * Image span for one emoji that takes part in line metrics and is drawn centred vertically in its
 * line. The image's size comes from the bounds already set on the drawable, and getSize and draw
 * both read those bounds.
 */
package com.elbevik.app.sst.common.emoji.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * EmojiImageSpan
 * <p>
 * 描述：emoji图片表情
 */
public class EmojiImageSpan extends ImageSpan {

    public EmojiImageSpan(Drawable b) {
        super(b);
    }

    public EmojiImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Sets the font metrics so that the drawable's height is split around the baseline, and
     * returns the drawable's bounds right edge as the span width; the metrics are only changed
     * when fm is non-null.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // For a 40px drawable and a 32px font: top = 20 - 8 = 12 and bottom = 20 + 8 = 28, so
            // ascent becomes -28 and descent 12, which together span the full 40px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Centres the image in the line box; a 48px line with a 40px image gives an offset of 4.
        int yoff = (bottom - top - b.getBounds().bottom) / 2;
        canvas.save();
        canvas.translate(x, top + yoff);
        b.draw(canvas);
        canvas.restore();
    }
}
