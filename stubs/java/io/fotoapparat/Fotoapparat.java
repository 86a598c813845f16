// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat;

import android.content.Context;
import android.hardware.Camera;

import io.fotoapparat.facedetector.Rectangle;
import io.fotoapparat.facedetector.processor.FaceDetectorProcessor;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;

import java.util.List;

/**
 * One lens of the device's camera. Whether the lens exists is read from android.hardware.Camera;
 * a picture is a blank frame the size of the preview view, since no sensor delivers one here.
 */
public class Fotoapparat {

    private static final Size DEFAULT_SIZE = new Size(720, 1280);

    private static Fotoapparat running;

    private final CameraView view;
    private final LensPosition lensPosition;
    private final FaceDetectorProcessor processor;
    private boolean started;

    private Fotoapparat(CameraView view, LensPosition lensPosition, FaceDetectorProcessor processor) {
        this.view = view;
        this.lensPosition = lensPosition;
        this.processor = processor;
    }

    /** Test hook (no sensor here): the running camera's face detector finds these faces in a frame. */
    public static void seeFaces(List<Rectangle> faces) {
        if (running != null && running.processor != null) {
            running.processor.process(faces);
        }
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public boolean isAvailable() {
        int wanted = lensPosition == LensPosition.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        started = true;
        running = this;
    }

    public void stop() {
        started = false;
        if (running == this) {
            running = null;
        }
    }

    public PhotoResult takePicture() {
        if (!started) {
            throw new IllegalStateException("camera not started");
        }
        Size size = view != null && view.getWidth() > 0 && view.getHeight() > 0
                ? new Size(view.getWidth(), view.getHeight()) : DEFAULT_SIZE;
        return new PhotoResult(size);
    }

    public static class Builder {

        private CameraView view;
        private LensPosition lensPosition = LensPosition.BACK;

        public Builder into(CameraView view) {
            this.view = view;
            return this;
        }

        public Builder lensPosition(LensPosition lensPosition) {
            this.lensPosition = lensPosition;
            return this;
        }

        private FaceDetectorProcessor processor;

        public Builder frameProcessor(FaceDetectorProcessor processor) {
            this.processor = processor;
            return this;
        }

        /**
         * The logger is ignored in this stub, unlike Fotoapparat, which writes its camera log
         * messages to the logger it is given.
         */
        public Builder logger(Loggers.Logger logger) {
            return this;
        }

        public Fotoapparat build() {
            return new Fotoapparat(view, lensPosition, processor);
        }
    }
}
