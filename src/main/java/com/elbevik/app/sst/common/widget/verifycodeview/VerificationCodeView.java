/*
 * Reads the boxes held by the VerifyCodeInputLayout base as one code: getInputContent joins its
 * children's text in order, and setInputCompleteListener turns the base's completion callback into
 * a call with no arguments.
 */
package com.elbevik.app.sst.common.widget.verifycodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elbevik.app.sst.common.widget.VerifyCodeInputLayout;

/**
 * The verification code boxes of VerifyCodeInputLayout, read as one code.
 */
public class VerificationCodeView extends VerifyCodeInputLayout {

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener must not be null, since onComplete calls it without a check; the finished text
     * is dropped, so the listener reads the code through getInputContent.
     */
    public void setInputCompleteListener(final InputCompleteListener listener) {
        setOnInputListener(new OnInputListener() {
            @Override
            public void onComplete(String text) {
                listener.inputComplete();
            }
        });
    }

    /**
     * Every child must be an EditText or the cast throws; empty boxes add nothing, so boxes
     * holding "1", "" and "3" give "13".
     */
    public String getInputContent() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            content.append(((EditText) getChildAt(i)).getText());
        }
        return content.toString();
    }

    /**
     * Counts every child as a box, so it matches getInputContent only while all children are input
     * boxes.
     */
    public int getEtNumber() {
        return getChildCount();
    }

    public void clearInputContent() {
        clearText();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
