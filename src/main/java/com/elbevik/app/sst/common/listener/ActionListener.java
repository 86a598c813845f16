/*
 * Callback with one argument-free onClick that signals an action happened.
 */
package com.elbevik.app.sst.common.listener;

public interface ActionListener {

  void onClick();
}
