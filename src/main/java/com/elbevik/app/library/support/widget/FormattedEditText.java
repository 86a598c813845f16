/*
 * Reformats the text after every edit: it removes the spaces, then puts one before the fourth and
 * eighth characters, so "13800138000" becomes "138 0013 8000".
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit box for phone numbers that shows them grouped as 3-4-4 with spaces (138 0013 8000).
 */
public class FormattedEditText extends EditText {

    public FormattedEditText(Context context) {
        this(context, null);
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing the text back inside afterTextChanged triggers it again; the flag makes
                // that nested call return at once.
                if (formatting) {
                    return;
                }
                // Only spaces are removed, so any other characters are kept and counted in the
                // grouping.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // Replacing only when the result differs means text that is already grouped is not
                // rewritten.
                if (!sb.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), sb);
                    formatting = false;
                }
            }
        });
    }
}
