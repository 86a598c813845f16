/*
 * Handles touches on a TextView's spannable text so clickable spans show a pressed background
 * while held and fire on release. A down event finds the span under the finger, tints its range
 * and records it. An up event restores the normal tint, clears the selection and runs the recorded
 * span's click. A cancel only restores. The isPassToTv flag is set on each down and tells callers
 * whether the touch missed every clickable span.
 */
package com.elbevik.app.sst.common.widget.favortview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让文本中的可点击片段响应点击，按下时给片段加背景色；点在片段之外时 isPassToTv 为真，
 * 这次点击留给 TextView 自己的点击监听
 */
public class CircleMovementMethod extends LinkMovementMethod {
    private final int pressedBgColor;
    private final int normalBgColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBg;
    private boolean isPassToTv = true;

    /**
     * @param pressedColorRes 按下时片段的背景颜色资源
     * @param normalColorRes  松开后片段的背景颜色资源
     */
    public CircleMovementMethod(Context context, int pressedColorRes, int normalColorRes) {
        this.pressedBgColor = ContextCompat.getColor(context, pressedColorRes);
        this.normalBgColor = ContextCompat.getColor(context, normalColorRes);
    }

    public boolean isPassToTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point into layout coordinates. For example, x 120 with total left
            // padding 20 and scrollX 0 gives 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            // Without a layout the array stays empty, so the touch counts as outside every span.
            ClickableSpan[] spans = new ClickableSpan[0];
            if (widget.getLayout() != null) {
                int line = widget.getLayout().getLineForVertical(y);
                int offset = widget.getLayout().getOffsetForHorizontal(line, x);
                // A zero-width range returns the spans touching that offset, and only the first
                // one is used.
                spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            }
            if (spans.length > 0) {
                pressedSpan = spans[0];
                pressedBg = new BackgroundColorSpan(pressedBgColor);
                buffer.setSpan(pressedBg, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                isPassToTv = false;
            } else {
                pressedSpan = null;
                isPassToTv = true;
            }
            // Returning true for every down, hit or miss, keeps the rest of the gesture coming to
            // this method.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            clearPressed(buffer);
            if (pressedSpan != null) {
                pressedSpan.onClick(widget);
                pressedSpan = null;
            }
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(buffer);
            pressedSpan = null;
            isPassToTv = true;
            return true;
        }
        // Moves and any other actions fall through to the link movement handling.
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clearPressed(Spannable buffer) {
        if (pressedBg != null) {
            int start = buffer.getSpanStart(pressedBg);
            int end = buffer.getSpanEnd(pressedBg);
            buffer.removeSpan(pressedBg);
            // The pressed tint is replaced by a normal-colored span over the same range, not
            // simply removed.
            buffer.setSpan(new BackgroundColorSpan(normalBgColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pressedBg = null;
        }
        Selection.removeSelection(buffer);
    }
}
