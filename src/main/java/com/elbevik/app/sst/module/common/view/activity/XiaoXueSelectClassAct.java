/*
 * Shows a list of classes that the user picks either one at a time or several at once, and hands
 * the picks back to the caller as an activity result. processLogic asks the presenter for one of
 * three class lists, chosen by selectType. The presenter then calls back refreshList, showClasses,
 * updateEmptyState and the select-all methods. The presenter owns the class list and shares it
 * with the adapter, so each item's check flag and the adapter's selection are kept in step here.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.common.presenter.XiaoXueSelectClassContract;
import com.elbevik.app.sst.module.common.presenter.XiaoXueSelectClassPresenter;
import com.elbevik.app.sst.module.common.view.adapter.XiaoXueSelectClassAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.Serializable;
import java.util.List;

/**
 * 选择班级
 */
public class XiaoXueSelectClassAct extends BaseAppMVPActivity implements XiaoXueSelectClassContract.View {

	@BindView(R.id.tv_head_center_title)
	TextView tvTitle;// 标题栏
	@BindView(R.id.btn_head_right)
	Button btnRight;// 提交
	@BindView(R.id.checkBox)
	CheckBox cbAllClass;// 全选
	@BindView(R.id.swipe_target)
	RecyclerView listView;// 班级列表
	@BindView(R.id.layout_select_class_all)
	View layoutSelectAll;// 全选
	@BindView(R.id.ib_head_back)
	ImageButton ibBack;// 返回按钮
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private XiaoXueSelectClassAdapter adapter;
	/**
	 * Holds the checkbox state read just before a select-all click flips it; item clicks do not
	 * update it.
	 */
	private boolean allClassChecked;// 全选标记
	/**
	 * True lets several classes be ticked and shows the confirm button; false makes a tap return
	 * that one class at once. buildPresenter overwrites it from the "isMultiSelect" extra, which
	 * defaults to true.
	 */
	private boolean multiSelect = true;
	/**
	 * Must match one of the three labels compared in processLogic; any other value, including
	 * null, shows an error toast and loads nothing.
	 */
	private String selectType;
	private String userId;
	private String schoolId;
	private int userType;

