/*
 * Shows queued dialogs one at a time, first in first out, through a single shared instance. A
 * dismiss listener on the showing dialog clears it and calls showDialog(null), which polls and
 * shows the next one.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 对话框队列
 */
public class DialogQueue {
    private LinkedList<BaseFragmentDialog> dialogQueue;
    private BaseFragmentDialog currentDialog;

    private static DialogQueue instance;

    private DialogQueue() {
        this.dialogQueue = new LinkedList<BaseFragmentDialog> ();
        this.currentDialog = null;
    }

    public static DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue ();
        }
        return instance;
    }

    public void showDialog(BaseFragmentDialog dialog) {
        if (dialog != null) {
            dialogQueue.offer (dialog);
        }
        // A new request closes the current dialog: with A showing, showDialog(B) queues B and
        // dismisses A, and once A's dismiss listener fires it shows B.
        if (currentDialog != null) {
            currentDialog.dismiss ();
            currentDialog = null;
        } else {
            currentDialog = dialogQueue.poll ();
            if (currentDialog != null) {
                currentDialog.show ();
                currentDialog.setOnQueueDisMissListener (new BaseFragmentDialog.OnQueueDisMissListener () {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        currentDialog = null;
                        showDialog (null);
                    }
                });
            }
        }
    }
}
