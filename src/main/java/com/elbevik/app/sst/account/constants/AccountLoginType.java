package com.elbevik.app.sst.account.constants;

/**
 * How the user last logged in, kept under "account_logn_type" and sent when switching accounts.
 */
public enum AccountLoginType {
    ACCOUNT_LOGIN_TYPE_PSW(1),
    ACCOUNT_LOGIN_TYPE_PHONE(2);

    private final int value;

    AccountLoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
