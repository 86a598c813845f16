/*
 * Defines the contract for picking classes: the view sets up its list, shows loading, shows or
 * clears selections and reports the chosen classes, while the callback side requests classes by
 * token, user id and class type.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.List;

public interface ClassSelectContract {
	interface ClassSelectView extends MvpContract.MvpView<ClassSelectPresenter> {

		void initClassList();
		void showClassesLoading();

		void clearSelection();

		/**
		 * 显示班级列表
		 *
		 * @param list 班级列表数据
		 */
		void showClasses(List<WinChooseClass> list);

		List<WinChooseClass> getSelectedClasses();
	}

	interface ClassSelectCallback {
		/**
		 * 查询班级列表
		 */
		void queryClasses(String token, String userId, int clazzType);
	}
}
