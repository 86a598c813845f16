/*
 * Draws a round record control fitted to the smaller of its width and height: a light grey track
 * ring, a green progress arc over it, and a center that is a white disc or a red square. Center
 * mode and progress are set from outside; each setter calls invalidate so the next draw shows the
 * change. Setting mode 0 also clears the progress.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a white disc while idle (center mode 0), a red square while recording (1),
 * ringed by the recorded share of the longest take (progress 0 to 100).
 */
public class ShootButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private int centerMode;

    private float progress;

    public ShootButton(Context context) {
        this(context, null);
    }

    public ShootButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCenterMode() {
        return centerMode;
    }

    public void setCenterMode(int centerMode) {
        this.centerMode = centerMode;
        if (centerMode == 0) {
            progress = 0;
        }
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The ring is an eighth of the radius thick; a 144 px view gives radius 72 and ring 9.
        float ring = radius / 8;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.LTGRAY);
        // A stroke is centered on its path, so drawing at radius − ring/2 keeps the whole ring
        // inside the view.
        canvas.drawCircle(cx, cy, radius - ring / 2, paint);
        paint.setColor(Color.GREEN);
        bounds.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
        // Starts at −90 degrees, the top, and sweeps clockwise; progress 25 gives 360 × 25 / 100 =
        // 90 degrees.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        if (centerMode == 0) {
            paint.setColor(Color.WHITE);
            // The disc radius is 72 − 18 = 54 at 144 px, leaving a gap one ring wide inside the
            // track.
            canvas.drawCircle(cx, cy, radius - 2 * ring, paint);
        } else {
            paint.setColor(Color.RED);
            // A half side of radius/3 gives a 48 px square at 144 px.
            float half = radius / 3;
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        }
    }
}
