/*
 * Callback receiving the one chosen object; ShowPopWinUtil passes it the WinChoosableItem that was
 * tapped.
 */
package com.elbevik.app.sst.common.listener;

public interface OnSingleSelectASListener {

	public void onSelectListener(Object o);

}
