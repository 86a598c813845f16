/*
 * Returns the tapped album to the caller. It looks up the row in the activity's datas, and when
 * the from extra names one of two known callers it puts the row in a result intent under the data
 * extra. It then finishes the activity.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoEditAct;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elbevik.app.sst.classalbum.model.ClassPhotoList;

class ClassPhotoSetAlbumItemListener implements AdapterView.OnItemClickListener {

	final ClassPhotoSetAlbumAct activity;

	ClassPhotoSetAlbumItemListener(ClassPhotoSetAlbumAct activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh header occupies the first list position
		ClassPhotoList data = activity.datas.get(position - 1);
		// If from matches neither caller, the activity finishes without calling setResult.
		if (activity.from.equals("ClassPhotoEditAct")) {
			Intent intent = new Intent(activity, ClassPhotoEditAct.class);
			intent.putExtra("data", data);
			activity.setResult(Activity.RESULT_OK, intent);
		} else if (activity.from.equals("ClassPhotoSendAct")) {
			Intent intent = new Intent(activity, ClassPhotoSendAct.class);
			intent.putExtra("data", data);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}
