/*
 * Callbacks for a load's start, its result or error, and its finish.
 */
package com.elbevik.app.sst.common.listener;

public interface LoadListener<T> {

  void onStart();

  void onSuccess(T t);

  void onError(Throwable throwable);

  void onFinish();
}
