/*
 * Pairs a timeline list view, which refreshes, ends refreshing, toggles its empty layout and
 * removes a row by index, with presenter actions that load, refresh, delete, praise, comment on
 * and collect items, mostly by list index.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.RecordType;

public interface TrendsContract {
	interface TrendsView extends MvpContract.MvpView<TrendsListPresenter> {
		void refreshAdapter();
		void refreshComplete();
		void showOrHideEmptyLayout();
		void deleteOriginality(int index);
		boolean isAddFragment();
	}

	interface TrendsPresenter {
		void loadList( RecordType info);

		void refreshList(boolean isRefresh, RecordType info);

		void deleteItem(int index);

		void praiseItem(int index, int mPFlag);

		void deleteComment(String commentId, String userId);

		void addComment(int index, int clickedIndex, String id, String replyUserId, String name, String content, String vualUrl);

		void collectItem(int index);
	}
}
