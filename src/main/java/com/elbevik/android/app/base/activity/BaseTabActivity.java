/*
 * Serves as a base for tab activities. On create it hides the title bar, registers the instance
 * with ActivityStackManager, stores the application context, then calls the four abstract hooks;
 * on destroy it deregisters the instance. Unlike BaseFragmentActivity, it has no login check
 * gating the hooks.
 */
package com.elbevik.android.app.base.activity;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.elbevik.app.library.support.manager.ActivityStackManager;

public abstract class BaseTabActivity extends TabActivity {

	/**
	 * Set in onCreate before the hooks run; stays null if getApplicationContext throws, because
	 * initAppContext swallows the exception.
	 */
	protected Context mAppContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().addActivity(this);
		initAppContext();
		// Hooks run in this fixed order, after mAppContext is set.
		initView();
		initEvent();
		initData();
		processLogic();
	}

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
		super.onDestroy();
		// Deregistration happens after super.onDestroy, unlike BaseFragmentActivity.
		ActivityStackManager.getInstance().removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initAppContext() {
		try {
			mAppContext = getApplicationContext();
		} catch (Exception e) {
		}

	}

	protected abstract void initView();

	protected abstract void initEvent();

	protected abstract void initData();

	protected abstract void processLogic();

}
