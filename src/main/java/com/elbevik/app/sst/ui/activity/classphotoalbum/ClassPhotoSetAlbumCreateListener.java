/*
 * Opens the album-creation screen from the album picker's create button, and tells it which screen
 * opened it through the "from" extra.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoCreateAct;
import android.content.Intent;
import android.view.View;

import com.elbevik.app.library.support.util.FastClickUtils;

class ClassPhotoSetAlbumCreateListener implements View.OnClickListener {

	final ClassPhotoSetAlbumAct activity;

	ClassPhotoSetAlbumCreateListener(ClassPhotoSetAlbumAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap that FastClickUtils.isFastClick flags is dropped and opens nothing.
		if (!FastClickUtils.isFastClick()) {
			Intent intent = new Intent(activity, ClassPhotoCreateAct.class);
			intent.putExtra("from", "ClassPhotoSetAlbumAct");
			// Request code 57 makes onActivityResult reload the album list when this screen
			// returns RESULT_OK.
			activity.startActivityForResult(intent, 57);
		}
	}
}
