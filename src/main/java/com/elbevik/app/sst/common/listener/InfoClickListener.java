/*
 * Click callback that carries four string parameters.
 */
package com.elbevik.app.sst.common.listener;

public interface InfoClickListener {

  void onClick(String param1, String param2, String param3, String param4);
}
