/*
 * Carries each server answer: a status code and message around the typed Value payload. isOk
 * compares the code with RESULT_OK.
 */
package com.elbevik.app.library.network.model;

import java.io.Serializable;

/**
 * The campus server's answer: {ResultCode (1 = ok), ResultMessage, Value, SynDate}.
 */
public class ApiResponse<T> implements Serializable {

    public static final int RESULT_OK = 1;

    /**
     * The capitalised field names are kept as they are, because gson maps JSON keys to fields by
     * name.
     */
    private int ResultCode;
    private String ResultMessage;
    private T Value;
    private String SynDate;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public T getValue() {
        return Value;
    }

    public void setValue(T value) {
        Value = value;
    }

    public String getSynDate() {
        return SynDate;
    }

    public void setSynDate(String synDate) {
        SynDate = synDate;
    }

    public boolean isOk() {
        return ResultCode == RESULT_OK;
    }
}
