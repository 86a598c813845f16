// Stand-in for SimpleLineView (com.robog.library): an arc of the oval whose corners are the path's two points.
package com.robog.library.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.robog.library.PixelPath;

public class CircleProgressPainter extends Painter {
    private final float startAngle;
    private final float sweepAngle;
    private final boolean reverse;

    /** duration is how long the arc takes when animated; here the view's progress draws it. */
    public CircleProgressPainter(float[] range, PixelPath path, int duration, float startAngle, float sweepAngle,
                                 boolean reverse) {
        super(range, path);
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.reverse = reverse;
    }

    @Override
    protected void draw(Canvas canvas, float fraction, float[] from, float[] to) {
        RectF oval = new RectF(Math.min(from[0], to[0]), Math.min(from[1], to[1]),
                Math.max(from[0], to[0]), Math.max(from[1], to[1]));
        float sweep = sweepAngle * fraction;
        canvas.drawArc(oval, reverse ? startAngle + sweepAngle - sweep : startAngle, sweep, false, getPaint());
    }
}
