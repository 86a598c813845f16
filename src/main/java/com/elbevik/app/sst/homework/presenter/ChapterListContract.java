/*
 * Declares the view and loader interfaces that ChapterListPresenter and its screen use to fetch
 * and show one paper's chapters.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public class ChapterListContract {

	// 章节列表
	public interface ChapterListView extends MvpContract.MvpView<ChapterListPresenter> {

		void showError();

		void showChapters();

		void showChapterList();
	}

	// 获取章节
	interface ChapterErrorCallback {

		void loadChapters(int paperType, String paperId);
	}
}
