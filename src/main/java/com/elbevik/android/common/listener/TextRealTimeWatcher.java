/*
 * Limits an EditText by a weighted length in which character codes 1 to 126 count as half and all
 * others as one, rounded. addTextWatcher builds a fresh watcher for each field and copies the
 * limit into it. afterTextChanged shows a toast when the limit is exceeded and trims characters
 * before the cursor until the text fits. The listener is detached during trimming so that its own
 * deletions do not trigger it again.
 */
package com.elbevik.android.common.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elbevik.app.library.support.base.BaseActivity;

public class TextRealTimeWatcher {

    private static TextRealTimeWatcher mTextRealTimeWatcher;
    private BaseActivity mActivity;
    private EditText etEditable;
    /**
     * Starts at 150 and is overwritten on the called instance by each non-zero limit, so a later
     * call with 0 reuses the last limit given.
     */
    private int num = 150;

    /**
     * Lazily created shared instance; each addTextWatcher call gives the field its own watcher
     * with the current limit.
     */
    public static TextRealTimeWatcher getInstance() {
        if (mTextRealTimeWatcher == null) {
            mTextRealTimeWatcher = new TextRealTimeWatcher();
        }
        return mTextRealTimeWatcher;
    }

    public void addTextWatcher(BaseActivity activity, EditText etContent, int limitedNumber) {
        TextRealTimeWatcher fieldWatcher = new TextRealTimeWatcher();
        fieldWatcher.mActivity = activity;
        // Zero means keep the called instance's current limit.
        if (limitedNumber != 0) {
            num = limitedNumber;
        }
        fieldWatcher.num = num;
        fieldWatcher.etEditable = etContent;
        etContent.addTextChangedListener(fieldWatcher.mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = etEditable.getSelectionStart();
            selectionEnd = etEditable.getSelectionEnd();
            // Detached while deleting because each s.delete would otherwise call afterTextChanged
            // again; it is reattached at the end.
            etEditable.removeTextChangedListener(mTextWatcher);
            // With num 150, 301 ASCII characters give 150.5, which rounds to 151 and exceeds the
            // limit, so the toast shows and trimming runs.
            long len = calculateLength(s);
            if (len > num) {
                mActivity.showToast("长度达到最大值了!");
            }
            while (calculateLength(s.toString()) > num) {
                // With the cursor at the start there is nothing before it to delete, so the range
                // from num-1 to the end of the text is removed instead.
                if (selectionStart == 0) {
                    selectionStart = num;
                    selectionEnd = etEditable.length();
                }
                // Removes the character just before the cursor along with any selection, then
                // moves both selection ends back by one for the next pass.
                s.delete(selectionStart - 1, selectionEnd);
                --selectionStart;
                --selectionEnd;
            }
            etEditable.setSelection(selectionStart);
            etEditable.addTextChangedListener(mTextWatcher);
        }
    };

    // ASCII characters count as half a unit, all others as a full unit
    private long calculateLength(CharSequence c) {
        // Sums in double so that halves add up before Math.round; for example "ab" plus one CJK
        // character gives 0.5 + 0.5 + 1 = 2, and a char code of 0 counts as a full unit.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                ++len;
            }
        }
        return Math.round(len);
    }
}
