/*
 * Dialog callbacks where cancel and confirm must be implemented, a text-carrying confirm is
 * optional, and both flags default to true.
 */
package com.elbevik.android.common.listener;

public abstract class OnDialogListener {

    public abstract void onCancel();

    public abstract void onSure();

    public void onSure(String content) {
    }

    public boolean cancelable() {
        return true;
    }

    public boolean dimissable() {
        return true;
    }
}
