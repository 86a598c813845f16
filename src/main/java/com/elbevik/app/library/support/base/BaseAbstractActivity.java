/*
 * A template activity. onCreate registers the activity with ActivityStackManager, caches the
 * application context, and sets the layout when getLayoutResId is positive. It then calls
 * initView, initEvent and processLogic in that order, so subclasses can rely on mAppContext being
 * set first. onDestroy removes the activity from the stack manager.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;

public abstract class BaseAbstractActivity extends AppCompatActivity {

	protected final String TAG = getClass().getSimpleName();

	protected Context mAppContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);

		initAppContext();

		// A zero or negative id skips setContentView, leaving view creation to initView.
		if (getLayoutResId() > 0) {
			setContentView(getLayoutResId());
		}

		initView(savedInstanceState);
		initEvent();
		processLogic();
	}

	protected abstract int getLayoutResId();

	protected void initView(Bundle savedInstanceState) {
	}

	protected abstract void initEvent();

	protected abstract void processLogic();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The application context is fetched again after a state restore.
		initAppContext();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 网络连接判断
	 *
	 */
	public boolean hasNetwork() {
		return AppUtils.isNetworkConnected(this);
	}

	protected void initAppContext() {
		// Any exception is swallowed and mAppContext keeps its previous value, which is null on
		// the first call.
		try {
			mAppContext = getApplicationContext();
		} catch (Exception e) {
		}
	}
}
