/*
 * Adds voice dictation with the iFlytek speech SDK to an MVP screen. requestMicrophonePermission
 * asks for the audio permissions under request code 5. Once all are granted, the R.raw.voice_click
 * sound plays and a handler message starts recognition 300 ms later. startRecognition applies
 * fixed settings and opens the SDK's dialog or a direct session, and each result is parsed in
 * handleResult and passed to onRecognized. The recognizer, dialog and player are built in initView
 * and released in onDestroy.
 */
package com.elbevik.app.sst.common.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.ResultParser;
import com.elbevik.app.sst.common.helper.SdkInitializer;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import org.json.JSONObject;

public abstract class BaseIflytekActivity<P extends MvpContract.PresenterLifecycle> extends BaseAppMVPActivity<P> {
    /**
     * Fixed recognizer settings, written to the recognizer by onPublishSuccess at the start of
     * each session.
     */
    private final String resultType = "json";
    private final String engineType = SpeechConstant.TYPE_CLOUD;
    private final String language = "zh_cn";
    private final String accent = "mandarin";
    private final String vadBos = "3000";

    private final String vadEos = "1000";
    private final String asrPtt = "0";
    private SpeechRecognizer speechRecognizer;

    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    /**
     * Posts the delayed start of recognition and holds the activity only weakly.
     */
    private Handler handler = new ActivityHandler(this);

    /**
     * True, so startRecognition shows the recognizer dialog instead of listening directly.
     */
    private boolean useDialog = true;
    private RecognizerDialog recognizerDialog;
    private MediaPlayer mediaPlayer;

    /**
     * Shared by the recognizer and the dialog; any non-success init code is shown as a toast with
     * the code.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs before clearInput, so the SDK is set up before the recognizer and dialog are
        // created.
        SdkInitializer.getInstance().initSpeech(getApplication());
        this.clearInput();
    }

    @Override
    protected void onDestroy() {
        // The presenter and base teardown run first. Then the player is released and the
        // recognizer cancelled and destroyed, with any exception logged instead of escaping
        // onDestroy.
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }

            if (this.speechRecognizer != null) {
                this.speechRecognizer.cancel();
                this.speechRecognizer.destroy();
            }

            if (resultMap != null) {
                this.resultMap.clear();
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Runs once from initView. The recognizer uses the application context, while the dialog takes
     * the activity because a dialog needs a window.
     */
    private void clearInput() {
        this.speechRecognizer = SpeechRecognizer.createRecognizer(this.getApplicationContext(), this.initListener);
        this.recognizerDialog = new RecognizerDialog(this, this.initListener);

        this.mediaPlayer = MediaPlayer.create(mAppContext, R.raw.voice_click);
    }

    protected void retryMicrophonePermission() {
        requestMicrophonePermission();
    }

    /**
     * Text comes from ResultParser and the segment number from the "sn" field; if the JSON fails
     * to parse, sn stays null, which the map accepts as a key. The map is cleared first, so only
     * the newest segment is passed on: results with sn 1 "hello" and then sn 2 "world" call
     * onRecognized with "hello" and then "world", never "helloworld".
     */
    private void handleResult(RecognizerResult results) {

        String text = ResultParser.parseResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.resultMap.clear();
        this.resultMap.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : this.resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        this.onRecognized(resultBuffer.toString());
    }

