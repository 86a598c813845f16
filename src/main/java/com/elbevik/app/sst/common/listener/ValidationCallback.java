/*
 * Checks a string value against an object, returning a boolean, and reports whether progress is
 * beginning.
 */
package com.elbevik.app.sst.common.listener;

public interface ValidationCallback<T> {

  boolean validate(T t, String value);

  void onProgress(boolean isBegin);
}
