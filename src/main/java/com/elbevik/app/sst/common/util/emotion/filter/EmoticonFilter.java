package com.elbevik.app.sst.common.util.emotion.filter;

import android.widget.EditText;

/**
 * 对输入框处理
 */
public abstract class EmoticonFilter {

    /**
     * start 为开始替换开始的位置，lengthBefore/lengthAfter 为内容变化前后的长度
     */
    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore,
                                int lengthAfter);

}
