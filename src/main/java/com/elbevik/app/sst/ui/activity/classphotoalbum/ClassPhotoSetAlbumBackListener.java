/*
 * Closes the album picker without setting a result when the header back button is clicked.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.view.View;

class ClassPhotoSetAlbumBackListener implements View.OnClickListener {

	final ClassPhotoSetAlbumAct activity;

	ClassPhotoSetAlbumBackListener(ClassPhotoSetAlbumAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
