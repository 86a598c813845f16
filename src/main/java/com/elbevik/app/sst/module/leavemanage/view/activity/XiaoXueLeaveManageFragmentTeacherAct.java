/*
 * Shows a teacher's leave lists as three tab pages and connects them to search, publish and
 * refresh events. initView reads the account id and type, then initTabs creates the three
 * fragments from them, pages them in a ViewPager tied to the TabLayout, and registerRxEvents
 * subscribes bus codes 18, 20 and 19 to refresh the page-1, page-2 and page-0 fragments. The
 * search button opens a search screen, and onActivityResult sends its result as a filter to
 * whichever page is showing. The publish button opens the publish screen directly, or first offers
 * a two-item dialog when the account may request leave for someone else.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.frame.view.adapter.TabPagerAdapter;
import com.elbevik.app.sst.module.leavemanage.view.fragment.XiaoXueLeaveMyApplyFragment;
import com.elbevik.app.sst.module.leavemanage.view.fragment.XiaoXueLeaveMyAuditFragment;
import com.elbevik.app.sst.module.leavemanage.view.fragment.XiaoXueLeaveStudentNoticeFragment;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师版请假审批、通知列表
 *
 */
public class XiaoXueLeaveManageFragmentTeacherAct extends BaseAppActivity {
	/**
	 * Besides showing the title, its measured height sizes the invisible header and the footer of
	 * the publish-type dialog.
	 */
	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;
	@BindView(R.id.btn_head_right)
	Button btnHeadRight;
	@BindView(R.id.iv_action_arrow)
	ImageView headArrow;
	@BindView(R.id.layout_head)
	View layoutHead;
	@BindView(R.id.btn_search)
	Button btnSearch;
	@BindView(R.id.layout_title)
	TabLayout layoutTitle;
	@BindView(R.id.vp_container)
	HackyViewPager vpContainer;

	/**
	 * fragments and tabTitles are parallel lists: index i of each is one tab, and indices 0, 1 and
	 * 2 are the page numbers tested in onClick, the dialog and onActivityResult.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> tabTitles = new ArrayList<String>();


	private FragmentManager fragmentManager;
	/**
	 * These three are kept as fields so bus handlers and search results can call the pages
	 * directly; they stay null until initTabs runs.
	 */
	private XiaoXueLeaveMyApplyFragment applyFragment;
	private XiaoXueLeaveMyAuditFragment auditFragment;
	private XiaoXueLeaveStudentNoticeFragment noticeFragment;

