/*
 * Builds a horizontal input bar in code: an image button hidden until setHomework(true), a text
 * field and a send button. Both buttons forward to the delegate set through setOperationDelegate,
 * and taps are ignored while no delegate is set. Showing the keyboard is delayed through a
 * main-thread handler, and destoryHandler cancels that pending task.
 */
package com.elbevik.app.sst.common.widget.inputbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.R;

/**
 * 评论输入条：输入框与发送按钮（作业模式下还有选图按钮），发送的内容交给 OnComposeOperationDelegate
 */
public class CommentView extends LinearLayout {
    private final EditText editText;
    private final Button imageButton;
    /**
     * Bound to the main looper, so the delayed keyboard task runs on the UI thread whichever
     * thread calls requestFocus.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnComposeOperationDelegate delegate;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageButton = new Button(context);
        imageButton.setText(R.string.comment_box_image);
        imageButton.setVisibility(GONE);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onSendImageClicked(v);
                }
            }
        });
        addView(imageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        // Width 0 with weight 1 gives the text field all the width the two buttons leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText(R.string.comment_box_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The current text is sent as is, without trimming, and the field is not
                    // cleared here; clearText does that separately.
                    delegate.onSendText(editText.getText().toString());
                }
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOperationDelegate(OnComposeOperationDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 作业模式下可以选图
     */
    public void setHomework(boolean homework) {
        imageButton.setVisibility(homework ? VISIBLE : GONE);
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * 让输入框获得焦点，showKeyboard 为真时稍后弹出软键盘
     */
    public void requestFocus(boolean showKeyboard) {
        editText.requestFocus();
        if (showKeyboard) {
            // The keyboard opens 200 ms later, and the task still runs after the view goes away
            // unless destoryHandler removes it first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showSoftInput(getContext(), editText);
                }
            }, 200);
        }
    }

    public void hideKeyboard() {
        AppUtils.hideSoftInput(getContext(), editText);
    }

    /**
     * Only hides the keyboard, since this view builds no emoji panel of its own.
     */
    public void hideEmojiOptAndKeyboard() {
        hideKeyboard();
    }

    /**
     * 取消尚未执行的弹出键盘
     */
    public void destoryHandler() {
        // Passing null removes every pending callback on this handler, which here can only be the
        // keyboard task.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnComposeOperationDelegate {
        void onSendText(String text);

        void onSendVoice(String voicePath, int voiceTime);

        void onSendImageClicked(View v);

        void onSendLocationClicked(View v);
    }
}
