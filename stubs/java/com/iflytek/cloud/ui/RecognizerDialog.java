// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no speech engine here, written from its callers.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

/**
 * The dictation dialog without an engine: while it shows, its results are whatever a caller hands
 * to answer(...); the last one closes it.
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

    public void answer(String resultString, boolean isLast) {
        if (isLast) {
            dismiss();
        }
        if (listener != null) {
            listener.onResult(new RecognizerResult(resultString), isLast);
        }
    }
}
