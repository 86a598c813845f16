/*
 * Runs a hold-to-record button. It draws one of three bitmaps (normal, pressed, recording) centred
 * over an optional rounded background, and the progress painters of the SimpleLineView base draw
 * on top. A touch that stays inside the view and is held past the system long-press timeout starts
 * a countdown timer and calls onStart. Each timer tick turns the elapsed time into a 0–100
 * progress value. Releasing, sliding out or letting the timer run out sets the button back to
 * normal and reports onShort or onFinish, depending on how long the recording lasted; a release
 * before the long press fires reports nothing. Every constructor creates the painters before init,
 * because init styles them and registers them with the base.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.SimpleCountDownTimer;
import com.elbevik.app.sst.common.R;
import com.robog.library.PixelPath;
import com.robog.library.SimpleLineView;
import com.robog.library.painter.CircleProgressPainter;
import com.robog.library.painter.Painter;
import com.robog.library.painter.SegProgressPainter;

public class CountdownProgressView extends SimpleLineView {

    /**
     * Tick interval in milliseconds for the countdown timer, so progress is updated up to fifty
     * times a second.
     */
    private final static long INTERVAL_TIME = 20;
    /**
     * Distance in raw pixels along either axis beyond which a press counts as a move, which drops
     * the pending long press.
     */
    private final static int TOUCH_SLOP = 20;

    /**
     * The state decides which bitmap onDraw centres. The three values only need to differ from
     * each other.
     */
    private final static int BTN_STATE_NORMAL = 256;
    private final static int BTN_STATE_PRESS = 257;
    private final static int BTN_STATE_RECORDING = 258;

    private int centreHeight; // SimpleLineView 中央高度
    private int centreWidth; // SimpleLineView 中央宽度

    private RectF rect;
    private Path mPath;
    private Paint mPaintBg;
    /**
     * Length of the shorter side of the measured view. It is divided by rounded to give the corner
     * radius of the background.
     */
    private int smaller;
    /**
     * Divisor for the corner radius. With the default 1.2 and a 120 px shorter side, the corners
     * get a radius of 100. The cpv_bgRounded attribute can replace it.
     */
    private float rounded = 1.2f;

    // 边缘画笔,默认蓝色
    private int borderColor = 0xFF0000FF;
    // 背景填充色,默认白色
    private int fillBgColor = 0xFFFFFFFF;
    // 边缘线宽
    private float borderWidth = 12.0f;
    // 间隔
    private float bgPadding = 12.0f;
    // 填充背景透明度
    private int fillBgAlpha = 0xff;

    /**
     * When false at init, the background path, rect and paint are never created, and onMeasure and
     * onDraw skip the background.
     */
    private boolean bgEnable;

    /**
     * Wall-clock time at which the long press fired. On release it is compared against
     * minRecordMills.
     */
    private long startTime; // 长按开始时间
    private int minRecordMills = 500; // 最短录制时间
    private boolean isLongClick; // 是否是长按操作

    /**
     * Countdown length in milliseconds given to the timer. It stays 0 when the attribute is
     * absent.
     */
    private int totalTime; // 总时间
    private int curState = BTN_STATE_NORMAL; // 按钮状态

    /**
     * Raw screen coordinates of ACTION_DOWN, used as the origin for the slop check.
     */
    private int mLastMotionX, mLastMotionY;
    private boolean isMoved;
    /**
     * Posted on ACTION_DOWN with the system long-press delay. It is removed on a move past the
     * slop, on release or cancel, and on sliding out, so onLongClick runs only for a press that is
     * held and kept still.
     */
    private Runnable mLongPressRunnable;

    /**
     * Each of the five painters covers one slice of the 0–1 progress range: 0–0.125, 0.125–0.375,
     * 0.375–0.625, 0.625–0.875 and 0.875–1. They are registered in that order.
     */
    private Painter topRightP;
    private Painter rightCicleP;
    private Painter bottomP;
    private Painter leftCicleP;
    private Painter topLeftP;

    @DrawableRes
    private int normalResId;
    private Bitmap normalBitmap;

    @DrawableRes
    private int pressResId;
    private Bitmap pressBitmap;

    @DrawableRes
    private int recordResId;
    private Bitmap recordBitmap;

    private Paint mPaintBitmap;

    /**
     * Recreated by setTotalTime, started by onLongClick, and cancelled on release, on sliding out,
     * by stop and on detach.
     */
    private SimpleCountDownTimer countDownTimer;

    private OnCountDownListener listener;

    /**
     * Sets up the same painters as the other constructors. The painters must exist before init,
     * because init dereferences them in setBorderColor and addPainter.
     */
    public CountdownProgressView(Context context) {
        super(context);
        PixelPath topRightPth = new PixelPath(40, 20, new int[]{20, 30});
        PixelPath exRightPth = new PixelPath(40, 20, new int[]{20, 800});
        PixelPath bottomPth = new PixelPath(40, 20, new int[]{790, 770});
        PixelPath exLeftPth = new PixelPath(40, 20, new int[]{1, 780});
        PixelPath topleftPth = new PixelPath(40, 20, new int[]{10, 20});

        topRightP = new SegProgressPainter(new float[]{0, 0.125f},
                topRightPth, 125, false);
        rightCicleP = new CircleProgressPainter(new float[]{0.125f, 0.375f},
                exRightPth, 250, 270, 180, false);
        bottomP = new SegProgressPainter(new float[]{0.375f, 0.625f},
                bottomPth, 250, false);
        leftCicleP = new CircleProgressPainter(new float[]{0.625f, 0.875f},
                exLeftPth, 250, 90, 180, false);
        topLeftP = new SegProgressPainter(new float[]{0.875f, 1.0f},
                topleftPth, 125, false);
        init(null, 0);
    }

    /**
     * Same setup as the one-argument constructor, with attrs passed so that init reads the XML
     * attributes.
     */
    public CountdownProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PixelPath topRightPth = new PixelPath(40, 20, new int[]{20, 30});
        PixelPath exRightPth = new PixelPath(40, 20, new int[]{20, 800});
        PixelPath bottomPth = new PixelPath(40, 20, new int[]{790, 770});
        PixelPath exLeftPth = new PixelPath(40, 20, new int[]{1, 780});
        PixelPath topleftPth = new PixelPath(40, 20, new int[]{10, 20});

        topRightP = new SegProgressPainter(new float[]{0, 0.125f},
                topRightPth, 125, false);
        rightCicleP = new CircleProgressPainter(new float[]{0.125f, 0.375f},
                exRightPth, 250, 270, 180, false);
        bottomP = new SegProgressPainter(new float[]{0.375f, 0.625f},
                bottomPth, 250, false);
        leftCicleP = new CircleProgressPainter(new float[]{0.625f, 0.875f},
                exLeftPth, 250, 90, 180, false);
        topLeftP = new SegProgressPainter(new float[]{0.875f, 1.0f},
                topleftPth, 125, false);
        init(attrs, 0);
    }

    /**
     * Same setup again; defStyleAttr is also forwarded to obtainStyledAttributes.
     */
    public CountdownProgressView(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PixelPath topRightPth = new PixelPath(40, 20, new int[]{20, 30});
        PixelPath exRightPth = new PixelPath(40, 20, new int[]{20, 800});
        PixelPath bottomPth = new PixelPath(40, 20, new int[]{790, 770});
        PixelPath exLeftPth = new PixelPath(40, 20, new int[]{1, 780});
        PixelPath topleftPth = new PixelPath(40, 20, new int[]{10, 20});

        topRightP = new SegProgressPainter(new float[]{0, 0.125f},
                topRightPth, 125, false);
        rightCicleP = new CircleProgressPainter(new float[]{0.125f, 0.375f},
                exRightPth, 250, 270, 180, false);
        bottomP = new SegProgressPainter(new float[]{0.375f, 0.625f},
                bottomPth, 250, false);
        leftCicleP = new CircleProgressPainter(new float[]{0.625f, 0.875f},
                exLeftPth, 250, 90, 180, false);
        topLeftP = new SegProgressPainter(new float[]{0.875f, 1.0f},
                topleftPth, 125, false);
        init(attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Halves are stored and doubled again later, which rounds an odd size down. For example, a
        // width of 101 gives centreWidth 50, so 100 is used for layout.
        centreWidth = getMeasuredWidth() / 2;
        centreHeight = getMeasuredHeight() / 2;
        if (bgEnable) {
            // For example, a 300x200 view gives halves of 150 and 100, so smaller is 200.
            smaller = centreWidth > centreHeight ? centreHeight * 2 : centreWidth * 2;
            // Insets the background by bgPadding on every side. With 300x200 and padding 12 the
            // rect is (12, 12, 288, 188).
            rect.set(bgPadding, bgPadding, centreWidth * 2 - bgPadding, centreHeight * 2 - bgPadding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first, so the bitmap and the progress drawn by super.onDraw
        // sit on top of it.
        if (bgEnable) {
            mPath.reset();
            mPath.addRoundRect(rect, smaller / rounded, smaller / rounded, Path.Direction.CW);
            canvas.drawPath(mPath, mPaintBg);
        }
        float offsetX;
        float offsetY;
        // Each case centres its bitmap using (size − bitmap size) / 2 in integer arithmetic. For
        // example, a width of 200 with a 90 px bitmap gives offsetX 55. Unknown states fall back
        // to the normal bitmap.
        switch (curState) {
            case BTN_STATE_NORMAL:
                offsetX = (centreWidth * 2 - normalBitmap.getWidth()) / 2;
                offsetY = (centreHeight * 2 - normalBitmap.getHeight()) / 2;
                canvas.drawBitmap(normalBitmap, offsetX, offsetY, mPaintBitmap);
                break;
            case BTN_STATE_PRESS:
                offsetX = (centreWidth * 2 - pressBitmap.getWidth()) / 2;
                offsetY = (centreHeight * 2 - pressBitmap.getHeight()) / 2;
                canvas.drawBitmap(pressBitmap, offsetX, offsetY, mPaintBitmap);
                break;
            case BTN_STATE_RECORDING:
                offsetX = (centreWidth * 2 - recordBitmap.getWidth()) / 2;
                offsetY = (centreHeight * 2 - recordBitmap.getHeight()) / 2;
                canvas.drawBitmap(recordBitmap, offsetX, offsetY, mPaintBitmap);
                break;
            default:
                offsetX = (centreWidth * 2 - normalBitmap.getWidth()) / 2;
                offsetY = (centreHeight * 2 - normalBitmap.getHeight()) / 2;
                canvas.drawBitmap(normalBitmap, offsetX, offsetY, mPaintBitmap);
                break;
        }
        // The base class draws the progress last, over the bitmap.
        super.onDraw(canvas);
    }

    private void changeButtonState(int state) {
        // Redraws only on a real change. Going back to normal also clears isLongClick, so a later
        // release is not taken as the end of a recording.
        if (curState != state) {
            curState = state;
            if (curState == BTN_STATE_NORMAL) {
                isLongClick = false;
            }
            postInvalidate();
        }
    }

    /**
     * Hit test in screen coordinates, with both padding values converted through dp2px and added
     * together. For example, a view at (100,200) sized 80x80 with a total padding of 10 gives left
     * 90, top 190, right 180 and bottom 280.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        boolean inView = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];

            int padding = AppUtils.dp2px(getContext(), bgPadding) + AppUtils.dp2px(getContext(), borderWidth);
            left = left - padding;
            top = top - padding;
            int right = left + view.getMeasuredWidth() + padding;
            int bottom = top + view.getMeasuredHeight() + padding;

            if (y >= top && y <= bottom && x >= left
                    && x <= right) {
                inView = true;
            } else {
                // Touches that miss are only logged; the result stays false.
                Log.d("isTouchPointInView", "x = " + x + ",y = " + y + ",left = "
                        + left + ",right = " + right + ",top = " + top
                        + ",bottom = " + bottom);
            }
        }
        return inView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = false;
        // Raw coordinates are used because the hit test compares against the view's position on
        // screen.
        int curX = (int) ev.getRawX();
        int curY = (int) ev.getRawY();
        // Every event outside the bounds takes this branch, whatever its action. The resets change
        // nothing when the button is already normal, because changeButtonState ignores an
        // unchanged state.
        if (!isTouchPointInView(CountdownProgressView.this, curX, curY)) {
            // Sliding out while recording ends the recording with onFinish, whatever its length.
            // Without a long press, it drops the pending long press and resets the image.
            if (isLongClick) {
                Log.d("isTouchPointInView", "isTouchPointInView" + !isTouchPointInView(CountdownProgressView.this, curX, curY));
                removeCallbacks(mLongPressRunnable);
                // Switching to normal clears isLongClick. Later outside events of the same gesture
                // therefore take the else branch, and onFinish fires only once.
                changeButtonState(BTN_STATE_NORMAL);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                removeCallbacks(mLongPressRunnable);
                changeButtonState(BTN_STATE_NORMAL);
            }
        } else {
            switch (ev.getAction()) {
                // Records the origin for the slop check, resets isMoved, schedules the long press
                // and shows the pressed bitmap.
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                    isMoved = false;
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                    changeButtonState(BTN_STATE_PRESS);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 如果已经移动了就不在处理
                    if (!isMoved) {
                        // For example, a press at (100,100) moved to (125,105) gives a dx of 25,
                        // which is over 20, so the long press is dropped. The pressed bitmap stays
                        // until release.
                        if (Math.abs(mLastMotionX - curX) > TOUCH_SLOP
                                || Math.abs(mLastMotionY - curY) > TOUCH_SLOP) {
                            // 移动超出了阀值，则认为是 MOVE 不在执行长按事件
                            isMoved = true;
                            removeCallbacks(mLongPressRunnable);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    removeCallbacks(mLongPressRunnable);
                    // Released before the long press fired: the timer is cancelled, the progress
                    // is cleared and no listener method is called.
                    if (!isLongClick) { // 不是长按操作
                        changeButtonState(BTN_STATE_NORMAL);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        clearProgress();
                    } else { // 长按操作
                        long curTime = System.currentTimeMillis();
                        // For example, with minRecordMills 500 and a long press at t=1000: a
                        // release at 1300 gives 300, so onShort is called and the progress is
                        // cleared. A release at 1600 calls onFinish and leaves the drawn progress
                        // in place.
                        if (curTime - startTime < minRecordMills) { // 小于最短录制时间,提示太短
                            changeButtonState(BTN_STATE_NORMAL);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            clearProgress();
                            if (listener != null) {
                                listener.onShort();
                            }
                        } else { // 录制完成
                            changeButtonState(BTN_STATE_NORMAL);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Events inside the bounds are consumed, which keeps the gesture coming to this view;
            // events outside return false.
            handle = true;
        }
        return handle;
    }

    public void setOnCountDownListener(@Nullable OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Attributes that are absent keep the field defaults shown above. After reading them, init
     * loads the bitmaps, creates the paints, styles and registers the painters, and builds the
     * timer.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CountdownProgressView, defStyleAttr, 0);

        borderColor = a.getColor(R.styleable.CountdownProgressView_cpv_borderColor, borderColor);
        fillBgColor = a.getColor(R.styleable.CountdownProgressView_cpv_fillBgColor, fillBgColor);
        borderWidth = a.getDimension(R.styleable.CountdownProgressView_cpv_borderWidth, borderWidth);
        bgEnable = a.getBoolean(R.styleable.CountdownProgressView_cpv_bgEnable, bgEnable);
        bgPadding = a.getDimension(R.styleable.CountdownProgressView_cpv_bgPadding, bgPadding);
        rounded = a.getDimension(R.styleable.CountdownProgressView_cpv_bgRounded, rounded);
        fillBgAlpha = a.getInt(R.styleable.CountdownProgressView_cpv_fillBgAlpha, fillBgAlpha);
        minRecordMills = a.getInt(R.styleable.CountdownProgressView_cpv_minRecordMills, minRecordMills);
        totalTime = a.getInt(R.styleable.CountdownProgressView_cpv_totalTime, totalTime);

        normalResId = a.getResourceId(R.styleable.CountdownProgressView_cpv_normalResId, normalResId);
        pressResId = a.getResourceId(R.styleable.CountdownProgressView_cpv_pressResId, pressResId);
        recordResId = a.getResourceId(R.styleable.CountdownProgressView_cpv_recordResId, recordResId);

        // The TypedArray is recycled only after every value has been copied out of it.
        a.recycle();

        // An attribute that is absent leaves its id at 0, and that bitmap is not loaded here.
        if (normalResId > 0) {
            setNormalDrawable(normalResId);
        }
        if (pressResId > 0) {
            setPressDrawable(pressResId);
        }
        if (recordResId > 0) {
            setRecordDrawable(recordResId);
        }

        // Set up the background fill paint
        if (bgEnable) {
            // The background objects are created only in this branch. The two setters below rely
            // on mPaintBg, so they must come after it.
            mPath = new Path();
            rect = new RectF();
            mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaintBg.setStyle(Paint.Style.FILL);
            mPaintBg.setAntiAlias(true);
            mPaintBg.setFilterBitmap(true);
            // Paint.setColor also replaces the alpha with the colour's own alpha, so setFillAlpha
            // has to follow it.
            setFillColor(fillBgColor);
            setFillAlpha(fillBgAlpha);
        }

        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBitmap.setStyle(Paint.Style.FILL);
        mPaintBitmap.setAntiAlias(true);
        mPaintBitmap.setFilterBitmap(true);

        setBorderColor(borderColor);
        setBorderWidth(borderWidth);

        addPainter(topRightP).addPainter(rightCicleP).addPainter(bottomP)
                .addPainter(leftCicleP).addPainter(topLeftP).onMain();
        // Builds the countdown timer from totalTime, so a timer exists even when totalTime is 0.
        setTotalTime(totalTime);

        // Created last and posted on each ACTION_DOWN.
        mLongPressRunnable = new Runnable() {

            @Override
            public void run() {
                onLongClick();
            }

        };
    }

    /**
     * Runs through postDelayed on the view's thread. It marks the recording, stamps the start time
     * used for the minimum-length check, starts the timer and calls onStart.
     */
    private void onLongClick() {
        isLongClick = true;
        startTime = System.currentTimeMillis();
        changeButtonState(BTN_STATE_RECORDING);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    private void initCountDownTimer(final int millisInFuture) {
        // Any earlier timer is cancelled before it is replaced, so it cannot keep ticking into the
        // new progress.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new SimpleCountDownTimer(millisInFuture, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed percentage, computed in float so the ratio is not truncated to 0. With
                // 10000 ms in total and 7500 left, this gives 100 − 75 = 25.
                final int progress = 100 - (int) (millisUntilFinished / (float) millisInFuture * 100);
                setProgress(progress);
            }

            @Override
            public void onFinish() {
                // When time runs out the button goes back to normal, which clears isLongClick. The
                // later ACTION_UP then takes the not-long-press branch and clears the progress
                // without a second callback.
                changeButtonState(BTN_STATE_NORMAL);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    /**
     * Colours every painter's paint, so the whole outline changes together.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        topLeftP.getPaint().setColor(borderColor);
        topRightP.getPaint().setColor(borderColor);
        rightCicleP.getPaint().setColor(borderColor);
        bottomP.getPaint().setColor(borderColor);
        leftCicleP.getPaint().setColor(borderColor);
    }

    /**
     * Sets the stroke width on all five painters. The value also widens the touch area in
     * isTouchPointInView.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        topLeftP.getPaint().setStrokeWidth(borderWidth);
        topRightP.getPaint().setStrokeWidth(borderWidth);
        rightCicleP.getPaint().setStrokeWidth(borderWidth);
        bottomP.getPaint().setStrokeWidth(borderWidth);
        leftCicleP.getPaint().setStrokeWidth(borderWidth);
    }

    /**
     * Used for the background rect on the next measure and for the touch area in
     * isTouchPointInView.
     */
    public void setBgPadding(float padding) {
        this.bgPadding = padding;
    }

    public void setBgEnable(boolean enable) {
        this.bgEnable = enable;
    }

    /**
     * Needs the background paint, which init creates only when bgEnable is set. Because setColor
     * brings its own alpha, call setFillAlpha afterwards to keep a custom alpha.
     */
    public void setFillColor(int fillColor) {
        this.fillBgColor = fillColor;
        mPaintBg.setColor(fillColor);
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillBgAlpha = fillAlpha;
        mPaintBg.setAlpha(fillAlpha);
    }

    /**
     * Compared against the hold time on release to choose between onShort and onFinish.
     */
    public void setMinRecordMills(int minRecordMills) {
        this.minRecordMills = minRecordMills;
    }

    /**
     * Replaces the timer and cancels any running one, so the new length applies from the next long
     * press.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        initCountDownTimer(totalTime);
    }

    /**
     * Decodes the bitmap at once; this call does not redraw the view.
     */
    public void setNormalDrawable(@DrawableRes int normalDrawable) {
        normalBitmap = resToBitMap(normalDrawable);
    }

    public void setPressDrawable(@DrawableRes int pressDrawable) {
        pressBitmap = resToBitMap(pressDrawable);
    }

    public void setRecordDrawable(@DrawableRes int recordDrawable) {
        recordBitmap = resToBitMap(recordDrawable);
    }

    /**
     * Ends a recording without a callback: the timer stops and the button is back to normal.
     */
    public void stop() {
        // Dropping the pending long press means a press that is still held cannot start recording
        // afterwards.
        removeCallbacks(mLongPressRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cleared here as well, because changeButtonState clears it only when the state actually
        // changes.
        isLongClick = false;
        changeButtonState(BTN_STATE_NORMAL);
    }

    public void clearProgress() {
        // Resets the progress to 0 and sets the button back to normal.
        setProgress(0);
        changeButtonState(BTN_STATE_NORMAL);
    }

    private Bitmap resToBitMap(int res) {
        return ImageUtils.decodeResource(getContext(), res);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the timer and listener are null, so no callbacks follow. Only setTotalTime
        // creates a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * onStart fires when the long press begins recording. onShort fires on a release before
     * minRecordMills. onFinish fires on a later release, on sliding out while recording, or when
     * the timer runs out.
     */
    public interface OnCountDownListener {
        void onStart();

        void onShort();

        void onFinish();
    }
}
