/*
 * Shows a full-screen camera preview in video mode, with a shoot button, a tip line and a close
 * "×" button along the bottom. Pressing the shoot button starts a capture into a new file under
 * the save path, and releasing or cancelling the touch stops it. The camera library then reports
 * the file through onVideoTaken, which passes it to onRecorded. The recording flag and recordStart
 * link these steps: a second press during a take is ignored, and the elapsed time decides whether
 * the take is kept. The host calls onResume and onPause from its own lifecycle so the camera opens
 * and closes with it.
 */
package com.elbevik.app.library.video.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.video.camera.listener.ErrorListener;
import com.elbevik.app.library.video.camera.listener.JCameraListener;
import com.elbevik.app.library.video.camera.listener.LeftClickListener;
import com.elbevik.app.library.video.widget.ShootButton;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.SessionType;

import java.io.File;

/**
 * A camera screen that records while its shoot button is held: the take goes to the save folder,
 * is dropped when shorter than the minimum, and stops by itself at the longest duration. Its only
 * feature is recording (features 258).
 */
public class JCameraView extends FrameLayout {

    private final CameraView cameraView;

    private final ShootButton shootButton;

    private final TextView tipView;

    private ErrorListener errorListener;

    private JCameraListener jCameraListener;

    private LeftClickListener leftClickListener;

    private String saveVideoPath;

    /**
     * Passed to setVideoMaxDuration at each start, so a change here applies from the next take;
     * the default of 10000 is ten seconds.
     */
    private int duration = 10000;

    /**
     * A take that lasts less than this many milliseconds, counted from the press to the file
     * report, is deleted and not passed on.
     */
    private int minRecordTime = 1500;

    /**
     * Uses elapsedRealtime, which counts steadily, so changing the wall clock during a take cannot
     * distort the too-short check.
     */
    private long recordStart;

    /**
     * True from an accepted press until the stop or the file report; it stops a second start and a
     * second stop.
     */
    private boolean recording;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        cameraView = new CameraView(context);
        cameraView.setSessionType(SessionType.VIDEO);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 72 dp in pixels (density 2 gives 144 px); it sizes the shoot and close buttons and sets
        // their margins.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        shootButton = new ShootButton(context);
        LayoutParams shootParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shootParams.bottomMargin = size / 2;
        addView(shootButton, shootParams);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Places the tip just above the shoot button: a margin of size/2 plus the button's own
        // height gives 3/2 size, plus a quarter-size gap; at 144 px that is 216 + 36 = 252 px.
        tipParams.bottomMargin = size * 3 / 2 + size / 4;
        addView(tipView, tipParams);
        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(28);
        closeView.setTextColor(Color.WHITE);
        LayoutParams closeParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT);
        closeParams.bottomMargin = size / 2;
        closeView.setGravity(Gravity.CENTER);
        addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        shootButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord();
                }
                // Consuming ACTION_DOWN is what lets this listener receive the UP or CANCEL of the
                // same gesture, and so stop the take.
                return true;
            }
        });
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(CameraException exception) {
                if (errorListener != null) {
                    errorListener.onCameraError();
                }
            }

            @Override
            public void onVideoTaken(File video) {
                // Every finished capture comes through here, so the button reset and the length
                // check run however the capture ended.
                onRecorded(video);
            }
        });
    }

    /**
     * A path must be set before the first press, because startRecord builds the folder from it and
     * creates it with mkdirs.
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * 258 is recording only, the one feature this view has.
     */
    public void setFeatures(int features) {
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * Video bit rate in bits per second.
     */
    public void setMediaQuality(int bitRate) {
        cameraView.setVideoBitRate(bitRate);
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    /**
     * The longest take in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void onResume() {
        cameraView.start();
    }

    /**
     * Clears the flag before stopping the capture, so a release that arrives later does not try to
     * stop it a second time.
     */
    public void onPause() {
        if (recording) {
            recording = false;
            cameraView.stopCapturingVideo();
        }
        cameraView.stop();
    }

    private void startRecord() {
        if (recording) {
            return;
        }
        // Without audio permission no file is made and recording stays false, so the release that
        // follows does nothing.
        if (!CameraFileUtils.checkRecordAudio()) {
            if (errorListener != null) {
                errorListener.onAudioPermissionDenied();
            }
            return;
        }
        File dir = new File(saveVideoPath);
        dir.mkdirs();
        recording = true;
        recordStart = SystemClock.elapsedRealtime();
        // Mode 1 draws the red square; onRecorded sets mode 0 again.
        shootButton.setCenterMode(1);
        cameraView.setVideoMaxDuration(duration);
        // Names the file after the wall clock in milliseconds, so each new take gets its own name
        // in the same folder.
        cameraView.startCapturingVideo(new File(dir, "VID_" + System.currentTimeMillis() + ".mp4"));
    }

    private void stopRecord() {
        if (recording) {
            recording = false;
            cameraView.stopCapturingVideo();
        }
    }

    private void onRecorded(File video) {
        // Also clears the flag when the capture ended without a release, so the next press can
        // start a new take.
        recording = false;
        shootButton.setCenterMode(0);
        // For example, a press at 5000 ms elapsed and a file report at 6200 ms give 1200 < 1500:
        // the file is deleted, a too-short tip is shown, and no listener is called.
        if (SystemClock.elapsedRealtime() - recordStart < minRecordTime) {
            video.delete();
            tipView.setText("录制时间过短");
            return;
        }
        // With no listener, a kept take stays on disk and no frame is read from it.
        if (jCameraListener == null) {
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            // With no time given, the retriever picks a frame near the start; if reading fails,
            // firstFrame stays null and the listener still gets the path.
            firstFrame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // A file that can't be read has no first frame.
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing more to free.
            }
        }
        jCameraListener.onVideoRecorded(video.getPath(), firstFrame);
    }
}
