// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.remoteplayback;

import java.util.Calendar;

/** A recording kept on the device. */
public class RemoteFileInfo {

    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }
}
