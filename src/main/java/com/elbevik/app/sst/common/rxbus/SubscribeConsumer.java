/*
 * Defines a callback that takes one value of type T and may throw any exception.
 */
package com.elbevik.app.sst.common.rxbus;

public interface SubscribeConsumer<T> {

    void acceptData(T subscription) throws Exception;
}
