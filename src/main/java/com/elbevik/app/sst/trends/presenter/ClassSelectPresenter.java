/*
 * Loads the class list for a class picker. queryClasses sends a ServerApi request, and
 * ClassListCallback shows the view's loading state when the request starts, hides it when it ends
 * and passes the returned list to showClasses. createView only asks the view to set up its list.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.trends.presenter.ClassSelectContract.ClassSelectCallback;
import com.elbevik.app.sst.trends.presenter.ClassSelectContract.ClassSelectView;

import java.util.List;

public class ClassSelectPresenter extends BaseListPresenter<ClassSelectView> implements ClassSelectCallback {
	private ServerApi api;

	public ClassSelectPresenter(ClassSelectView view) {
		super(view);
		this.api = ServerApi.getInstance();
	}

	@Override
	public void createView() {
		getView().initClassList();
	}

	/**
	 * 查询班级列表
	 */
	@Override
	public void queryClasses(String token, String userId, int clazzType) {
		// userId goes before token in this call, and the callback is built with request code 55.
		api.getSchoolClassList(TAG, userId, token, clazzType, new ClassListCallback(55));
	}

	class ClassListCallback<T> extends RequestCallback<ApiResponse<T>> {
		private int requestCode;

		public ClassListCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			getView().showClassesLoading();
		}

		@Override
		public void onError(int code, String error, String message) {
			// A failure only ends the loading state; nothing is shown to the user here.
			getView().hideLoading();
		}

		@Override
		public void onSuccess(ApiResponse<T> response) {
			getView().hideLoading();
			try {
				// A value that is not a List throws ClassCastException, which is swallowed, so the
				// view keeps its old rows; a null value reaches showClasses as null.
				List<WinChooseClass> mList = (List<WinChooseClass>) response.getValue();
				getView().showClasses(mList);
			} catch (Exception mException) {
			}
		}
	}
}
