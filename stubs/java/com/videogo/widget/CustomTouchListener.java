// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the video view into clicks, double clicks, pinch zoom and drags, and reports
 * the zoomed region as rectangles within the scale rectangle set by setSacaleRect.
 */
public abstract class CustomTouchListener implements View.OnTouchListener {

    private final CustomRect original = new CustomRect();
    private final CustomRect current = new CustomRect();
    private float maxScale = 1f;
    private float scale = 1f;
    private float startSpan;
    private float startScale = 1f;
    private float lastX;
    private float lastY;
    private long lastUp;
    private boolean moved;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(MotionEvent event);

    public abstract void onZoom(float scale);

    public abstract void onDrag(int direction, float distance, float rate);

    public abstract void onEnd(int mode);

    public abstract void onZoomChange(float scale, CustomRect original, CustomRect current);

    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        this.maxScale = maxScale;
        original.setValue(left, top, right, bottom);
        current.setValue(left, top, right, bottom);
        scale = 1f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startScale = scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    float next = Math.max(1f, Math.min(maxScale, startScale * span(event) / startSpan));
                    if (next != scale && canZoom(next)) {
                        scale = next;
                        zoomAround(v.getWidth() / 2f, v.getHeight() / 2f);
                        onZoom(scale);
                        onZoomChange(scale, original, current);
                    }
                    moved = true;
                } else if (Math.abs(event.getX() - lastX) > 10 || Math.abs(event.getY() - lastY) > 10) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    int direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 3 : 2) : (dy > 0 ? 1 : 0);
                    if (canDrag(direction)) {
                        onDrag(direction, Math.max(Math.abs(dx), Math.abs(dy)), 1f);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (event.getEventTime() - lastUp < 300) {
                        onDoubleClick(event);
                        lastUp = 0;
                    } else {
                        onSingleClick();
                        lastUp = event.getEventTime();
                    }
                }
                onEnd(0);
                startSpan = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void zoomAround(float cx, float cy) {
        float width = (original.getRight() - original.getLeft()) * scale;
        float height = (original.getBottom() - original.getTop()) * scale;
        float left = cx - width / 2f;
        float top = cy - height / 2f;
        current.setValue(left, top, left + width, top + height);
    }
}
