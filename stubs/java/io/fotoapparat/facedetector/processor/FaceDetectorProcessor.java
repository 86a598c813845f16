// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.facedetector.processor;

import android.content.Context;

import io.fotoapparat.facedetector.Rectangle;

import java.util.List;

/** Finds faces in preview frames; with no camera here no frame comes, so it reports only what a caller of Fotoapparat.seeFaces hands over. */
public class FaceDetectorProcessor {

    public interface OnFacesDetectedListener {
        void onFacesDetected(List<Rectangle> faces);
    }

    private final OnFacesDetectedListener listener;

    private FaceDetectorProcessor(OnFacesDetectedListener listener) {
        this.listener = listener;
    }

    /** Hands the faces found in a frame to the listener. */
    public void process(List<Rectangle> faces) {
        if (listener != null) {
            listener.onFacesDetected(faces);
        }
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private OnFacesDetectedListener listener;

        public Builder listener(OnFacesDetectedListener listener) {
            this.listener = listener;
            return this;
        }

        public FaceDetectorProcessor build() {
            return new FaceDetectorProcessor(listener);
        }
    }
}
