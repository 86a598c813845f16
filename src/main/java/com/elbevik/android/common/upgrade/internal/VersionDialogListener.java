/*
 * Receives the two choices of a version dialog: update, possibly in the background, or ignore.
 */
package com.elbevik.android.common.upgrade.internal;

public interface VersionDialogListener {

    void doUpdate( boolean isBackground );
    void doIgnore();

}
