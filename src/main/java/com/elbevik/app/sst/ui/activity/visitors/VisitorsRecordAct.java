/*
 * Shows visitor records in one or two tabs, with a header button that opens the visitor search
 * screen. processLogic picks the tab layout by account identity, and each tab check goes through
 * onTabChanged, which creates that tab's VisitorsRecordFragment on first use and afterwards only
 * hides and shows it. The fields isLeft, allRecord and myRecord are shared with onActivityResult,
 * which uses them to reload only the visible list after a result with request code 70.
 */
package com.elbevik.app.sst.ui.activity.visitors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.ui.activity.visitors.fragment.VisitorsRecordFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

@ContentView(R.layout.activity_visitors_record)
public class VisitorsRecordAct extends BaseAppFragmentActivity {
	@ViewInject(R.id.btn_back)
	private ImageButton headBack;
	@ViewInject(R.id.btn_head_right)
	private Button headRight;
	@ViewInject(R.id.tv_head_center_title)
	private TextView headTitle;
	@ViewInject(R.id.layout_head)
	private View layoutHead;
	@ViewInject(R.id.rgroup_tab)
	private RadioGroup rgTab;
	@ViewInject(R.id.rb_left)
	private RadioButton rbLeft;
	@ViewInject(R.id.rb_center)
	private RadioButton rbCenter;
	@ViewInject(R.id.rb_right)
	private RadioButton rbRight;

	@ViewInject(R.id.layout_head_tab)
	private View lyaoutHeadTab;

	@OnClick(R.id.btn_back)
	public void backOut(View view){
		finish();
	}

	/**
	 * Records which tab was chosen last. onActivityResult reads it to decide which list to reload.
	 */
	private boolean isLeft = true;
	private FragmentManager fragmentManager;
	/**
	 * Each stays null until its tab is first checked, and is then kept for the life of the
	 * activity.
	 */
	private VisitorsRecordFragment allRecord, myRecord;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void initEvent() {
		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started with startActivity, not for a result, so returning from search never
				// reaches onActivityResult.
				Intent it = new Intent(VisitorsRecordAct.this,VisitorsSearchAct.class);
				startActivity(it);
			}
		});
	}

	@Override
	protected void processLogic() {
		headTitle.setText("访客记录");
		headRight.setText("搜索");
		headRight.setVisibility(View.VISIBLE);

		fragmentManager = getSupportFragmentManager();
		// Admins get both tabs, with "all" selected first. Everyone else gets only the "my" list,
		// and the tab bar is hidden.
		if (AccountCache.isIdentityOne(mAppContext)) {
			rbLeft.setChecked(true);
			rbLeft.setText("全部记录");
			rbRight.setText("访问我的");
			// Hiding the center button leaves admins with a two-tab bar: left for all records,
			// right for their own.
			rbCenter.setVisibility(View.GONE);
			lyaoutHeadTab.setVisibility(View.VISIBLE);
		} else {
			// Non-admins get the right tab checked, so their content is the type 1 list of their
			// own visitors.
			rbRight.setChecked(true);
			lyaoutHeadTab.setVisibility(View.GONE);
		}
	}

	@OnRadioGroupCheckedChange(R.id.rgroup_tab)
	public void onTabChanged(RadioGroup group, int checkedId) {
		// Both fragments are hidden first, so only the fragment handled below is visible in
		// layout_content.
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		switch (checkedId) {
			case R.id.rb_left:
				isLeft = true;
				if (allRecord == null) {
					// Type 0 makes the fragment send an empty getme value, while type 1 sends
					// "yes".
					allRecord = new VisitorsRecordFragment(0);//allrecords
					fragmentTransaction.add(R.id.layout_content, allRecord);
				} else {
					fragmentTransaction.show(allRecord);
				}
				break;
			case R.id.rb_right:
				isLeft = false;
				if (myRecord == null) {
					myRecord = new VisitorsRecordFragment(1);//myrecords
					fragmentTransaction.add(R.id.layout_content, myRecord);
				} else {
					fragmentTransaction.show(myRecord);
				}
				break;
		}
		// A checkedId matching neither case, such as -1 when the group is cleared, commits a
		// transaction that only hides.
		fragmentTransaction.commit();
	}

	/**
	 * The null checks are needed because each fragment exists only after its tab has been chosen
	 * once.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (allRecord != null)
			transaction.hide(allRecord);
		if (myRecord != null)
			transaction.hide(myRecord);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 70 with RESULT_OK reloads a list, and only the visible one. Non-admins
		// only ever have myRecord.
		switch (requestCode) {
			case 70:
				if (resultCode == RESULT_OK) {
					if (AccountCache.isIdentityOne(mAppContext)) {
						if (isLeft) {
							if (allRecord != null)
								allRecord.refreshDataList();
						} else {
							if (myRecord != null)
								myRecord.refreshDataList();
						}
					} else {
						if (myRecord != null)
							myRecord.refreshDataList();
					}
				}
				break;
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void setRoleSkin(SkinType role, SkinResources config) {
		// Only the child skin type restyles the header and tab bar. Any other type leaves them
		// unchanged.
		switch (role) {
		case SKIEN_TYPE_CHILD:
			try {
				// The header is styled first. If it throws, the tab bar keeps its earlier look.
				setRoleHeadSkin(role, config, headBack, layoutHead);
				lyaoutHeadTab.setBackgroundColor(config.getColor("common_head_bg"));
				// setBackground exists only from API 16. The other branch uses the deprecated
				// setter with the same drawables.
				if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
					rbLeft.setBackground(config.getDrawable("rb_common_left_bg"));
					rbCenter.setBackground(config.getDrawable("rb_common_center_bg"));
					rbRight.setBackground(config.getDrawable("rb_common_right_bg"));
				} else {
					rbLeft.setBackgroundDrawable(config.getDrawable("rb_common_left_bg"));
					rbCenter.setBackgroundDrawable(config.getDrawable("rb_common_center_bg"));
					rbRight.setBackgroundDrawable(config.getDrawable("rb_common_right_bg"));
				}
				// All three tabs share one color state list, so checked and unchecked text colors
				// stay consistent.
				ColorStateList tabStateList = config.getColorStateList("rb_common_tab_text_bg");
				rbLeft.setTextColor(tabStateList);
				rbCenter.setTextColor(tabStateList);
				rbRight.setTextColor(tabStateList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}
}
