/*
 * Bottom-anchored dialog that wraps a CommentView for entering a text comment and hands the text
 * to an OnClickSendListener. The view is inflated in the constructor but only set as content in
 * onCreate. show() then stretches the window to screen width. Every dismissal first hides the
 * emoji panel and keyboard and calls the view's handler teardown.
 */
package com.elbevik.app.sst.common.widget.inputbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.common.R;

@SuppressLint("NewApi")
public class CommentDialog extends Dialog {
    private OnClickSendListener mListner;
    private CommentView mCommentView;
    private View content;
    private Context mActivity;

    @SuppressLint("InflateParams")
    public CommentDialog(final Context context) {
        super(context, R.style.DialogInputBox);
        mActivity = context;
        try {
            getWindow().setGravity(Gravity.BOTTOM);
        } catch (NullPointerException e) {
        }
        content = LayoutInflater.from(context).inflate(
                R.layout.dialog_bottom_comment, null);
        mCommentView = (CommentView) content
                .findViewById(R.id.compose);
        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
            @Override
            public void onSendVoice(String voicePath, int voiceTime) {

            }

            @Override
            public void onSendText(String text) {
                // Blank text only shows a toast and leaves the dialog open for editing.
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.show(context, "请填写内容", false);
                } else {
                    // Dismisses first, then passes the text to the listener if one is set, and
                    // clears the field last so a reopened dialog starts empty.
                    CommentDialog.this.dismiss();
                    if (mListner != null) {
                        mListner.onClickSend(text);
                    }
                    mCommentView.clearText();
                }
            }

            @Override
            public void onSendLocationClicked(View v) {

            }

            @Override
            public void onSendImageClicked(View v) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
        try {
            getWindow().setGravity(Gravity.BOTTOM);
        } catch (NullPointerException e) {
        }
    }

    public void setTextHint(String value) {
        mCommentView.setTextHint(value);
    }

    @Override
    public void show() {
        // The width is applied after super.show(), once onCreate has run and set the content.
        super.show();
        setCanceledOnTouchOutside(true);
        mCommentView.requestFocus(true);
        makeDialogFillWidth();
    }

    private void makeDialogFillWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Uses the display's full pixel width so the input box spans the screen edge to edge;
            // the height stays as the layout defines it.
            lp.width = dm.widthPixels;
            getWindow().setAttributes(lp);
        } catch (NullPointerException e) {
        }
    }

    public void setOnClickSendListener(OnClickSendListener lsn) {
        mListner = lsn;
    }

    @Override
    public void dismiss() {
        // Teardown runs before super.dismiss() so the keyboard and emoji panel are hidden while
        // the window still exists.
        mCommentView.hideEmojiOptAndKeyboard();
        mCommentView.destoryHandler();
        super.dismiss();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public interface OnClickSendListener {
        void onClickSend(String comments);
    }
}
