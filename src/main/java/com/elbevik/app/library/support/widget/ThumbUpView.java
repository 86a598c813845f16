/*
 * Draws a filled red circle when liked and a grey ring when not, sized to fit the view. Like() and
 * UnLike() set the state through setLike() and setUnlike(), then notify the listener if one is
 * set.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A like mark: filled red when liked, a grey ring when not. Like() and UnLike() change it and tell
 * the listener; setLike() and setUnlike() only show a state.
 */
public class ThumbUpView extends View {

    public interface OnThumbUpListener {
        void onThumbUp(boolean like);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean liked;

    private OnThumbUpListener listener;

    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels; the same width is also taken from the radius so the ring
        // stays inside the view.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnThumbUp(OnThumbUpListener listener) {
        this.listener = listener;
    }

    public void setLike() {
        liked = true;
        invalidate();
    }

    public void setUnlike() {
        liked = false;
        invalidate();
    }

    /**
     * Listener calls happen only here and in UnLike(), so the state can be restored with setLike()
     * without a callback.
     */
    public void Like() {
        setLike();
        if (listener != null) {
            listener.onThumbUp(true);
        }
    }

    public void UnLike() {
        setUnlike();
        if (listener != null) {
            listener.onThumbUp(false);
        }
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(liked ? Color.RED : Color.GRAY);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        // For a 48x40 px view with a 4 px stroke, the radius is 20 - 4 = 16; views too small for
        // this draw a zero-radius circle instead of getting a negative radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(radius, 0), paint);
    }
}
