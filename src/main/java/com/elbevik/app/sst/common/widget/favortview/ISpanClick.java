/*
 * Callback that receives the position a clickable span was created with.
 */
package com.elbevik.app.sst.common.widget.favortview;

/**
 * 文本中可点击片段的点击回调
 */
public interface ISpanClick {
    void onClick(int position);
}
