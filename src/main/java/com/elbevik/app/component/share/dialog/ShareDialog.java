/*
 * Holds a caller-supplied view in a titleless dialog. Its gravity, animation, width and cancel
 * behaviour come from ShareDialogBuilder. The constructor is private, so build() is the only way
 * to make one, and it shows the dialog at once. After that, setOnClickListener wires click
 * handlers onto views found inside the content by id.
 */
package com.elbevik.app.component.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 分享平台选择的底部弹层，由 ShareDialogBuilder 配置并显示
 */
public class ShareDialog extends Dialog {
    private final View view;

    private ShareDialog(ShareDialogBuilder builder) {
        super(builder.activity);
        // Must be requested before setContentView below, as the window feature can't be changed
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = builder.view;
        setContentView(view);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(builder.gravity);
            // 0 keeps the window's default animations.
            if (builder.animation != 0) {
                window.setWindowAnimations(builder.animation);
            }
            // Only the width is changed. The height stays as the dialog's window sets it.
            if (builder.fullWidth) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
    }

    /**
     * An id not found in the content view is ignored without error.
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View target = view.findViewById(viewId);
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private View view;
        private boolean fullWidth;
        private int animation;
        /**
         * Left at 0 (Gravity.NO_GRAVITY) unless gravity() is called.
         */
        private int gravity;
        /**
         * Defaults to false, so the dialog stays open on back presses unless cancelable(true) is
         * set.
         */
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

        /**
         * 建好并显示
         */
        public ShareDialog build() {
            // The dialog is built from the builder's current fields, so setView must come before
            // build().
            ShareDialog dialog = new ShareDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
