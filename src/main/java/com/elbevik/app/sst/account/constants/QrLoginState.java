/*
 * Lists the states of a web QR-code login, each carrying a name string identical to its constant
 * name and returned by getName.
 */
package com.elbevik.app.sst.account.constants;

public enum  QrLoginState {

    Waiting("Waiting"),
    ScanComplete("ScanComplete"),
    Confirm("Confirm"),
    Cancel("Cancel"),
    HaveEntered("HaveEntered");

    private String name;

    QrLoginState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
