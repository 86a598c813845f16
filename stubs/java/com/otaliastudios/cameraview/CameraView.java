// Stand-in for CameraView 1.x (com.otaliastudios.cameraview): a camera device stand-in, written from its callers.
package com.otaliastudios.cameraview;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera preview with no sensor behind it: start opens it, and a video capture ends (by
 * stopCapturingVideo or the maximum duration) by handing the listeners the capture's file, which
 * holds what the caller put there, since no frames are recorded here.
 */
public class CameraView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<CameraListener>();
    private boolean started;
    private Flash flash = Flash.OFF;
    private int videoMaxDuration;
    private File capturing;

    private final Runnable maxDurationReached = new Runnable() {
        @Override
        public void run() {
            stopCapturingVideo();
        }
    };

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void setSessionType(SessionType sessionType) {
    }

    public void setVideoCodec(VideoCodec codec) {
    }

    public void setVideoBitRate(int bitRate) {
    }

    /** Milliseconds after which a capture stops by itself; 0 or less for none. */
    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void toggleFacing() {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<CameraListener>(listeners)) {
                    listener.onCameraOpened(new CameraOptions());
                }
            }
        });
    }

    public void stop() {
        if (!started) {
            return;
        }
        stopCapturingVideo();
        started = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<CameraListener>(listeners)) {
                    listener.onCameraClosed();
                }
            }
        });
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    public void startCapturingVideo(File file) {
        capturing = file;
        if (videoMaxDuration > 0) {
            main.postDelayed(maxDurationReached, videoMaxDuration);
        }
    }

    public void stopCapturingVideo() {
        final File video = capturing;
        if (video == null) {
            return;
        }
        capturing = null;
        main.removeCallbacks(maxDurationReached);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<CameraListener>(listeners)) {
                    listener.onVideoTaken(video);
                }
            }
        });
    }
}
