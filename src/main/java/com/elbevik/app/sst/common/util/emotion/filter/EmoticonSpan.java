/*
 * An image span that keeps an emoticon image vertically centred on its line of text. getSize
 * adjusts the line's font metrics around the image's height. draw then places the image midway
 * between the line's top and bottom.
 */
package com.elbevik.app.sst.common.util.emotion.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Drawable d) {
        super(d);
    }

    public EmoticonSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * 调整行高，使表情与文字垂直居中
     *
     * @param paint
     * @param text
     * @param start
     * @param end
     * @param fm
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The bounds set by WXlikeEmoticonFilter.emoticonDisplay start at 0, so right is the width
        // and bottom is the height.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width reported to the layout is the image width, since the bounds begin at x = 0.
        return rect.right;
    }

    /**
     * 在行内垂直居中绘制表情
     *
     * @param canvas
     * @param text
     * @param start
     * @param end
     * @param x
     * @param top
     * @param y
     * @param bottom
     * @param paint
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the image within the line. For example, a line from 0 to 60 with a 40 px image
        // gives transY = 10.
        int transY = top + (bottom - top - b.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        // Restoring the canvas undoes the translate, so text drawn after this span is not shifted.
        canvas.restore();
    }
}
