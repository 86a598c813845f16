// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi.bean.resp;

/** A recording kept by the camera service; times as yyyy-MM-dd HH:mm:ss. */
public class CloudFile {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
