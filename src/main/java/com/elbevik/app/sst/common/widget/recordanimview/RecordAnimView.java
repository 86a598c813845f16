/*
 * A record button with a countdown. In the paused state it shows a static image. start() swaps in
 * an animated time row and runs a countdown that ticks every 1000 ms. Each tick writes the
 * remaining milliseconds into useTime, marks the view as recording, refreshes the mm:ss label and
 * background, and reports to RecordListener. When the countdown finishes, or the button is clicked
 * while recording, stop() runs and endRecording is called. A click while paused only notifies the
 * listener. The listener is called on every click, tick and finish, and maxRecordTime sets the
 * countdown length, so both setters come before start().
 */
package com.elbevik.app.sst.common.widget.recordanimview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.SimpleCountDownTimer;
import com.elbevik.app.sst.common.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecordAnimView extends FrameLayout {
    private Context mContext;

    private RelativeLayout layoutRead;
    private ImageView imgRead;

    private LinearLayout layoutReadTime;

    private ImageView ivReadAnim;

    private TextView tvRead;

    /**
     * Holds the countdown's remaining milliseconds as set in onTick, not the elapsed time; start()
     * and onFinish reset it to 0.
     */
    private long useTime;

    private RecordListener mRecordListener;

    /**
     * Created lazily in startDownTime and set to null by clearTimer, so each start after a stop
     * builds a fresh countdown with the current maxRecordTime.
     */
    private Timer timer;

    /**
     * Starts paused; only Timer.onTick moves it to START, and stop() or onFinish set it back to
     * PAUSE.
     */
    private int recordState = RecordStateEnum.PAUSE.getValue();

    //最少录音时长
    private long minRecordTime = 3 * 1000;
    //最大录音时长
    private long maxRecordTime;
    //录音剩余时长
    private long leftTime = 20 * 1000;

    public RecordAnimView(@NonNull Context context) {
        this(context, null);
    }

    public RecordAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run first because initEvent and changeRecordAudioBg use the views it looks
        // up; here useTime is 0 and the state is paused, so the label reads 00:00 on the non-red
        // background.
        initView();
        initEvent();
        changeRecordAudioBg();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_record_view, this);

        layoutRead = (RelativeLayout) findViewById(R.id.layout_read);
        imgRead = (ImageView) findViewById(R.id.iv_read);

        layoutReadTime = (LinearLayout) findViewById(R.id.layout_read_time);
        ivReadAnim = (ImageView) findViewById(R.id.iv_read_anim);
        tvRead = (TextView) findViewById(R.id.tv_read);

        layoutReadTime.setVisibility(View.GONE);
        imgRead.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        layoutRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, a click stops the countdown and reports the remaining
                // milliseconds, e.g. 42000 if clicked with 42 s left.
                if (recordState == RecordStateEnum.START.getValue()) {
                    stop();
                    mRecordListener.endRecording(useTime);
                } else if (recordState == RecordStateEnum.PAUSE.getValue()) {
                    // When paused the view does not start itself; the listener must call start().
                    mRecordListener.startRecord();
                }
            }
        });
    }

    public void start() {
        useTime = 0;
        animStart();
        startDownTime();
    }

    public void stop() {
        layoutReadTime.setVisibility(View.GONE);
        imgRead.setVisibility(View.VISIBLE);
        setPauseState();
        clearTimer();
    }

    private void startDownTime() {
        // A maximum at or below the 3 s minimum is only logged through the caught exception, and
        // the countdown still starts with that value.
        if (maxRecordTime <= minRecordTime) {
            try {
                throw new Exception("未设置最大时间,且最大时间必须大于三秒");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An existing timer is restarted as it is, so a maxRecordTime changed in between has no
        // effect until clearTimer drops the timer.
        if (this.timer == null) {
            this.timer = new Timer(this, maxRecordTime, 1000);
        }
        this.timer.start();
    }

    private void animStart() {
        // Hides the static image, shows the time row, then starts the frame animation; the cast
        // needs iv_read_anim's drawable to be an AnimationDrawable.
        imgRead.setVisibility(View.GONE);
        layoutReadTime.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivReadAnim.getDrawable()).start();
    }

    /**
     * Takes milliseconds, like minRecordTime and the timer, and returns this so calls can be
     * chained.
     */
    public RecordAnimView setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        return this;
    }

    public void setRecordListener(RecordListener mRecordListener) {
        this.mRecordListener = mRecordListener;
    }

    public boolean isTimeEnough() {
        // Because useTime is the remaining time, subtracting it from the maximum gives the elapsed
        // time: with max 60000 and 55000 left, 5000 > 3000 gives true; with 58000 left, 2000 gives
        // false.
        return (maxRecordTime - useTime) > minRecordTime;
    }

    public boolean isRecording() {
        return recordState == RecordStateEnum.START.getValue();
    }

    private void setPauseState() {
        recordState = RecordStateEnum.PAUSE.getValue();
    }

    private void setStartState() {
        recordState = RecordStateEnum.START.getValue();
    }

    /**
     * Static and holding only a weak reference, so the pending countdown does not keep the view
     * alive; every state change goes through the referenced view.
     */
    private static class Timer extends SimpleCountDownTimer {
        private WeakReference<RecordAnimView> ref;

        public Timer(RecordAnimView recordAnimView, long millisInFuture, long countDownInterval) {
            this(millisInFuture, countDownInterval);
            ref = new WeakReference<>(recordAnimView);
        }

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            RecordAnimView recordAnimView = ref.get();
            // The state becomes START only here, so isRecording stays false between start() and
            // the first tick.
            recordAnimView.setStartState();
            recordAnimView.useTime = millisUntilFinished;
            recordAnimView.changeRecordAudioBg();
            recordAnimView.mRecordListener.recording(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            RecordAnimView recordAnimView = ref.get();
            // useTime is reset and the state paused before notifying, so endRecording receives 0
            // here; stop() then hides the time row and clears the timer.
            recordAnimView.useTime = 0;
            recordAnimView.setPauseState();
            recordAnimView.mRecordListener.endRecording(recordAnimView.useTime);
            recordAnimView.changeRecordAudioBg();
            recordAnimView.stop();
        }
    }

    private void changeRecordAudioBg() {
        tvRead.setText(getTimeText(useTime));
        Log.d("RecordAnimView", "useTime:" + useTime);
        GradientDrawable background;
        // Red only while recording with less than leftTime (20 s) remaining: 15000 ms left gives
        // red, while 25000 ms left or any paused state gives the other color.
        if (useTime < leftTime && isRecording()) {
            background = FastClickUtils.createShapeDrawable(mContext, 1, AppUtils.dp2px(mContext, 35), R.color.common_color_ed1f1f, R.color.common_color_ed1f1f);
        } else {
            background = FastClickUtils.createShapeDrawable(mContext, 1, AppUtils.dp2px(mContext, 35), R.color.nav_action_color_xiaoxue, R.color.nav_action_color_xiaoxue);
        }
        layoutRead.setBackground(background);
    }


    /**
     * 时间显示格式 mm:ss
     */
    private String getTimeText(long ms) {
        String str = "";
        // Minute and second fields are read in UTC, so
        // 75000 ms shows 01:15; past an hour it wraps, so 3700000 shows 01:40.
        Date dt = new Date(ms);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(dt);
        int minuts = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        // Pads both fields to two digits, so 5 minutes 7 seconds becomes 05:07.
        str = minuts < 10 ? ("0" + minuts) : ("" + minuts);
        str += ":";
        str += seconds < 10 ? ("0" + seconds) : ("" + seconds);
        return str;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown when the view leaves the window, so ticks no longer update it or
        // call the listener.
        clearTimer();
    }

    private void clearTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
