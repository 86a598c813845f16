package com.elbevik.app.sst.homework.voice.engine;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.core.Engine;
import com.stkouyu.util.AiUtil;

import java.io.File;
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
    private MediaRecorder recorder;
    private File recordFile;
    private EvalConfig config;
    private String refText;
    private EngineRecordListener listener;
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

    public void initEngine(EngineType type, String token, EngineStateListener stateListener) {
        stateListener.onEngineInitStart();
        if (!engines.containsKey(type)) {
            engines.put(type, new Engine());
        }
        stateListener.onEngineInitFinish(true, null);
    }

    public void releaseEngine(EngineType type) {
        if (type == current) {
            releaseRecorder();
        }
        engines.remove(type);
    }

    /**
     * Starts recording; the engine scores when stopRecord is called or the configured longest
     * duration has passed. An engine not initialised answers its error at once.
     */
    public void startRecord(EngineType type, EvalConfig evalConfig, String text, EngineRecordListener recordListener) {
        releaseRecorder();
        current = type;
        config = evalConfig;
        refText = text;
        listener = recordListener;
        File dir = new File(AiUtil.getFilesDir(context), "record");
        dir.mkdirs();
        recordFile = new File(dir, System.currentTimeMillis() + ".aac");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (evalConfig.getDuration() > 0) {
            handler.postDelayed(timeout, evalConfig.getDuration());
        }
    }

    public void stopRecord(EngineType type) {
        handler.removeCallbacks(timeout);
        if (listener == null || type != current) {
            return;
        }
        EngineRecordListener recordListener = listener;
        listener = null;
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
            result.putAll(answer);
        }
        recordListener.onRecordEnd(result.toJSONString());
    }

    /** The message shown for an engine's error code. */
    public String getErrorMessage(EngineType type, int code) {
        if (code == -1) {
            return "评测引擎未初始化";
        }
        if (code == Engine.ERR_NO_SERVICE) {
            return "评测服务暂不可用，请稍后再试";
        }
        return "评测失败(" + code + ")";
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            recorder.release();
            recorder = null;
        }
    }
}
