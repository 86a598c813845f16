package com.elbevik.app.sst.common.event.model;

/**
 * An event posted with a code through RxBus.postWithCode: code streams match on the code and on
 * the payload's type.
 */
public class CodeEvent<T> {

    private int code;
    private T obj;

    public CodeEvent(int code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public T getObj() {
        return obj;
    }
}
