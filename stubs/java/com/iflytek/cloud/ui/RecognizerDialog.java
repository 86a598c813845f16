// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no speech engine here, written from its callers.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * The dictation dialog without an engine: while it shows, what a caller hands to answer(...) is
 * what was said.
 */
public class RecognizerDialog extends Dialog {

    private static RecognizerDialog showing;

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        if (initListener != null) {
            initListener.onInit(com.iflytek.cloud.ErrorCode.SUCCESS);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        showing = this;
    }

    @Override
    public void dismiss() {
        if (showing == this) {
            showing = null;
        }
        super.dismiss();
    }

    /** The dialog that shows now, or null. */
    public static RecognizerDialog getShowing() {
        return showing;
    }

    /** What was said, delivered as the engine does: a result with its words, then a last one without words, which closes the dialog. */
    public void answer(String text) {
        if (listener != null) {
            listener.onResult(new RecognizerResult(SpeechRecognizer.result(1, false, text)), false);
        }
        dismiss();
        if (listener != null) {
            listener.onResult(new RecognizerResult(SpeechRecognizer.result(2, true, "")), true);
        }
    }
}
