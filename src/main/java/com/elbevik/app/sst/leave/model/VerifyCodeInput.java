/*
 * Builds a dialog with a masked text field; its confirm button passes the trimmed text to the
 * caller's listener, and its cancel button only closes it.
 */
package com.elbevik.app.sst.leave.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.elbevik.app.sst.leave.R;

/**
 * Asks for an encrypted device's verify code and hands the text entered to the listener.
 */
public class VerifyCodeInput {

    public interface VerifyCodeInputListener {
        void onInputVerifyCode(String verifyCode);
    }

    /**
     * The dialog is created but not shown, so the caller must call show(). The listener runs on
     * every confirm press, even with an empty entry: "  " arrives as "".
     */
    public static Dialog VerifyCodeInputDialog(Context context, final VerifyCodeInputListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onInputVerifyCode(input.getText().toString().trim());
                    }
                })
                .create();
    }
}
