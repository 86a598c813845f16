/*
 * Pairs a view the presenter updates with a listener that starts loading a work's student detail
 * list.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract between the homework detail screen and HomeWorkStudentDetailPresenter.
 */
public interface HomeWorkDetailContract2 {

	public interface HomeWorkDetailView extends MvpContract.MvpView<HomeWorkStudentDetailPresenter> {
		boolean isDetailActive();

		void finishRefreshLoad();

		void showEmpty();

		void showCount(int count);

		void showDetailList();
	}

	interface DetailResultListener {
		/**
		 * The work id comes before the type here, the reverse of the type-then-id order in the
		 * chapter and score contracts.
		 */
		void loadStudentDetailList(String workId, int type);
	}

}
