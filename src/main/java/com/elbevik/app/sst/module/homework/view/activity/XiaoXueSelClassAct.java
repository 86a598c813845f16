/*
 * Lets the user pick a grade, then whole classes or single students within it, and sends the picks
 * back to the screen that started it. start() launches it for a result with a work category.
 * initView builds the header and the class list adapter, then asks for storage permission, and
 * grades load only once that permission is granted. The presenter owns the grade and class lists
 * and calls back into the view methods here, while the expandable list shows the presenter's class
 * list. The confirm button has the presenter collect the selection and returns the current grade
 * plus the selection strings and members in the result intent.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.common.view.adapter.ChoosableItemAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ClassListAdapter2;
import com.elbevik.app.sst.module.homework.mvp.HomeworkClassContract;
import com.elbevik.app.sst.module.homework.mvp.SelectClassPresenter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueSelClassAct extends BaseAppMVPActivity implements HomeworkClassContract.ClassSelectView {

	/**
	 * Intent extra key for the work category; createPresenter reads it with a default of 0.
	 */
	private static final String WORK_CATEGORY_KEY = "work.category";

	@BindView(R.id.tv_head_center_title)
	TextView tvTitle;
	@BindView(R.id.ib_head_back)
	ImageButton ibBack;
	@BindView(R.id.btn_head_right)
	Button btnRight;
	@BindView(R.id.iv_action_arrow)
	ImageView ivHeadArrow;
	@BindView(R.id.layout_title_center)
	View layoutTitleCenter;
	@BindView(R.id.progress_layout)
	ProgressFrameLayout mProgressLayout;
	@BindView(R.id.exlv_select_classes)
	CustomExpandableListView exlvSelectClasses;
	@BindView(R.id.checkBox)
	CheckBox cbAllClass;
	@BindView(R.id.layout_select_class_all)
	View layoutSelectAll;
	private String schoolId;
	private String loginId;
	private int workCategory;
	/**
	 * Index of the group last expanded or clicked; it starts at 0, and getCurrentItem returns the
	 * class at this index.
	 */
	private int selectedGroupPosition = 0;
	private ClassListAdapter2 adapter;

	public XiaoXueSelClassAct() {

    }

	/**
	 * Keys of the result extras set by the confirm button; the caller reads them from the intent
	 * it receives with RESULT_OK.
	 */
	public static final String EXTRA_WINCHOOSE_GRADE = "extra.winchoose_grade";
	public static final String EXTRA_CLASS_CODES = "extra.class_codes";
	public static final String EXTRA_CLASS_NAMES = "extra.class_names";
	public static final String EXTRA_CLASS_MEMBER_NAMES = "extra.class_membernames";
	public static final String EXTRA_MEMBER_CLASS_NAMES = "extra.member_class_names";
	public static final String EXTRA_CLASS_MEMBER_INFOS = "extra.class_member_infos";
	public static final String EXTRA_CLASS_MEMBER_NUM = "extra.class_member_num";

	/**
	 * The category rides in the launch intent, and the result comes back to the caller's
	 * onActivityResult under requestCode.
	 */
	public static void start(Activity activity, int category, int requestCode) {
		Intent intent = new Intent(activity, XiaoXueSelClassAct.class);
		intent.putExtra(WORK_CATEGORY_KEY, category);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return createPresenter();
	}

	/**
	 * Fills schoolId, loginId and workCategory as a side effect, so it has to run before any
	 * listener or permission callback reads them; injectDependencies is its only caller here.
	 */
	public SelectClassPresenter createPresenter() {
    	schoolId = AccountCache.getSchoolCode(mAppContext);
    	loginId = AccountCache.getLoginId(mAppContext);
    	workCategory = getIntent().getIntExtra(WORK_CATEGORY_KEY, 0);
		return new SelectClassPresenter(this, mAppContext, null, workCategory);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_xiaoxue_homework_select_class;
	}

	/**
	 * The adapter is created before the permission request, because grade loading only starts once
	 * permission is granted and its callbacks use the adapter.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
        initializeHead();
		setupClassList();
		requestStoragePermission();
	}

	private void initializeHead() {
		tvTitle.setText(getString(R.string.sel_class));
		btnRight.setText(getString(R.string.common_sure_text));
		btnRight.setVisibility(View.VISIBLE);
		cbAllClass.setText(getString(R.string.attendance_all_class));
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SelectClassPresenter) getPresenter()).collectSelectedResult(((SelectClassPresenter) getPresenter()).getClassList());

				// Counts as nothing chosen only when all three strings are empty and no member is
				// selected; any one of them lets the flow continue.
				if (TextUtils.isEmpty(((SelectClassPresenter) getPresenter()).getClassMemberNames())
						&& TextUtils.isEmpty(((SelectClassPresenter) getPresenter()).getClassCodes())
						&& TextUtils.isEmpty(((SelectClassPresenter) getPresenter()).getClassNames())
						&& ((SelectClassPresenter) getPresenter()).getSelectedMembers().size() <= 0) {
					showToast(R.drawable.bg_prompt_tip, "请选择班级或者学生");
				} else {
					// Takes the grade at the presenter's current index; a null entry only shows a
					// failure toast and keeps the screen open.
					WinChooseGrade mCurrentGrade = (WinChooseGrade) ((SelectClassPresenter) getPresenter()).getGrades()
							.get(((SelectClassPresenter) getPresenter()).getCurrentGradeIndex());
					if (mCurrentGrade == null) {
						showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_sel_class_fail));
					} else {
						// The chosen grade is stored per login and category, and categories 7 and
						// 8 also save it through the presenter with an empty third argument.
						AppSpUtil.setSelectGrade(mAppContext, AccountCache.getLoginId(mAppContext), workCategory, mCurrentGrade);
						if (workCategory == 7 || workCategory == 8) {
							((SelectClassPresenter) getPresenter()).saveGradeSelection(loginId, mCurrentGrade.getGradeCode(), "", workCategory);
						}

						Intent backIntent = new Intent();
						backIntent.putExtra(EXTRA_WINCHOOSE_GRADE, mCurrentGrade);
						backIntent.putExtra(EXTRA_CLASS_CODES, ((SelectClassPresenter) getPresenter()).getClassCodes());
						backIntent.putExtra(EXTRA_CLASS_NAMES, ((SelectClassPresenter) getPresenter()).getClassNames());
						backIntent.putExtra(EXTRA_CLASS_MEMBER_NAMES, ((SelectClassPresenter) getPresenter()).getClassMemberNames());
						backIntent.putExtra(EXTRA_MEMBER_CLASS_NAMES, ((SelectClassPresenter) getPresenter()).getMemberClassNames());
						// The cast needs the presenter's member list to be Serializable, otherwise
						// it throws ClassCastException before the result is set.
						backIntent.putExtra(EXTRA_CLASS_MEMBER_INFOS, (Serializable) ((SelectClassPresenter) getPresenter()).getSelectedMembers());
						backIntent.putExtra(EXTRA_CLASS_MEMBER_NUM, ((SelectClassPresenter) getPresenter()).getClassMemberNum());
						
						setResult(RESULT_OK, backIntent);
						finish();
					}
				}
			}
		});

        layoutTitleCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grade picker only opens when there is at least one grade item.
                if (((SelectClassPresenter) getPresenter()).getGradeItems().size() > 0) {
                    showClassPicker();
                }
            }
        });
        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Tapping anywhere on the row flips the check box; the new state goes to checkAll
              // with the class list, and then the adapter redraws.
              cbAllClass.setChecked(cbAllClass.isChecked() ? false : true);
              boolean checked = cbAllClass.isChecked();
              cbAllClass.setChecked(checked);
              ((SelectClassPresenter) getPresenter()).checkAll(checked, ((SelectClassPresenter) getPresenter()).getClassList());
              adapter.notifyDataSetChanged();
          }
      });

		exlvSelectClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				selectedGroupPosition = groupPosition;
				// Members load lazily, so a class whose employee list is still empty triggers
				// loadClassMembers on every expand, including a class that really has no members.
				WinChoosableItem chooseableItem = (WinChoosableItem) ((SelectClassPresenter) getPresenter()).getClassList()
						.get(selectedGroupPosition);
				// members of a class are loaded the first time its group is expanded
				if (chooseableItem.getEmployees().size() == 0) {
					((SelectClassPresenter) getPresenter()).loadClassMembers(chooseableItem.getCode(), schoolId, loginId);
				}
			}
		});

		exlvSelectClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
				// Returning false leaves the normal expand and collapse handling to the list.
				selectedGroupPosition = groupPosition;
				return false;
			}
		});

		exlvSelectClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
				WinChoosableItem winChoosableItem = (WinChoosableItem) ((SelectClassPresenter) getPresenter()).getClassList()
						.get(groupPosition);
				// Flips the tapped student's check, then recomputes the select-all box from the
				// whole class list before redrawing.
				Employee employee = (Employee) winChoosableItem.getEmployees().get(childPosition);
				employee.changeChecked();
				((SelectClassPresenter) getPresenter()).refreshSelectAllState(((SelectClassPresenter) getPresenter()).getClassList());
								
				adapter.notifyDataSetChanged();
				return false;
			}
		});
	}

    @Override
    public void setupClassList() {
        // The adapter is built once over the presenter's class list, and later calls only notify
        // it, so list changes must be made before calling this.
        if (adapter == null) {
            adapter = new ClassListAdapter2(this, ((SelectClassPresenter) getPresenter()).getClassList(), true);
            exlvSelectClasses.setAdapter(adapter);
            adapter.setOnSelectChangeListener(new ClassListAdapter2.OnSelectChangeListener() {
				
				@Override
				public void onSelectChange(int action, HashMap<String, String> selectedMap) {
					// Only action 1 recomputes the select-all state; other actions are ignored
					// here.
					if (action == 1) {

						((SelectClassPresenter) getPresenter()).refreshSelectAllState(((SelectClassPresenter) getPresenter()).getClassList());
					}
					
				}
			});
            
        } else {
            adapter.notifyDataSetChanged();
        }
        updateContentState();
    }
    
    @Override
    public void updateContentState() {
        // Skips the update once the activity is finishing or after unbinding has set these view
        // fields to null.
        if (isFinishing() || mProgressLayout == null || layoutSelectAll == null) {
            return;
        }

        // With no classes, the screen shows the empty state and hides both select-all and the
        // confirm button, so nothing can be submitted.
        if (((SelectClassPresenter) getPresenter()).getClassList().size() > 0) {
            mProgressLayout.showContent();
            layoutSelectAll.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.homework_improve_class_info), null);
            layoutSelectAll.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }
    }

    @Override
    public WinChoosableItem getCurrentItem() {
        return (WinChoosableItem) ((SelectClassPresenter) getPresenter()).getClassList().get(selectedGroupPosition);
    }
    
    @Override
    public void setSelectAllChecked(boolean isChecked) {
        cbAllClass.setChecked(isChecked);
    }

    @Override
    public void updateSelectAllVisibility() {
    	// Depends on adapter having been created by setupClassList during initView.
    	if (adapter.getClassCount() > 0) {
    		layoutSelectAll.setVisibility(View.VISIBLE);
    	} else {
    		layoutSelectAll.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void showNoClassState() {
        if (isFinishing() || mProgressLayout == null || layoutSelectAll == null) {
            return;
        }

        mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.homework_improve_class_info), null);
        layoutSelectAll.setVisibility(View.GONE);
        ivHeadArrow.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
    }

    @Override
    public void showGradeName(String name) {
        if (isFinishing()) {
            return;
        }

        // Refreshes the list first; an empty name keeps the current title, and the arrow shows
        // that the grade picker can be opened.
        setupClassList();
        if (!StringUtils.isEmpty(name)) {
            tvTitle.setText(name);
        }
        ivHeadArrow.setVisibility(View.VISIBLE);
        ivHeadArrow.setImageResource(R.drawable.item_arrow_down);
    }

	private void showClassPicker() {
		// An invisible header as tall as the title area pushes the list below it, and the footer
		// fills the rest of the screen height, for example 1920 − 144 = 1776 pixels.
		View headView = new View(this);
		headView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
		headView.setAlpha(0);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, layoutTitleCenter.getHeight());
		headView.setLayoutParams(params);

		TextView footerView = new TextView(this);
		params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(mAppContext)
				- layoutTitleCenter.getHeight());
		footerView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
		footerView.setLayoutParams(params);

		// Clears every check, then checks only the current grade, so the picker marks the grade
		// now shown.
		WinChoosableItem.clearAttendanceChooseItemsCheck(((SelectClassPresenter) getPresenter()).getGradeItems());
		((WinChoosableItem) ((SelectClassPresenter) getPresenter()).getGradeItems()
				.get(((SelectClassPresenter) getPresenter()).getCurrentGradeIndex())).setChecked(true);

		ChoosableItemAdapter adapter = new ChoosableItemAdapter(mAppContext, ((SelectClassPresenter) getPresenter()).getGradeItems(), false);
		CommonFragmentDialog.newInstance().setIsListHolder(true).setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
				.setHeadView(headView).setFooterView(footerView).setAddToList(false).setAdapter(adapter).setSelectorId(R.color.transparent)
				.setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
					@Override
					public void onItemClick(int position, Object object, BaseFragmentDialog dialogFragment) {
						dialogFragment.dismiss();
						// Picking the grade already shown, or a negative position, only closes the
						// dialog; otherwise the index, the classes, the title and the select-all
						// box all change.
						if (position >= 0 && position != ((SelectClassPresenter) getPresenter()).getCurrentGradeIndex()) {
							// 改变tag
							((SelectClassPresenter) getPresenter()).setCurrentGradeIndex(position);
							// 重新刷新页面
							((SelectClassPresenter) getPresenter()).loadClassesOfGrade(position);
							showGradeName(((WinChoosableItem) ((SelectClassPresenter) getPresenter()).getGradeItems()
									.get(position)).getName());
							cbAllClass.setChecked(false);
						}
					}
				}).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
					@Override
					public void onClick(BaseFragmentDialog fragmentDialog, View view) {
						fragmentDialog.dismiss();
					}
				}).setDimAmount(0).setAnimStyle(0).setGravity(Gravity.TOP).show(getSupportFragmentManager());
	}

	/**
	 * Request code 9 links this request to the two permission callbacks below.
	 */
	private void requestStoragePermission() {
    	String rationale = getString(R.string.permission_app_storage);
		ensurePermissions(rationale, 9, CommonConst.PERMISSION_STORAGE);
	}
	
	@Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Grades load only when the number of granted permissions equals the length of
        // PERMISSION_STORAGE; categories 7 and 8 load by login and category, and any other
        // category calls loadGrades(null).
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
        	if (workCategory != 7 && workCategory != 8) {
        		((SelectClassPresenter) getPresenter()).loadGrades((String) null);
        	} else {
        		((SelectClassPresenter) getPresenter()).loadGradesByCategory(loginId, workCategory);
        	}
        }
    }
	
	@Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A plain denial asks again right away, and this repeats until permission is granted or
        // some permission is permanently denied.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        	requestStoragePermission();
        }
    }
}
