/*
 * Builds a bottom sheet dialog in code rather than from a layout. The fluent setters only store
 * settings. show() then turns them into a fresh Dialog holding a vertical list of text rows,
 * pinned to the bottom of the window at full width. Item rows capture their own index, close the
 * sheet and report the index. The cancel row only closes it. dismiss() acts on the dialog made by
 * the last show().
 */
package com.elbevik.android.common.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen: an optional title, one row per item and a cancel
 * row. A tap on an item closes the sheet and tells the listener the item's index.
 */
public class ActionSheet {

    private final Context context;
    private String title;
    /**
     * 0 lets Dialog use the context's default dialog theme.
     */
    private int theme;
    /**
     * The default is an empty array, so show() without items gives a sheet with only its title and
     * cancel rows.
     */
    private String[] itemTexts = new String[0];
    private String cancelText;
    /**
     * Covers both the back key and a touch outside the sheet.
     */
    private boolean cancelable = true;
    private ItemClikListener itemClickListener;
    private Dialog dialog;

    private ActionSheet(Context context) {
        this.context = context;
    }

    public static ActionSheet init(Context context) {
        return new ActionSheet(context);
    }

    public ActionSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheet setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public ActionSheet setItemTexts(String... itemTexts) {
        this.itemTexts = itemTexts;
        return this;
    }

    public ActionSheet setItemClickListener(ItemClikListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public ActionSheet setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionSheet setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Settings changed after this call take effect only on the next show(), which builds a new
     * dialog.
     */
    public ActionSheet show() {
        dialog = new Dialog(context, theme);
        // Must come before setContentView, because the window feature can't be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            // The title row gets no listener, so a tap on it does nothing.
            content.addView(row(title, Color.GRAY, null));
        }
        for (int i = 0; i < itemTexts.length; i++) {
            // A copy of the loop index, final so each listener keeps its own position. For
            // example, the third row reports 2.
            final int index = i;
            content.addView(row(itemTexts[i], Color.rgb(0x00, 0x7a, 0xff), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, so a listener that opens another sheet or dialog does so after
                    // this one has gone.
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onitemClick(ActionSheet.this, index);
                    }
                }
            }));
        }
        // A null or empty cancelText falls back to the built-in label.
        content.addView(row(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, Color.DKGRAY, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Window placement is skipped if the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView row(String text, int color, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // 14 dp in pixels, cut to an int. At density 1.5 that is 21 px on every side.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        return row;
    }

    public interface ItemClikListener {
        void onitemClick(ActionSheet actionSheet, int index);
    }
}
