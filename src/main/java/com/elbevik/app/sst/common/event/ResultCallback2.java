/*
 * Callback for one value whose accept may throw any exception, checked ones included.
 */
package com.elbevik.app.sst.common.event;

/**
 * 说明：结果回调
 */

public interface ResultCallback2<T> {

    void accept(T t) throws Exception;
}
