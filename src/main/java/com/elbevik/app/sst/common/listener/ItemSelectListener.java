/*
 * Selection callback that gives the chosen item and its index, plus a reset hook.
 */
package com.elbevik.app.sst.common.listener;

public interface ItemSelectListener<T> {

  void reset();

  void onItemSelected(T t, int index);
}
