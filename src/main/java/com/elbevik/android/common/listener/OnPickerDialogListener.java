/*
 * Picker callbacks with do-nothing defaults for an index, a key-value pair or a date; autoDimiss
 * defaults to true.
 */
package com.elbevik.android.common.listener;

import java.util.Date;

public abstract class OnPickerDialogListener {

    public void onSelectValue(int selectedIndex) {
    }

    public void onSelectValue(String key, String value) {
    }

    public void onSelectValue(Date selectDate) {
    }

    public boolean autoDimiss() {
        return true;
    }
}
