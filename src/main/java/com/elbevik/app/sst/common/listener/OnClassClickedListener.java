package com.elbevik.app.sst.common.listener;

/**
 * Description: 班级点击 <br>
 */
public interface OnClassClickedListener {
    void onClick();
}
