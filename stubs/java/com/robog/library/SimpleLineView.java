// Stand-in for SimpleLineView (com.robog.library): a view whose painters draw a line that grows with its progress.
package com.robog.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.robog.library.painter.Painter;

import java.util.ArrayList;
import java.util.List;

public class SimpleLineView extends View {
    private final List<Painter> painters = new ArrayList<>();
    private int progress;

    public SimpleLineView(Context context) {
        super(context);
    }

    public SimpleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleLineView addPainter(Painter painter) {
        painters.add(painter);
        return this;
    }

    /** Shows the painters added so far. */
    public void onMain() {
        postInvalidate();
    }

    /** Progress in percent, 0..100; callable from any thread. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Painter painter : painters) {
            painter.draw(canvas, progress / 100f, getWidth(), getHeight());
        }
    }
}
