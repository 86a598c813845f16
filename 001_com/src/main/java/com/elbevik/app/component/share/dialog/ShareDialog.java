package com.elbevik.app.component.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The share sheet: a dialog over one view, shown as its builder builds it.
 */
public class ShareDialog extends Dialog {
    private final View view;

    private ShareDialog(ShareDialogBuilder builder) {
        super(builder.activity);
        this.view = builder.view;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(builder.gravity);
            window.setWindowAnimations(builder.animation);
            if (builder.fullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        view.findViewById(viewId).setOnClickListener(listener);
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private View view;
        private boolean fullWidth;
        private int animation;
        private int gravity;
        private boolean cancelable;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ShareDialogBuilder fullWidth() {
            this.fullWidth = true;
            return this;
        }

        public ShareDialogBuilder animation(int animation) {
            this.animation = animation;
            return this;
        }

        public ShareDialogBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ShareDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
