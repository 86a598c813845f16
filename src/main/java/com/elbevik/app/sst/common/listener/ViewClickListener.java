/*
 * Click listener whose plain onClick does nothing, so subclasses implement a version that also
 * receives a data object.
 */
package com.elbevik.app.sst.common.listener;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
	}
	
	public abstract void onClick(View view, Object data);

}
