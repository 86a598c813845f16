/*
 * Wraps ViewPager's touch handling in a direction filter. Each event is checked against the
 * position where the gesture went down; a refused event is neither intercepted from the page's
 * children nor used for paging, so an inner list can keep a mostly vertical drag.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可分别禁止向左、向右翻页的 ViewPager；verticalScroll 为真时不拦截竖直方向为主的滑动，
 * 让页内的列表自己滚动
 */
public class SolveViewPager extends ViewPager {
    private boolean leftable = true;
    private boolean rightable = true;
    private boolean verticalScroll;
    private float downX;
    private float downY;

    public SolveViewPager(Context context) {
        super(context);
    }

    public SolveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 能否翻到左边（前一页）
     */
    public void setLeftable(boolean leftable) {
        this.leftable = leftable;
    }

    /**
     * 能否翻到右边（后一页）
     */
    public void setRightable(boolean rightable) {
        this.rightable = rightable;
    }

    public void setVerticalScroll(boolean verticalScroll) {
        this.verticalScroll = verticalScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onTouchEvent(ev);
    }

    /**
     * Down is always allowed and records the origin. Example: down at (100,100), move at (140,160)
     * gives dx 40 and dy 60. With verticalScroll on, the vertical test refuses it; otherwise dx >
     * 0 is checked against leftable. A zero dx passes both direction tests.
     */
    private boolean allowed(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (verticalScroll && Math.abs(dy) > Math.abs(dx)) {
            return false;
        }
        // 手指向右滑是翻到左边（前一页），向左滑是翻到右边（后一页）
        return !(dx > 0 && !leftable) && !(dx < 0 && !rightable);
    }
}
