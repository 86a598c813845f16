/*
 * Handles the album list request's callbacks. It shows a loading message on start, and on success
 * or error it hides that message and ends the pull-to-refresh state before any toast or load.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.elbevik.android.common.listener.OnSyncListener;

class ClassPhotoSetAlbumSyncListener extends OnSyncListener {

	final ClassPhotoSetAlbumAct activity;

	ClassPhotoSetAlbumSyncListener(ClassPhotoSetAlbumAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncSuccess(int statusCode, String t) {
		activity.hideLoading();
		activity.listView.onRefreshComplete();

		// currentPage is advanced after each load, so this means the last page was already shown
		if (activity.currentPage - 1 >= activity.totalPage) {
			activity.showToast(activity.getString(2131361893), false);
			return;
		}
		activity.onLoadList(t);
	}

	@Override
	public void onSyncStart(int statusCode) {
		activity.showLoading(activity.getString(2131361890));
	}

	@Override
	public void onSyncError(int statusCode) {
		activity.hideLoading();
		activity.listView.onRefreshComplete();
		activity.showToast(activity.getString(2131361891),
				false);
	}

}
