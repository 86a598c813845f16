/*
 * Mutable holder for scan and connection parameters. It keeps a list of names, a mac and a name,
 * with discoveredCallback and duplicate stored as strings. Values are stored and returned exactly
 * as given.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.util.List;

/**
 * 蓝牙扫描与连接参数
 */
public class BraceletBlueInfo {
    private List<String> names;
    private String discoveredCallback;
    private String duplicate;
    private String mac;
    private String name;

    public List<String> getNames() {
        return names;
    }

    /**
     * Stores the list reference it is given without copying. Later changes to that list show
     * through getNames().
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    public String getDiscoveredCallback() {
        return discoveredCallback;
    }

    public void setDiscoveredCallback(String discoveredCallback) {
        this.discoveredCallback = discoveredCallback;
    }

    public String getDuplicate() {
        return duplicate;
    }

    public void setDuplicate(String duplicate) {
        this.duplicate = duplicate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
