// Stand-in for the bong BLE library's raw read request: a command's bytes and who takes the answer.
package com.dalrerel.ble.x.request;

public class XPerReadRequest {
    private final byte[] command;
    private final XPerReadResponse response;

    public XPerReadRequest(byte[] command, XPerReadResponse response) {
        this.command = command;
        this.response = response;
    }

    public byte[] getCommand() {
        return command;
    }

    public XPerReadResponse getResponse() {
        return response;
    }
}
