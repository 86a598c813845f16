package com.elbevik.app.sst.account.constants;

/**
 * isSendMsg of SendVerificationCode: whether the server sends the code by SMS.
 */
public enum SmsType {
    Send(1),
    UnSend(0);

    private final int value;

    SmsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
