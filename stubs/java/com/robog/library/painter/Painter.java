// Stand-in for SimpleLineView (com.robog.library): draws its stretch of the line for its share of the progress.
package com.robog.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.robog.library.PixelPath;

public abstract class Painter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] range;
    private final PixelPath path;

    /** range: the part of the whole progress (0..1) over which this painter draws its stretch. */
    protected Painter(float[] range, PixelPath path) {
        this.range = range;
        this.path = path;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Paint getPaint() {
        return paint;
    }

    /** Draws the part of the stretch that the progress (0..1) has reached. */
    public void draw(Canvas canvas, float progress, int width, int height) {
        if (progress <= range[0]) {
            return;
        }
        float fraction = Math.min(1f, (progress - range[0]) / (range[1] - range[0]));
        float inset = paint.getStrokeWidth() / 2;
        draw(canvas, fraction, path.point(0, width, height, inset), path.point(1, width, height, inset));
    }

    protected abstract void draw(Canvas canvas, float fraction, float[] from, float[] to);
}
