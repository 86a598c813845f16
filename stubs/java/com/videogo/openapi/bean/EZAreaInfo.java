// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi.bean;

public class EZAreaInfo {

    private int id;

    public int getId() {
        return id;
    }
}