    private void onPublishSuccess() {
        // Clearing PARAMS first drops earlier settings before each fixed value is set again, so
        // every session starts from the same configuration.
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, this.engineType);

        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, this.resultType);

        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, this.language);

        speechRecognizer.setParameter(SpeechConstant.ACCENT, this.accent);
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, this.vadBos);

        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, this.vadEos);

        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, this.asrPtt);
    }

    private void startRecognition() {
        try {
            // Records an analytics event for each attempt before the recognizer is configured.
            FlowerCollector.onEvent(getApplicationContext(), "iat_recognize");
            this.onPublishSuccess();

            if (this.useDialog) {
                this.recognizerDialog.setListener(new DialogRecognizerListener(this));
                this.recognizerDialog.show();
            } else {
                // In direct mode the start code picks the toast: a failure shows the code, and
                // success prompts the user to speak.
                int ret = this.speechRecognizer.startListening(new RecognizerCallback(this));
                if (ret != ErrorCode.SUCCESS) {
                    showToast("听写失败,错误码：" + ret);
                } else {
                    showToast("请开始说话...");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Inserts at the cursor with "。" as separator. At the start, or right after a "。", it inserts
     * text plus "。"; elsewhere inside the text it adds "。" on both sides; at the end it appends
     * text plus "。". With "abcd", the cursor after "b" and text "x", the result is "ab。x。cd"; an
     * empty field becomes "x。". The cursor then moves to the end of the field, and empty text
     * changes nothing.
     */
    protected void insertText(EditText editText, String text) {
        int index = editText.getSelectionStart();
        String contentEditText = editText.getText().toString();
        Editable editable = editText.getText();
        if (!TextUtils.isEmpty(text)) {
            if (index < contentEditText.length()) {
                if (index == 0) {
                    editable.insert(index, text + "。");
                } else if ("。".equals(contentEditText.substring(index - 1, index))) {
                    editable.insert(index, text + "。");
                } else {
                    editable.insert(index, "。" + text + "。");
                }
            } else {
                editable.insert(contentEditText.length(), text + "。");
            }
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Static and holding the activity weakly, so a pending SDK callback does not keep a closed
     * screen in memory; results arriving once the activity is finishing or gone are dropped.
     */
    private static class DialogRecognizerListener implements RecognizerDialogListener {
        private WeakReference<BaseIflytekActivity> activityRef;

        public DialogRecognizerListener(BaseIflytekActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result is handled, including the last.
            if (this.activityRef != null) {
                BaseIflytekActivity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleResult(results);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d("SpeechError", error.toString());
        }
    }

    /**
     * Listener for direct sessions: only results and errors reach the activity, while the volume,
     * speech start and speech end callbacks do nothing beyond their checks.
     */
    private static class RecognizerCallback implements RecognizerListener {
        private WeakReference<BaseIflytekActivity> activityRef;

        public RecognizerCallback(BaseIflytekActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (this.activityRef != null) {
                BaseIflytekActivity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            if (this.activityRef != null) {
                BaseIflytekActivity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (this.activityRef != null) {
                BaseIflytekActivity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                }
            }
        }

        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {
            Log.d("MyRecognizerListener", results.getResultString());
            // Like the dialog listener, this forwards every result, including the last.
            if (this.activityRef != null) {
                BaseIflytekActivity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleResult(results);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (this.activityRef != null) {
                BaseIflytekActivity activity = this.activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast(error.getPlainDescription(true));
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    }

    private static class ActivityHandler extends Handler {
        WeakReference<BaseIflytekActivity> activityRef;

        public ActivityHandler(BaseIflytekActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message starts recognition, as long as the activity is still there and not
            // finishing.
            BaseIflytekActivity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.startRecognition();
            }
        }
    }

    /**
     * Gets the newest recognized text once per result, the last one included.
     */
    protected abstract void onRecognized(String text);

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Request code 5 is the microphone request. Recognition starts only when the granted list
        // is as long as the full audio permission set, so a partial grant starts nothing; super
        // runs first and passes the grant to permissionRequests.
        if (requestCode == 5) {
            if (AppConstants.RECORD_AUDIO_PERMISSIONS.length == perms.size()) {
                mediaPlayer.start();
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 5 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A denial of the microphone request shows a tip, unless it was permanent. Tapping the
            // microphone asks again.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }

    protected void requestMicrophonePermission() {
        // Goes through ensurePermissions, so if the permissions are already held, recording starts
        // at once via onPermissionsGranted.
        ensurePermissions(getString(R.string.permission_app_microphone),
                5,
                AppConstants.RECORD_AUDIO_PERMISSIONS);
    }
}
