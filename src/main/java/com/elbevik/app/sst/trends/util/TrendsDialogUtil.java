/*
 * Shows the given originality types as a one-choice list dialog, which closes on a tap and hands
 * the tapped position back to the caller's listener.
 */
package com.elbevik.app.sst.trends.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.elbevik.app.sst.common.listener.PositionClickListener;
import com.elbevik.app.sst.trends.config.enums.OriginalType;

import java.util.List;

/**
 * Dialogs of the trends screens.
 */
public class TrendsDialogUtil {

    /**
     * Lists the originality types by name; the listener gets the chosen type's position.
     */
    public static void showOriginalTypeDialog(Activity activity, List<OriginalType> types, final PositionClickListener listener) {
        String[] names = new String[types.size()];
        // names holds one title per type, in list order, so the dialog's which index is also the
        // type's position in types.
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).getName();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, whatever the listener then does.
                dialog.dismiss();
                listener.onClick(which);
            }
        }).show();
    }
}