	/**
	 * Set only when an item in the publish-type dialog is chosen, and then passed to the screen
	 * that item opens.
	 */
	private String currentFragmentName;// 给fromTag赋值
	private String accountType;
	private String accountId;

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, XiaoXueLeaveManageFragmentTeacherAct.class);
		ctx.startActivity(intent);
	}

	// 不保存实例状态
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_leave_manage;
	}

	/**
	 * The account fields must be read before initTabs, because each fragment's newInstance
	 * receives them.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		accountId = AccountManager.getAccountId(mAppContext);
		accountType = AccountManager.getAccountType(mAppContext);
		tvHeadTitle.setText(getString(R.string.leave_manage_title));
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setText(getString(R.string.common_publish_text));
		initTabs();
		// Registered after initTabs so no handler can run while the fragment fields are still
		// null.
		registerRxEvents();
	}


	private void registerRxEvents() {
		// Each subscription takes a Boolean on the main thread, ignores its value and only
		// triggers that page's autoRefresh; all three are removed in onDestroy.
		RxBus.getInstance().register(this, 18,
				ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
					@Override
					public void acceptData(Boolean o) throws Exception {
						// 请假审核情况
						auditFragment.autoRefresh();
					}
				});
		RxBus.getInstance().register(this,
				20, ThreadMode.MAIN, Boolean.class,
				new SubscribeConsumer<Boolean>() {
					@Override
					public void acceptData(Boolean o) throws Exception {
						// 学生公示刷新
						noticeFragment.autoRefresh();
					}
				});

		RxBus.getInstance().register(this,
				19, ThreadMode.MAIN, Boolean.class,
				new SubscribeConsumer<Boolean>() {
					@Override
					public void acceptData(Boolean o) throws Exception {
						// 我的请假
						applyFragment.autoRefresh();
					}
				});
	}

	private void initTabs() {
		// Guards against adding a second set of titles and fragments if this runs again while the
		// list is filled.
		if (fragments.size() == 0) {
			tabTitles.add(getString(R.string.leave_manage_wsqd));
			tabTitles.add(getString(R.string.leave_manage_wshd));
			tabTitles.add(getString(R.string.leave_manage_xsgs));
			applyFragment = (XiaoXueLeaveMyApplyFragment) XiaoXueLeaveMyApplyFragment.newInstance(accountId,accountType);
			auditFragment = (XiaoXueLeaveMyAuditFragment) XiaoXueLeaveMyAuditFragment.newInstance(accountId,accountType);
			noticeFragment = (XiaoXueLeaveStudentNoticeFragment) XiaoXueLeaveStudentNoticeFragment.newInstance(accountId,accountType);

			fragments.add(applyFragment);
			fragments.add(auditFragment);
			fragments.add(noticeFragment);

			TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
			vpContainer.setAdapter(adapter);

			// A limit equal to the page count (3) keeps every page alive, so refreshes and filters
			// reach a fragment the pager would otherwise have dropped.
			vpContainer.setOffscreenPageLimit(fragments.size());
			layoutTitle.setupWithViewPager(vpContainer);
			layoutTitle.getTabAt(0).select();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops bus events from reaching fragments while the activity is torn
		// down.
		RxBus.getInstance().unRegister(this);
		super.onDestroy();
		tabTitles.clear();
		if (!isFinishing()) {
			hideLoading();
		}
	}

	@OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_search})
	public void onClick(View view) {
		// Drops rapid repeat taps; the binding's debouncing listener already filters clicks before
		// this point.
		if (FastClickUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.ib_head_back: {
				finish();
			}
			break;
			case R.id.btn_search: {
				Intent intent = new Intent(mAppContext, XiaoXueLeaveManageSearchAct.class);
				// 学生公示页显示班级筛选
				if (vpContainer.getCurrentItem() == 2) {
					intent.putExtra("isShowSelectClass", true);
				}else {
					intent.putExtra("isShowSelectClass", false);
				}
				// The request code 0x27 is the one onActivityResult checks before applying search
				// results.
				startActivityForResult(intent, 0x27);
			}
			break;
			case R.id.btn_head_right: {
				// Only accounts allowed to request leave for others see the choice dialog; the
				// rest go straight to the publish screen.
				if (AccountManager.canReplaceLeave(mAppContext)) {
					showPublishTypeDialog();
				} else {
					XiaoXueLeaveManagePublishAct.start(this,"");
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Builds a top-aligned list dialog with an invisible header matching the title bar's height
	 * and a footer filling the rest of the screen, e.g. screen 1920 and title 96 give a footer of
	 * 1824 pixels.
	 */
	private void showPublishTypeDialog() {
		List<DialogItemInfo> typeList = new ArrayList<>();
		typeList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.leave), 0, 0));
		typeList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.leave_replace), 0, 0));
		View headView = new View(this);
		headView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
		// Alpha 0 hides the header while it keeps its space, so the items appear just below the
		// title bar.
		headView.setAlpha(0);
		AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, tvHeadTitle.getHeight());
		headView.setLayoutParams(headParams);


		TextView footerView = new TextView(this);
		AbsListView.LayoutParams footParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AppUtils.getScreenHeight(mAppContext) - tvHeadTitle.getHeight());
		footerView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
		footerView.setLayoutParams(footParams);
		CommonFragmentDialog.newInstance()
				.setIsListHolder(true).setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
				.setHeadView(headView).setFooterView(footerView).setAddToList(false).setData(typeList)
				.setSelectorId(R.color.transparent)
				.setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
					@Override
					public void onItemClick(int position, Object object, BaseFragmentDialog dialog) {
						// Maps the visible page index to the name of that page's fragment class,
						// with any index beyond 1 treated as the notice page.
						if (vpContainer.getCurrentItem() == 0) {
							currentFragmentName = "XiaoXueLeaveMyApplyFragment";
						} else if (vpContainer.getCurrentItem() == 1) {
							currentFragmentName = "XiaoXueLeaveMyAuditFragment";
						} else {
							currentFragmentName = "XiaoXueLeaveStudentNoticeFragment";
						}

						DialogItemInfo mType = (DialogItemInfo) object;
						if (mType != null) {
							String text = mType.getText();
							// The item's text is matched against two literal labels; if neither
							// matches, nothing opens but the dialog still closes.
							if ("请假".equals(text)) {
								XiaoXueLeaveManagePublishAct.start(XiaoXueLeaveManageFragmentTeacherAct.this, currentFragmentName);
							} else if ("代请假".equals(text)) {
								XiaoXueLeaveManageReplaceAct.start(XiaoXueLeaveManageFragmentTeacherAct.this, true, currentFragmentName);
							}
						}
						dialog.dismiss();
					}
				}).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
			// Clicks on the dialog's own views simply close it.
			@Override
			public void onClick(BaseFragmentDialog dialog, View v) {
				dialog.dismiss();
			}
		}).setDimAmount(0).setAnimStyle(0).setGravity(Gravity.TOP).show(getSupportFragmentManager());
	}

	/**
	 * 搜索回调
	 * <p/>
	 * 开始时间
	 * 结束时间
	 * 审批状态
	 * 班级
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without an Intent are ignored.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 0x27) {
				String classCode = data.getStringExtra("classCode");
				String searchStartTime = data.getStringExtra("startTime");
				String searchEndTime = data.getStringExtra("endTime");
				// Defaults to -1 when the search screen sent no state.
				int state = data.getIntExtra("auditState", -1);
				// 按Viewpager的index请求
				if (vpContainer.getCurrentItem() == 0) {
					// Page 0 receives no class code and page 2 receives no state; only page 1 gets
					// all four values.
					applyFragment.applyFilter(searchStartTime, searchEndTime, state);
				}else if (vpContainer.getCurrentItem() == 1) {
					auditFragment.applyFilter(classCode, searchStartTime, searchEndTime, state);
				}else {
					noticeFragment.applyFilter(classCode, searchStartTime, searchEndTime);
				}
			}
		}
	}
}
