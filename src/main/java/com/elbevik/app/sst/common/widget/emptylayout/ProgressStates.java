/*
 * Switches a host ViewGroup between its own children and one centered vertical panel holding a
 * spinner, icon, title, description and button. The panel is built on the first show or button
 * call and added as the host's last child. After that, every other child counts as content. Each
 * show call hides the content, reveals the panel and sets every part from its arguments, so
 * nothing carries over from an earlier state.
 */
package com.elbevik.app.sst.common.widget.emptylayout;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading, empty and error states of a progress layout: one centered view (icon, title,
 * description, button, spinner) that takes the place of the layout's own children.
 */
class ProgressStates {

    private final ViewGroup host;
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private Button button;

    ProgressStates(ViewGroup host) {
        this.host = host;
    }

    /**
     * Before any state has been shown the panel is null, so only the content children are made
     * visible.
     */
    void showContent() {
        setContentVisibility(View.VISIBLE);
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    void showLoading() {
        show(true, 0, null, null, null, null);
    }

    void showState(int icon, String title, String description, String buttonText, View.OnClickListener listener) {
        show(false, icon, title, description, buttonText, listener);
    }

    /**
     * For example, showEmpty(icon, "No items", null) hides the spinner, shows the icon and title,
     * and hides the description and button. An icon of 0 hides the icon view without replacing its
     * image.
     */
    private void show(boolean loading, int icon, String title, String description, String buttonText,
                      View.OnClickListener listener) {
        ensureStateView();
        setContentVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        iconView.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        setText(titleView, title);
        setText(descriptionView, description);
        setText(button, buttonText);
        // A null listener clears one set by an earlier error state.
        button.setOnClickListener(listener);
    }

    /** The state's button, for the caller's styling (created on first use). */
    Button button() {
        ensureStateView();
        return button;
    }

    /**
     * Null or empty text hides the view, so absent parts take no space in the panel.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            // Skipping the panel keeps it from being hidden along with the content.
            if (child != stateView) {
                child.setVisibility(visibility);
            }
        }
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        stateView = new LinearLayout(host.getContext());
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(host.getContext());
        iconView = new ImageView(host.getContext());
        titleView = new TextView(host.getContext());
        descriptionView = new TextView(host.getContext());
        button = new Button(host.getContext());
        for (View view : new View[]{progressBar, iconView, titleView, descriptionView, button}) {
            stateView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        host.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
