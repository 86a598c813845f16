// Stand-in for MarsDaemon (com.marswin89.marsdaemon): keeps no process alive, written from its callers.
package com.marswin89.marsdaemon;

import android.content.Context;

/** Would start the daemon processes; a host without them just runs the app. */
public class DaemonClient {

    public DaemonClient(DaemonConfigurations configurations) {
    }

    public void onAttachBaseContext(Context base) {
    }
}
