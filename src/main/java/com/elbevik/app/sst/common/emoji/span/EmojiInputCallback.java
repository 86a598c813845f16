package com.elbevik.app.sst.common.emoji.span;

import android.widget.EditText;

/**
 * EmojiInputCallback
 * <p>
 * 描述：输入回调
 */
public abstract class EmojiInputCallback {

    /**
     * 在onTextChanged的时候调用
     */
    public abstract void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);
}
