/*
 * Click callback that reports only the clicked position.
 */
package com.elbevik.app.sst.common.listener;

public interface PositionClickListener {
  void onClick(int position);
}
