/*
 * Draws a timeline behind a vertical LinearLayout: a light grey line at a fixed x joins the
 * vertical centres of the first and last child, and a dot marks each child's centre.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 竖排的时间轴：左侧一条竖线连起每个子项，每项前画一个圆点
 */
public class UnderLineLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineX;
    private final float dotRadius;

    public UnderLineLinearLayout(Context context) {
        this(context, null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, so without this neither the line nor the dots
        // would appear.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        lineX = 12 * density;
        dotRadius = 4 * density;
        // This replaces any left padding from XML. Children start at 24 dp, clear of the line at
        // 12 dp and its 4 dp dot radius. At density 2 that is 48 px of padding, with the line at
        // 24 px.
        setPadding((int) (24 * density), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the line and dots sit beneath them.
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float first = center(getChildAt(0));
        float last = center(getChildAt(count - 1));
        canvas.drawLine(lineX, first, lineX, last, paint);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(lineX, center(getChildAt(i)), dotRadius, paint);
        }
    }

    private float center(View child) {
        // Uses layout bounds, so it is only meaningful after layout. For example, top 40 and
        // bottom 100 give 70.
        return (child.getTop() + child.getBottom()) / 2f;
    }
}
