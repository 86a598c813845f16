/*
 * Maps the two pull gestures onto the album list's paging: pull-down restarts at page 1, and
 * pull-up asks for the page held in currentPage.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class ClassPhotoSetAlbumRefreshListener implements OnRefreshListener2 {

	final ClassPhotoSetAlbumAct activity;

	ClassPhotoSetAlbumRefreshListener(ClassPhotoSetAlbumAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.scrollRefresh = 1;
		activity.currentPage = 1;
		activity.syncList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// No increment is needed here because onLoadList already left currentPage one past the
		// last loaded page.
		activity.scrollRefresh = 2;
		activity.syncList();
	}
}
