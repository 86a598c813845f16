package com.elbevik.app.library.support.listener;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an edit box at most maxLength characters long: text typed past it is cut off and
 * onLimitExceeded is called. The activity is the screen the box belongs to.
 */
public abstract class TextLimitWatcher implements TextWatcher {

    private final EditText editText;

    private final int maxLength;

    public TextLimitWatcher(Activity activity, EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public abstract void onLimitExceeded();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() <= maxLength) {
            return;
        }
        int selection = Math.min(editText.getSelectionEnd(), maxLength);
        s.delete(maxLength, s.length());
        editText.setSelection(Math.max(selection, 0));
        onLimitExceeded();
    }
}
