/*
 * Closes the cover picker without setting a result when the header back button is clicked.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.view.View;

class ClassPhotoSetCoverBackListener implements View.OnClickListener {

	final ClassPhotoSetCoverAct activity;

	ClassPhotoSetCoverBackListener(ClassPhotoSetCoverAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
