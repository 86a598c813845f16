/*
 * One process-wide instance keeps one Engine per EngineType and at most one recording at a time.
 * startRecord stores the type, config, text and listener, captures microphone PCM on a background
 * thread, and may post a main-thread timeout. stopRecord, called directly or by that timeout,
 * stops the thread, writes a WAV file, scores it and hands wrapped JSON to the listener once.
 * initEngine must run for a type before its recordings can score.
 */
package com.elbevik.app.sst.homework.voice.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.core.Engine;
import com.stkouyu.util.AiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Records an answer and has the engine of the chosen type score it against the reference text.
 * The result goes to the record listener as the engine's JSON: for LANVATIA {recordFile,
 * jsonResult: {jsonText: ...}}, for SKEGN the engine's own object with recordFile.
 */
public class EngineManager {
    private static final String TAG = "EngineManager";
    private static EngineManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<EngineType, Engine> engines = new HashMap<>();
    private static final int RATE = 16000;
    private Thread recorder;
    private ByteArrayOutputStream recorded;
    private File recordFile;
    private EvalConfig config;
    private String refText;
    private EngineRecordListener listener;
    /**
     * Reads current when it fires, not when posted; startRecord and stopRecord both remove it
     * first, so a stale timeout cannot stop a later recording.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopRecord(current);
        }
    };
    private EngineType current;

    private EngineManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngineManager(context);
        }
        return instance;
    }

    /**
     * Creates the Engine only if none is stored for the type, so repeated calls reuse the first
     * one; the finish callback always reports success with no message.
     */
    public void initEngine(EngineType type, String token, EngineStateListener stateListener) {
        stateListener.onEngineInitStart();
        if (!engines.containsKey(type)) {
            engines.put(type, new Engine());
        }
        stateListener.onEngineInitFinish(true, null);
    }

    public void releaseEngine(EngineType type) {
        // A recording of this type is stopped and written, but its listener stays set, so a later
        // stopRecord reports error -1 because the engine is gone.
        if (type == current) {
            releaseRecorder();
        }
        engines.remove(type);
    }

    /**
     * Starts recording (16 kHz mono PCM, as the engines take it); the engine scores when stopRecord is called or
     * the configured longest duration has passed. An engine not initialised answers its error at once.
     */
    public void startRecord(EngineType type, EvalConfig evalConfig, String text, EngineRecordListener recordListener) {
        // The previous recording is flushed to the previous recordFile before the fields below are
        // overwritten; its listener is replaced without any callback.
        handler.removeCallbacks(timeout);
        releaseRecorder();
        current = type;
        config = evalConfig;
        refText = text;
        listener = recordListener;
        File dir = new File(AiUtil.getFilesDir(context), "record");
        dir.mkdirs();
        recordFile = new File(dir, System.currentTimeMillis() + ".wav");
        // 16-bit mono at 16000 Hz is 32000 bytes a second, so the 1600-byte floor covers 50 ms;
        // the platform minimum is used when larger.
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), RATE / 10));
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[RATE / 10];
                try {
                    record.startRecording();
                    // interrupt sets the flag checked here; a read returning 0 or an error code
                    // sleeps 10 ms, and an interrupt during that sleep ends the loop through the
                    // catch.
                    while (!Thread.currentThread().isInterrupted()) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            pcm.write(buffer, 0, n);
                        } else {
                            Thread.sleep(10);
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (RuntimeException e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                } finally {
                    record.release();
                }
            }
        });
        recorded = pcm;
        recorder.start();
        // A duration of 0, as EvalConfig's rank constructor leaves it, means no automatic stop.
        if (evalConfig.getDuration() > 0) {
            handler.postDelayed(timeout, evalConfig.getDuration());
        }
    }

    public void stopRecord(EngineType type) {
        handler.removeCallbacks(timeout);
        // listener is null after a stop, so a second stopRecord, or one for a type that is not
        // recording, does nothing.
        if (listener == null || type != current) {
            return;
        }
        EngineRecordListener recordListener = listener;
        // Cleared before any callback, so a stopRecord made from inside onRecordStopped or
        // onRecordEnd returns early.
        listener = null;
        // The WAV must be on disk before score reads recordFile's path.
        releaseRecorder();
        recordListener.onRecordStopped();
        Engine engine = engines.get(type);
        JSONObject answer = engine == null ? new JSONObject() : JSON.parseObject(engine.score(config.getCoreType(), refText, recordFile.getPath()));
        if (engine == null) {
            answer.put("errId", -1);
            answer.put("error", getErrorMessage(type, -1));
        }
        JSONObject result = new JSONObject();
        result.put("recordFile", recordFile.getPath());
        if (type == EngineType.LANVATIA) {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("jsonText", answer);
            result.put("jsonResult", jsonResult);
        } else {
            // The engine's keys are merged after recordFile, so an answer carrying its own
            // recordFile key replaces it.
            result.putAll(answer);
        }
        recordListener.onRecordEnd(result.toJSONString());
    }

    /** The message shown for an engine's error code. */
    public String getErrorMessage(EngineType type, int code) {
        // -1 is the code stopRecord uses for a missing engine; any other code but ERR_NO_AUDIO is
        // shown in the generic message, e.g. 5 ends in (5).
        if (code == -1) {
            return "评测引擎未初始化";
        }
        if (code == Engine.ERR_NO_AUDIO) {
            return "没有录到声音，请重试";
        }
        return "评测失败(" + code + ")";
    }

    /** Stops the recording thread and writes what it heard as a WAV file. */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.interrupt();
            try {
                recorder.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recorder = null;
            byte[] pcm = recorded.toByteArray();
            // 44-byte little-endian PCM WAV header: RIFF size is 36 plus the data length, format
            // 1, one channel, 16000 Hz, 32000 bytes a second, 2-byte frames of 16 bits. One second
            // of audio gives 32000 data bytes and a RIFF size of 32036.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                    .putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
            try (FileOutputStream out = new FileOutputStream(recordFile)) {
                out.write(header.array());
                out.write(pcm);
            } catch (IOException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
