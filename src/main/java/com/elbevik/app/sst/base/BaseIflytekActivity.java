/*
 * Base MVP activity that adds iFlytek voice dictation. initView starts the SDK and creates the
 * recognizer and its dialog. requestAudioPermission asks for the microphone with request code
 * 0x05; once every permission is granted it recreates the recognizer and plays a click sound, and
 * 500 ms later a handler message calls startRecognition. That method applies stored preferences
 * and either shows the SDK dialog or starts listening directly. Both paths feed handleResult,
 * which passes the parsed text to onTextRecognized. The static nested listeners hold the activity
 * weakly and ignore callbacks once it is gone or finishing.
 */
package com.elbevik.app.sst.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppSdkLoader;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.IflytekJsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseIflytekActivity<P extends MvpContract.PresenterLifecycle> extends BaseAppMVPActivity<P> {
    private MediaPlayer mediaPlayer;
    /**
     * Keyed by the result's "sn" field. handleResult clears it before each put, so it holds at
     * most one entry.
     */
    private HashMap<String, String> results = new LinkedHashMap<String, String>();

    private RecognizerDialog recognizerDialog;
    private SpeechRecognizer recognizer;
    /**
     * Sent to the recognizer as "engine_type" each time parameters are set.
     */
    private String engineType = "cloud";

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        AppSdkLoader.getInstance().initIflytek(getApplication());
        initRecognizer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Any session in progress is cancelled before the recognizer is destroyed.
        recognizer.cancel();
        recognizer.destroy();
        results.clear();
    }

    private void initRecognizer() {
        // The recognizer and the dialog share initListener, which shows a toast for any non-zero
        // init code.
        recognizer = SpeechRecognizer.createRecognizer(getApplicationContext(), initListener);
        recognizerDialog = new RecognizerDialog(this, initListener);
    }

    /**
     * 播放提示音，随后开始识别
     */
    protected void playClickSound() {
        mediaPlayer = MediaPlayer.create(mAppContext, R.raw.voice_click);
        mediaPlayer.start();
        // Message 0 reaches ActivityHandler after 500 ms, which starts recognition unless the
        // activity is gone or finishing by then.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 语音识别结果
     */
    protected abstract void onTextRecognized(String results);

    /**
     * text字符长度改变
     */
    protected abstract void onTextLengthChanged(int length);

    /**
     * Static and holding only a weak reference, so a delayed message still queued does not keep a
     * destroyed activity alive.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<BaseIflytekActivity> activityRef;

        public ActivityHandler(BaseIflytekActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.startRecognition(msg);
            }
        }
    }

    /**
     * Protected so subclasses can attach it to an EditText. After each edit it reports the whole
     * text length to onTextLengthChanged.
     */
    protected static class ActivityTextWatcher implements TextWatcher {
        WeakReference<BaseIflytekActivity> activityRef;

        public ActivityTextWatcher(BaseIflytekActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            BaseIflytekActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onTextLengthChanged(s.toString().length());
            }
        }
    }

    private Handler handler = new ActivityHandler(BaseIflytekActivity.this);

    /**
     * 初始化监听器。
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Code 0 means the recognizer started; any other code is shown to the user in a toast.
            if (code != 0) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    private void startRecognition(Message msg) {
        FlowerCollector.onEvent(getApplicationContext(), "iat_recognize");
        setRecognizerParameters();
        // A stored preference chooses between the SDK's own dialog and listening with no UI, which
        // reports through IatRecognizerListener.
        if (AppSpUtil.getPrefKeyIaShow(mAppContext)) {
            recognizerDialog.setListener(new DialogRecognizerListener(BaseIflytekActivity.this));
            recognizerDialog.show();
        } else {
            int ret = recognizer.startListening(new IatRecognizerListener(BaseIflytekActivity.this));
            // startListening returns 0 on success; any other value is shown as the error code.
            if (ret != 0) {
                showToast("听写失败,错误码：" + ret);
            } else {
                showToast("请开始说话...");
            }
        }
    }

    /**
     * 显示转写结果的监听
     */
    private static class DialogRecognizerListener implements RecognizerDialogListener {
        private WeakReference<BaseIflytekActivity> activityRef;

        public DialogRecognizerListener(BaseIflytekActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The result flagged as last is not passed on in the dialog path; only earlier results
            // reach handleResult.
            if (isLast) {
                return;
            }
            if (activityRef != null) {
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleResult(results);
                }
            }
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
        }
    }

    /**
     * 识别监听器。
     */
    private static class IatRecognizerListener implements RecognizerListener {
        private WeakReference<BaseIflytekActivity> activityRef;

        public IatRecognizerListener(BaseIflytekActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            if (activityRef != null) {
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast("开始说话");
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (activityRef != null) {
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast(error.getPlainDescription(true));
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            if (activityRef != null) {
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast("结束说话");
                }
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Unlike the dialog listener, every result here reaches handleResult, including the
            // last one.
            Log.d("MyRecognizerListener", results.getResultString());

            if (activityRef != null) {
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleResult(results);
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (activityRef != null) {
                BaseIflytekActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    // A toast is shown on every volume callback while speech is being recorded.
                    activity.showToast("当前正在说话，音量大小：" + volume);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    }

    /**
     * Parses the text out of the result JSON and reads its "sn" field. sn stays null if the JSON
     * cannot be parsed. Because the map is cleared before the put, the string passed on is only
     * this result's text; for example, a result with sn "2" and text "好" yields "好", and the
     * earlier entry is dropped.
     */
    private void handleResult(RecognizerResult results) {
        String text = IflytekJsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.results.clear();
        this.results.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : this.results.keySet()) {
            resultBuffer.append(this.results.get(key));
        }
        onTextRecognized(resultBuffer.toString());
    }

    /**
     * 参数设置
     */
    private void setRecognizerParameters() {
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置听写引擎
        recognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        // "en_us" selects English. Any other stored value selects Mandarin, and the value itself
        // is sent as the accent.
        String lag = AppSpUtil.getIatLanguagePreference(mAppContext);
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter("language", "en_us");
        } else {
            // 设置语言
            recognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            recognizer.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", AppSpUtil.getIatVadbosPreference(mAppContext));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", AppSpUtil.getIatVadeosPreference(mAppContext));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", AppSpUtil.getIatPuncPreference(mAppContext));
    }

    /**
     * Inserts recognized text at the cursor and always ends it with "。". If the cursor is inside
     * the text and the character before it is not "。", a "。" is added in front too. Example: "ab"
     * with the cursor at 1 and "c" gives "a。c。b"; with the cursor at 2 it gives "abc。". The cursor
     * then moves to the end.
     */
    protected void insertText(EditText editText, String results) {
        int cursorPos = editText.getSelectionStart();

        String text = editText.getText().toString();

        Editable mEditable = editText.getText();
        if (cursorPos < text.length()) {
            String _prev = "";
            if (cursorPos != 0) {
                _prev = text.substring(cursorPos - 1, cursorPos);
            }
            // 前一个字符不是“。”时先补一个“。”，结尾总是加“。”
            if (cursorPos == 0) {
                results += "。";
            } else if (!_prev.equals("。")) {
                results = "。" + results + "。";
            } else {
                results += "。";
            }

            mEditable.insert(cursorPos, results);
        } else {
            mEditable.insert(text.length(), results + "。");
        }

        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Recognition starts only for request code 0x05, and only when the granted list is as long as
     * PERMISSION_AUDIO, that is, when every audio permission was granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if(requestCode == 0x05){
            if(CommonConst.PERMISSION_AUDIO.length == perms.size()){
                // The recognizer is created again now that the microphone is allowed, before the
                // click sound schedules recognition.
                initRecognizer();
                playClickSound();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if(requestCode == 0x05 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            // This runs after super, which may already have shown the settings dialog. A tip is
            // then shown, unless a permission was permanently denied. Tapping the microphone asks
            // again.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }

    /**
     * Entry point for subclasses. 0x05 is the request code that onPermissionsGranted and
     * onPermissionsDenied above check for.
     */
    protected void requestAudioPermission(){
        performCodeWithPermission(getString(R.string.permission_app_microphone),0x05,CommonConst.PERMISSION_AUDIO);
    }
}
