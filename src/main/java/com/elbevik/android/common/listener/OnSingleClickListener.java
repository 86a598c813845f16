/*
 * The standard onClick is a no-op; subclasses implement the variant that takes an extra Object.
 */
package com.elbevik.android.common.listener;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    public abstract void onClick(View v, Object obj);

}
