package com.elbevik.app.sst.common.widget.inputbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;

/**
 * 评论输入框：一行文字和发送按钮，发送交给 OnComposeOperationDelegate
 */
public class CommentView extends LinearLayout {

    public interface OnComposeOperationDelegate {
        void onSendText(String text);

        void onSendVoice(String voicePath, int voiceTime);

        void onSendImageClicked(View v);

        void onSendLocationClicked(View v);
    }

    private final EditText input;
    private final Button send;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnComposeOperationDelegate delegate;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setId(R.id.et_comment_input);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setId(R.id.btn_comment_send);
        send.setText(R.string.comment_send);
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onSendText(input.getText().toString().trim());
                }
            }
        });
    }

    public void setOperationDelegate(OnComposeOperationDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTextHint(String hint) {
        input.setHint(hint);
    }

    public void clearText() {
        input.setText("");
    }

    /** Focuses the input; with showKeyboard, the keyboard opens once the window has it. */
    public void requestFocus(boolean showKeyboard) {
        input.requestFocus();
        if (showKeyboard) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(input, 0);
                    }
                }
            }, 200);
        }
    }

    public void hideEmojiOptAndKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void destoryHandler() {
        handler.removeCallbacksAndMessages(null);
    }
}
