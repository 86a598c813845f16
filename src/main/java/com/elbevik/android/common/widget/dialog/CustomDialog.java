/*
 * Inflates the custom_dialog layout and fills its title, message and two buttons from the settings
 * stored in the nested Builder. Builder setters only record values. create() builds the dialog but
 * doesn't show it. Each given button forwards its click, together with its DialogInterface button
 * constant, to its listener and never dismisses on its own, so listeners must call dismiss
 * themselves.
 */
package com.elbevik.android.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbevik.app.sst.R;

/**
 * Message dialog with a title, a message and up to two buttons. A button is shown only when it is
 * given; clicking it calls its listener and leaves closing the dialog to the listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The text is resolved once, here, through the context. getText keeps any styling in the
         * string resource.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new, unshown dialog. The caller must call show().
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The content has to be set first, or the findViewById calls below return null.
            dialog.setContentView(R.layout.custom_dialog);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
            tvTitle.setText(title);
            // The title row is hidden for both null and empty text, so a dialog without a title
            // shows only its message.
            tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
            // The message has no such check, so a null message leaves an empty text view in place.
            tvMessage.setText(message);
            bindButton(dialog, (Button) dialog.findViewById(R.id.btn_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) dialog.findViewById(R.id.btn_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private static void bindButton(final CustomDialog dialog, Button button, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides a button. Empty text still shows a blank button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // The dialog isn't dismissed here. A button whose listener is null stays visible but a
            // tap on it does nothing.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The which value is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener
                        // can serve both buttons.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
