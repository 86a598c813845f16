/*
 * Gives a LinearLayout the same content, loading, empty and error switching by forwarding each
 * call to a ProgressStates, which adds its state view after the existing children.
 */
package com.elbevik.app.sst.common.widget.emptylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children are its content, shown or replaced by a loading, empty or error
 * state.
 */
public class ProgressLinearLayout extends LinearLayout {

    private final ProgressStates states = new ProgressStates(this);

    public ProgressLinearLayout(Context context) {
        super(context);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        states.showContent();
    }

    public void showLoading() {
        states.showLoading();
    }

    /**
     * Passes no button text and no listener, so the button is hidden and any earlier listener is
     * cleared.
     */
    public void showEmpty(int icon, String title, String description) {
        states.showState(icon, title, description, null, null);
    }

    public void showError(int icon, String title, String description, String buttonText, View.OnClickListener listener) {
        states.showState(icon, title, description, buttonText, listener);
    }
}