	/**
	 * Starts the screen for a result with request code 9, which the caller's onActivityResult must
	 * match. chooseDatas is cast to Serializable, so the list passed in must be a serializable
	 * implementation such as ArrayList, or the cast fails at runtime.
	 */
	public static void start(Activity context, boolean isMultiSelect,
							 String selectType, List<GrowPathSelectClass> chooseDatas) {
		Intent starter = new Intent(context, XiaoXueSelectClassAct.class);
		starter.putExtra("isMultiSelect", isMultiSelect);
		starter.putExtra("selectType",selectType);
		starter.putExtra("chooseDatas", (Serializable) chooseDatas);
		context.startActivityForResult(starter, 9);
	}

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return buildPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_xiaoxue_select_class;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The confirm button is hidden in single-select mode, because there a tap on a row already
		// returns the result.
		btnRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		btnRight.setText("确定");
		tvTitle.setText("选择班级");
	}

	@Override
	protected void initEvent() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty selection is refused with a toast; otherwise the selected classes go
				// back under the same "chooseDatas" key that start uses for the preselection.
				if (StringUtils.isEmpty(adapter.getSelectedClasses())) {
					showToast(R.drawable.bg_prompt_tip, "请选择班级");
				} else {
					Intent intent = new Intent();
					intent.putExtra("chooseDatas", (Serializable) adapter.getSelectedClasses());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		layoutSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The box is read before it is flipped, so the new state is its opposite: if it
				// was unchecked, the box and every row become checked, and the reverse.
				allClassChecked = cbAllClass.isChecked();
				cbAllClass.setChecked(!allClassChecked);
				adapter.setAllChecked(!allClassChecked);
				adapter.notifyDataChanged();
			}
		});
		adapter.setOnItemClickListener(new XiaoXueSelectClassAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// position indexes both the presenter's list and the adapter, because the adapter
				// was built over that same list object.
				GrowPathSelectClass bean = (GrowPathSelectClass) ((XiaoXueSelectClassPresenter) getPresenter()).getClassList().get(position);
				if (multiSelect) {
					// The adapter's selection is updated from the old flag and the flag is flipped
					// afterwards, so both agree once the click is handled.
					if (!bean.isCheck()) {
						// 选中
						adapter.addSelected(position);
					} else {
						// 移除
						adapter.removeSelected(position);
					}
					bean.setCheck(!bean.isCheck());
					// The select-all box is ticked only when the selection count equals the list
					// size, e.g. 3 of 3 ticked, and cleared otherwise, e.g. 2 of 3.
					if (((XiaoXueSelectClassPresenter) getPresenter()).getClassList().size() == adapter.getSelectedClasses().size()) {
						cbAllClass.setChecked(true);
					} else {
						cbAllClass.setChecked(false);
					}
					adapter.notifyDataChanged();
				} else {
					// 单选
					Intent intent = new Intent();
					// In single-select mode only the tapped class is returned, as one object
					// rather than a list, under the same key.
					intent.putExtra("chooseDatas", bean);
					setResult(RESULT_OK, intent);
					finish();
				}

			}

		});
	}

	@Override
	protected void processLogic() {
		// 不显示全选
		adapter.setMultiSelect(multiSelect);
		// The select-all row starts hidden, and the presenter may show it later through
		// setSelectAllVisible. Refresh and load-more are both off, so the list is loaded once per
		// screen.
		layoutSelectAll.setVisibility(View.GONE);
		swipeToLoadLayout.setRefreshEnabled(false);
		swipeToLoadLayout.setLoadMoreEnabled(false);
		// Teacher attendance loads classes by school, student attendance by user, school and user
		// type, and all classes by school and user.
		if ("教师考勤".equals(selectType)) {
			((XiaoXueSelectClassPresenter) getPresenter()).loadTeacherClasses(schoolId);
		} else if ("学生考勤".equals(selectType)) {
			((XiaoXueSelectClassPresenter) getPresenter()).loadStudentClasses(userId,schoolId,userType);
		} else if ("全部班级".equals(selectType)) {//查询所有班级
			((XiaoXueSelectClassPresenter) getPresenter()).loadAllClasses(schoolId, userId);
		}else{
			showToast(R.drawable.bg_prompt_tip, "请求类型错误");
		}
	}

	/**
	 * Reads the account values and intent extras into fields before it builds the presenter. The
	 * preselected list is null when the caller passed no "chooseDatas" extra.
	 */
	public XiaoXueSelectClassPresenter buildPresenter() {
		userId = AccountHelper.getUserId(mAppContext);
		schoolId = AccountHelper.getSchoolId(mAppContext);
		userType = AccountHelper.getUserType(mAppContext);
		selectType = getIntent().getStringExtra("selectType");
		multiSelect = getIntent().getBooleanExtra("isMultiSelect",true);
		List<GrowPathSelectClass> defaultSelectClasses = (List<GrowPathSelectClass>) getIntent().getSerializableExtra("chooseDatas");
		return new XiaoXueSelectClassPresenter(this, XiaoXueSelectClassAct.this, defaultSelectClasses);
	}

	@Override
	public void refreshList() {
		// The first call creates the adapter over the presenter's list and wires up the
		// RecyclerView. Later calls only notify it, because the adapter keeps the same list
		// object.
		if (adapter == null) {
			adapter = new XiaoXueSelectClassAdapter(this, ((XiaoXueSelectClassPresenter) getPresenter()).getClassList(), multiSelect);
			listView.setLayoutManager(new LinearLayoutManager(XiaoXueSelectClassAct.this));
			listView.addItemDecoration(new LinearDividerItemDecoration(XiaoXueSelectClassAct.this));
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataChanged();
		}
	}

	@Override
	public void stopRefreshing() {
		swipeToLoadLayout.setRefreshing(false);
	}

	@Override
	public void checkAllClass() {
		cbAllClass.setChecked(true);
	}

	@Override
	public void showClasses(List<GrowPathSelectClass> datas) {
		// Hands the preselected classes to the adapter so that they show as already chosen.
		adapter.setSelectedClasses(datas);
	}

	@Override
	public void updateEmptyState() {
		// The empty placeholder appears when the adapter has no items; the adapter must already
		// exist when this runs.
		if (adapter.getDataCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.icon_empty);
		}
	}

	@Override
	public void setSelectAllVisible(boolean visible) {
		if (visible) {
			layoutSelectAll.setVisibility(View.VISIBLE);
		}else {
			layoutSelectAll.setVisibility(View.GONE);
		}
		// Single-select mode overrides the visible argument, so the row stays hidden whenever
		// multiSelect is false.
		if (!multiSelect) {
			layoutSelectAll.setVisibility(View.GONE);
		}
	}

}
