/*
 * Lets a FrameLayout swap its own children for a loading spinner, an empty message or an error
 * message with a button. Each call is forwarded to one ProgressStates, which builds the state view
 * lazily and adds it as an extra child.
 */
package com.elbevik.app.sst.common.widget.emptylayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are its content, shown or replaced by a loading, empty or error
 * state.
 */
public class ProgressFrameLayout extends FrameLayout {

    /**
     * Only holds a reference to this layout, so no state view exists until the first show or
     * button call.
     */
    private final ProgressStates states = new ProgressStates(this);

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        states.showContent();
    }

    public void showLoading() {
        states.showLoading();
    }

    public void showEmpty(int icon, String title, String description) {
        states.showState(icon, title, description, null, null);
    }

    public void showError(int icon, String title, String description, String buttonText, View.OnClickListener listener) {
        states.showState(icon, title, description, buttonText, listener);
    }

    public void setErrorStateButtomBackground(Drawable background) {
        states.button().setBackground(background);
    }

    public void setErrorStateButtonTextColor(int color) {
        states.button().setTextColor(color);
    }
}
