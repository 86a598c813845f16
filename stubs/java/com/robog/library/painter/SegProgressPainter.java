// Stand-in for SimpleLineView (com.robog.library): a straight stretch from the path's first point to its second.
package com.robog.library.painter;

import android.graphics.Canvas;

import com.robog.library.PixelPath;

public class SegProgressPainter extends Painter {
    private final boolean reverse;

    /** duration is how long the stretch takes when animated; here the view's progress draws it. */
    public SegProgressPainter(float[] range, PixelPath path, int duration, boolean reverse) {
        super(range, path);
        this.reverse = reverse;
    }

    @Override
    protected void draw(Canvas canvas, float fraction, float[] from, float[] to) {
        float[] start = reverse ? to : from;
        float[] end = reverse ? from : to;
        canvas.drawLine(start[0], start[1], start[0] + (end[0] - start[0]) * fraction,
                start[1] + (end[1] - start[1]) * fraction, getPaint());
    }
}
