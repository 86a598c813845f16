// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi.bean;

public class EZDeviceInfo {

    private boolean supportPTZ;
    private boolean supportZoom;

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }
}
