/*
 * Maps pull gestures onto the cover list's paging: pull-down restarts at page 1.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class ClassPhotoSetCoverRefreshListener implements OnRefreshListener2 {

	final ClassPhotoSetCoverAct activity;

	ClassPhotoSetCoverRefreshListener(ClassPhotoSetCoverAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Starts again at page 1, whose reply replaces the earlier groups in onLoadList.
		activity.scrollRefresh = 1;
		activity.currentPage = 1;
		activity.syncList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up asks for the page already held in currentPage, which onLoadList left one past
		// the last loaded page.
		activity.scrollRefresh = 2;
		activity.syncList();
	}
}
