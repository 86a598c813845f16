/*
 * Abstract callback receiving an all-selected flag and an integer class number.
 */
package com.elbevik.app.sst.common.listener;

public abstract class OnSelectClassListener {
	public abstract void onSelect(boolean isAllSelect,int classNum);
}
