// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no speech engine here, written from its callers.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Dictation without an engine: startListening opens a session whose results are whatever a caller
 * hands to answer(...); nothing is made up here.
 */
public class SpeechRecognizer {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static SpeechRecognizer recognizer;

    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /** Creates the recognizer; initListener hears SUCCESS on the main thread. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** The recognizer last created, or null once destroyed. */
    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** Engine settings have no engine to go to here. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listener != null;
    }

    /**
     * Hands the listening session one result, in the format that result_type names; the last one
     * ends the speech and the session.
     */
    public void answer(String resultString, boolean isLast) {
        RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        if (isLast) {
            listener = null;
            current.onEndOfSpeech();
        }
        current.onResult(new RecognizerResult(resultString), isLast);
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        synchronized (SpeechRecognizer.class) {
            if (recognizer == this) {
                recognizer = null;
            }
        }
        return true;
    }
}
