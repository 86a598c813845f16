/*
 * Draws a shelf strip across the full width under each grid row, painted before the children so
 * the items draw on top of it.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 书架样式的网格：每一行的下方画一块隔板
 */
public class BookShelfGridView extends GridView {

    private final Paint shelfPaint = new Paint();

    public BookShelfGridView(Context context) {
        this(context, null);
    }

    public BookShelfGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookShelfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shelfPaint.setColor(Color.rgb(0xC8, 0x9B, 0x6A));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int columns = Math.max(getNumColumns(), 1);
        // The strip is 6 density-independent pixels tall, so at a density of 2 it is 12 pixels.
        float thickness = 6 * getResources().getDisplayMetrics().density;
        // Each step jumps one row, so with 3 columns and 7 children it uses children 0, 3 and 6.
        // Clamping columns to at least 1 keeps the step positive.
        for (int i = 0; i < getChildCount(); i += columns) {
            View first = getChildAt(i);
            canvas.drawRect(0, first.getBottom(), getWidth(), first.getBottom() + thickness, shelfPaint);
        }
        super.dispatchDraw(canvas);
    }
}
