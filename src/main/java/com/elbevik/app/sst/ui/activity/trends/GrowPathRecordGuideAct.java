/*
 * Guide page that stores false under the preference key a_2.n when its logic runs, and closes with
 * RESULT_OK when the root layout is tapped or back is pressed.
 */
package com.elbevik.app.sst.ui.activity.trends;

import android.view.View;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 成长记录引导页
 *
 */
@ContentView(R.layout.growpath_record_guide)
public class GrowPathRecordGuideAct extends BaseAppFragmentActivity {
	
	@ViewInject(R.id.layout_root)
	private LinearLayout layoutRoot;
	
	/**
	 * 设置事件
	 */
	@Override
	protected void initEvent() {
		layoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeGuide();
			}
		});
	}
	
	/**
	 * 处理业务逻辑
	 */
	@Override
	protected void processLogic() {
		// commit writes synchronously, so the value is stored before the page can close.
		mPreferences.edit().putBoolean(a_2.n, false).commit();
	}
	
	@Override
	protected boolean needLogin() {
		return false;
	}
	
	/**
	 * RESULT_OK is set before finish so the calling activity receives it.
	 */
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
