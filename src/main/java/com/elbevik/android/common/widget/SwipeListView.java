/*
 * List view whose rows can be dragged left to reveal a right-hand panel mRightViewWidth pixels
 * wide (300 by default). onInterceptTouchEvent records the down point and the touched row, keeping
 * the previous row as well. onTouchEvent decides the gesture direction once, then either scrolls
 * the current row horizontally or lets the list scroll. On release the row is opened or closed
 * through showRight and hiddenRight, which post the row with its start and end scrollX to
 * SwipeScrollHandler. mIsShown records whether a panel has been opened, and header and footer rows
 * cannot swipe unless enabled.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SwipeListView extends ListView {

    private float mFirstX;
    private float mFirstY;

    // 控制水平和垂直滑动互斥
    private Boolean mIsHorizontal;

    // 侧滑删除右侧布局的宽度
    private int mRightViewWidth = 300;

    // 当前View
    private View mPreItemView;
    private View mCurrentItemView;

    // 是否完全显示
    private boolean mIsShown;

    // 动画时长
    private final int mDuration = 100;
    // 动画间隔
    private final int mDurationStep = 10;

    // footer是否可滑动删除
    private boolean mIsFooterCanSwipe = false;
    // header是否可滑动删除
    private boolean mIsHeaderCanSwipe = false;


    public SwipeListView(Context context) {
        super(context);

    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写这个函数的目的是让所有的View加载View本身大小，而不是屏幕大小，这样就可以让所有子View都显示 而不是显示在同一位置
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two bits hold
        // the mode, so with AT_MOST the list can measure to its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mIsHorizontal = null;
                mFirstX = x;
                mFirstY = y;

                // pointToPosition gives -1 when no row is under the finger, and then the row
                // fields are left unchanged. Children cover only the visible rows, so the adapter
                // position is offset, e.g. position 12 with first visible 10 is child 2.
                int motionPosition = pointToPosition((int) mFirstX, (int) mFirstY);
                if (motionPosition >= 0) {
                    View currentItemView = getChildAt(motionPosition - getFirstVisiblePosition());

                    mPreItemView = mCurrentItemView;
                    mCurrentItemView = currentItemView;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release, an open panel on the previous row is closed if another row was
                // touched or the finger landed left of the panel area on the same row.
                if (mIsShown && (mPreItemView != mCurrentItemView || isHitCurItemLeft(x))) {
                    hiddenRight(mPreItemView);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                float dx = x - mFirstX;
                float dy = y - mFirstY;
                // Only a move of at least 5 px on both axes is intercepted, e.g. dx 8 with dy 2 is
                // not, so the rest of the gesture then goes to onTouchEvent.
                if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5) {
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }



    /**
     * 判断手指滑动是否在CurItem上的左侧，是返回true(显示了侧滑，CurItem需要向左错位，多出宽度为mRightWidth)
     */
    private boolean isHitCurItemLeft(float x_up) {
        // For example, with width 1080 and panel 300, any x below 780 is left of the panel.
        return x_up < (getWidth() - mRightViewWidth);
    }


    private boolean judgeScrollDirection(float dx, float dy) {
        boolean canJudge = true;

        // An axis wins only past 20 px and when more than twice the other, e.g. dx 30 with dy 10
        // is horizontal, but dx 30 with dy 20 stays undecided.
        if (Math.abs(dx) > 20 && (Math.abs(dx) > 2 * Math.abs(dy))) {
            mIsHorizontal = true;
        }

        else if (Math.abs(dy) > 20 && (Math.abs(dy) > 2 * Math.abs(dx))) {
            mIsHorizontal = false;
        } else {
            canJudge = false;
        }

        return canJudge;
    }

    private boolean judgeFooterView(float firstX, float firstY) {
        boolean isCanSwipe = false;

        // Rows at positions from getCount() minus the footer count onward are footers; a down
        // point on no row (-1) still counts as swipeable.
        if (mIsFooterCanSwipe) {
            isCanSwipe = true;
        }

        else if (pointToPosition((int) firstX, (int) firstY) < (getCount() - getFooterViewsCount())) {
            isCanSwipe = true;
        }
        return isCanSwipe;
    }

    private boolean judgeHeaderView(float x, float y) {
        boolean isCanSwipe = true;

        if (!mIsHeaderCanSwipe) {
            int position = pointToPosition((int) x, (int) y);
            // Headers take the first getHeaderViewsCount() positions.
            if (position >= 0 && position < getHeaderViewsCount()) {
                isCanSwipe = false;
            }
        }

        return isCanSwipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Both checks use the down point saved by onInterceptTouchEvent; gestures that start on a
        // blocked header or footer go straight to ListView.
        boolean isShowRight = true;

        float x = ev.getX();
        float y = ev.getY();

        // 1.如果头部有需要禁止滑动删除的View
        // 2.如果底部有需要禁止滑动删除的View
        if (judgeFooterView(mFirstX, mFirstY) && judgeHeaderView(mFirstX, mFirstY)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mFirstX;
                    float dy = y - mFirstY;

                    // While the direction is undecided the event falls through to ListView; once
                    // decided it holds until the next down.
                    if (mIsHorizontal == null && !judgeScrollDirection(dx, dy)) {
                        break;
                    }

                    // 水平方向
                    if (mIsHorizontal) {

                        if (mIsShown && mPreItemView != mCurrentItemView) {
                            hiddenRight(mPreItemView);
                        }
                        if (mIsShown && (mPreItemView == mCurrentItemView)) {
                            // Dragging the same row that is already open starts from the open
                            // position, e.g. with width 300 a 100 px drag right gives dx -200 and
                            // scrollTo(200).
                            dx = dx - mRightViewWidth;
                        }
                        // The row scrolls only strictly between 0 and the panel width; larger
                        // drags leave it at its last position.
                        if (dx < 0 && dx > -mRightViewWidth) {
                            mCurrentItemView.scrollTo((int) -dx, 0);
                        }

                        // Consuming the move stops ListView from scrolling vertically during a row
                        // drag.
                        return true;
                    } else {
                        // 滚动listView
                        if (mIsShown) {
                            hiddenRight(mPreItemView);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 相当于手指抬起时，只需要把item Normal
                    clearPressedState();

                    // Any open panel is closed first; a long enough leftward drag reopens the
                    // current row below.
                    if (mIsShown) {
                        hiddenRight(mPreItemView);
                    }

                    // 水平滑动
                    if (mIsHorizontal != null && mIsHorizontal) {

                        // 侧滑实现思路是 监听第一、二、三个事件的坐标，滚动Y坐标较小时是滚动ListView，
                        // 如果差值较大，Y坐标较大时是侧滑，Down和move
                        // 时touch右侧项消失而已（RightView 若不是Button类，则会影响侧滑,右侧项会显示被touch状态，
                        // 此时把右侧项PressedState归位)
                        // 手动添加Cancel事件，ListView会刷新，避免上面的bug

                        if (mFirstX - x > mRightViewWidth / 2) {// 显示右侧
                            // A leftward drag of more than half the panel width, e.g. over 150 of
                            // 300 px, opens it; otherwise the row snaps back closed.
                            showRight(mCurrentItemView);

                        } else {// 显示左侧
                            hiddenRight(mCurrentItemView);
                        }

                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancelEvent);

                        return true;
                    }
                    break;
                default:

                    break;

            }

            // Events not consumed above are handled by ListView normally.
            isShowRight = super.onTouchEvent(ev);
        }

        else {
            isShowRight = super.onTouchEvent(ev);
        }

        return isShowRight;
    }


    private void clearPressedState() {

        if (mCurrentItemView != null) {
            mCurrentItemView.setPressed(false);
        }
        setPressed(false);
        refreshDrawableState();
    }

    private void showRight(View view) {
        // A new handler is made on each call, and mIsShown is set at once, before the scroll
        // finishes.
        Message msg = new SwipeScrollHandler(this).obtainMessage();
        msg.obj = view;
        msg.arg1 = view.getScrollX(); // 开始时scrollX
        msg.arg2 = mRightViewWidth; // 结束时scrollX
        msg.sendToTarget();

        mIsShown = true;
    }

    public void hiddenRight(View view) {
        // Does nothing until some row has been touched; the message asks for the given view to
        // return to scrollX 0.
        if (mCurrentItemView != null) {

            // 向左回弹
            Message msg = new SwipeScrollHandler(this).obtainMessage();
            msg.obj = view;
            msg.arg1 = view.getScrollX();
            msg.arg2 = 0;
            msg.sendToTarget();

            mIsShown = false;

        }
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    public void setRightViewWidth(int mRightViewWidth) {
        // New widths apply from the next touch event.
        this.mRightViewWidth = mRightViewWidth;
    }

    public void setFooterViewCanSwipe(boolean isCanSwipe) {
        this.mIsFooterCanSwipe = isCanSwipe;

    }

    public void setHeaderViewCanSwipe(boolean isCanSwipe) {
        this.mIsHeaderCanSwipe = isCanSwipe;
    }


    public void setFooterAndHeaderCanSwipe(boolean footCanSwipe, boolean headCanSwipe) {
        // Note the argument order, footer first and header second.
        this.mIsHeaderCanSwipe = headCanSwipe;
        this.mIsFooterCanSwipe = footCanSwipe;
    }


    public View getmPreItemView() {
        // Gives callers the row touched before the current one.
        return mPreItemView;
    }

}
