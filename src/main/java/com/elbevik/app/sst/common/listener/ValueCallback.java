/*
 * Single-method consumer that accepts one value of type T.
 */
package com.elbevik.app.sst.common.listener;

public interface ValueCallback<T> {

  void accept(T t);
}
