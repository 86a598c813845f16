/*
 * Shows a full-screen guide that closes on any tap on its root layout or on back, returning
 * RESULT_OK to the caller. When it opens it writes false to a boolean preference. The layout is
 * set by overriding setContentView, and initEvent depends on initView having already found
 * layoutRoot.
 */
package com.elbevik.app.sst.ui.activity.account;

import android.view.View;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;

public class LoginGuideAct extends BaseAppFragmentActivity {

	private LinearLayout layoutRoot;

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_account_login_guide);
	}

	@Override
	protected void initView() {
		layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
	}

	@Override
	protected void initEvent() {
		layoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeGuide();
			}
		});
	}

	@Override
	protected void processLogic() {
		mPreferences.edit().putBoolean(a_2.m, false).commit();
	}

	public void closeGuide() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		closeGuide();
		super.onBackPressed();
	}

}
