package com.elbevik.app.sst.common.constants;

/**
 * Login mode kept by AccountCache: a normal login, or a simulated one.
 */
public enum LoginMode {
    COMMON_LOGIN(0),
    SIMULATE_LOGIN(1);

    private final int value;

    LoginMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
