/*
 * Builds its content in code: a vertical, centred box with a translucent black background and
 * rounded corners, holding a spinner above a white text line that setLoadingText fills.
 */
package com.elbevik.app.library.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal box with a spinner and a line of text, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp of padding; at density 3 that is 60 px, and the corner radius is half of it, 30 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An ARGB colour: black with an alpha of 0xCC, so the box is partly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background lets only the rounded box show instead of the
            // dialog's default frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
