/*
 * The plain View click does nothing, so subclasses implement onClick(View, Object), which callers
 * invoke with an extra object.
 */
package com.elbevik.app.sst.common.listener;

import android.view.View;

/**
 * Description: 单击监听器 <br>
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    /**
     * 无实现
     */
    @Override
    public void onClick(View v) {
    }

    public abstract void onClick(View v, Object obj);
}
