// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no speech engine here, written from its callers.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Dictation without an engine: startListening opens a session in which what a caller hands to
 * answer(...) is what was said; nothing is made up here.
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
     * Hands the listening session what was said, as the engine does: a result with its words, then
     * the end of speech and a last result without words, which ends the session.
     */
    public void answer(String text) {
        RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        current.onResult(new RecognizerResult(result(1, false, text)), false);
        listener = null;
        current.onEndOfSpeech();
        current.onResult(new RecognizerResult(result(2, true, "")), true);
    }

    /** A result in the json result_type: the piece's number (sn), whether it is the last (ls), its words (ws, each word's candidates under cw). */
    public static String result(int sn, boolean last, String text) {
        try {
            org.json.JSONArray words = new org.json.JSONArray();
            if (!text.isEmpty()) {
                words.put(new org.json.JSONObject().put("cw", new org.json.JSONArray().put(new org.json.JSONObject().put("w", text).put("sc", 0))));
            }
            return new org.json.JSONObject().put("sn", sn).put("ls", last).put("ws", words).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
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
