package com.elbevik.app.sst.common.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elbevik.app.sst.common.base.BaseAppActivity;

public class TextRealTimeWatcher {
    /**
     * The limit is in calculateLength units. 150 units is 300 ASCII characters or 150 other
     * characters.
     */
    private int num = 150;
    private EditText etEditable;
    private BaseAppActivity mActivity;

    /**
     * There is one shared instance. Each call to addTextWatcher attaches its own watcher, bound to
     * the EditText, activity and limit passed in that call.
     */
    private static TextRealTimeWatcher mTextRealTimeWatcher;

    public static TextRealTimeWatcher getInstance() {
        if (mTextRealTimeWatcher == null)
            mTextRealTimeWatcher = new TextRealTimeWatcher();
        return mTextRealTimeWatcher;
    }

    private TextWatcher createTextWatcher(final BaseAppActivity mActivity,
            final EditText etEditable, final int num) {
        return new TextWatcher() {
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void afterTextChanged(Editable s) {
            editStart = etEditable.getSelectionStart();
            editEnd = etEditable.getSelectionEnd();
            // Detach the watcher while the text is being trimmed
            etEditable.removeTextChangedListener(this);
            long lenght = calculateLength(s);
            if (lenght > num) {
                mActivity.showToast("长度达到最大值了!");
            }
            // Remove characters before the cursor until the length fits the limit
            while (calculateLength(s.toString()) > num) {
                // With the cursor at the start, it cuts from index num - 1 to the end instead, so
                // the loop still shrinks the text.
                if (editStart == 0) {
                    editStart = num;
                    editEnd = etEditable.length();
                }
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }

            // Puts the cursor back where the trimmed text ended.
            etEditable.setSelection(editStart);

            // Re-attached only after trimming, so the deletions above do not re-enter this method.
            etEditable.addTextChangedListener(this);
        }
    };
    }

    // Attaches the length limit to the given EditText; 0 keeps the current limit
    public void addTextWatcher(BaseAppActivity activity, EditText editText, int num) {
        if (num != 0) {
            this.num = num;
        }
        editText.addTextChangedListener(createTextWatcher(activity, editText, this.num));
    }

    // ASCII characters count as half, all others as one
    private long calculateLength(CharSequence c) {
        double lenght = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                lenght += 0.5;
            } else {
                lenght++;
            }
        }
        // Half units round up: three ASCII characters give 1.5, which counts as 2. Chars 0 and 127
        // count as whole units.
        return Math.round(lenght);
    }
}
