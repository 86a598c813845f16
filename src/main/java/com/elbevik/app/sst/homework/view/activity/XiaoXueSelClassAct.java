/*
 * Lets the user pick a grade from a popup list, then tick whole classes or single members in an
 * expandable list, and hands the chosen grade, codes, names and member records back to the
 * launching activity through setResult. Data lives in ChooseMemberPresenter, and the activity only
 * forwards user actions and redraws when the presenter calls back through refreshClassList,
 * showGradeName, showEmptyState, onMembersLoaded and setSelectAllChecked. Loading starts only
 * after the storage permissions are granted. Members of a class are fetched when its group is
 * first expanded. The grade popup reports clicks through a listener that holds the activity
 * weakly.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.view.adapter.TypeListAdapter;
import com.elbevik.app.sst.common.view.adapter.ChoosableExpandableAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.presenter.ChooseMemberContract;
import com.elbevik.app.sst.homework.presenter.ChooseMemberPresenter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @描述 小学选择班级
 */
public class XiaoXueSelClassAct extends BaseAppMVPActivity<ChooseMemberPresenter> implements ChooseMemberContract.ChooseMemberView {

    public static final String EXTRA_CLASS_MEMBERNAMES = "extra.class_membernames";
    public static final String EXTRA_CLASS_CODES = "extra.class_codes";
    public static final String EXTRA_CLASS_NAMES = "extra.class_names";
    public static final String EXTRA_CLASS_MEMBER_INFOS = "extra.class_member_infos";
    public static final String EXTRA_CLASS_MEMBER_NUM = "extra.class_member_num";
    public static final String EXTRA_MEMBER_CLASS_NAMES = "extra.member_class_names";
    public static final String EXTRA_WINCHOOSE_GRADE = "extra.winchoose_grade";
    /**
     * Private key set only by start(); buildPresenter reads it back as the category.
     */
    private static final String WORK_CATEGORY = "work.category";// 作业类别

    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;// 标题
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
    View layoutSelectAll;// 全选view

    /**
     * Created once in refreshClassList around the presenter's class item list and reused, so later
     * refreshes only call notifyDataSetChanged.
     */
    private ChoosableExpandableAdapter adapter;
    /**
     * Filled from AccountCache.getSchoolCode and passed as the second argument of
     * loadClassMembers.
     */
    private String userCode;
    /**
     * Filled from AccountCache.getUserId and used for member, grade and choosable item loads.
     */
    private String orgCode;
    /**
     * Index of the group last clicked or expanded; getCurrentItem reads it, so it must be set
     * before a member load starts.
     */
    private int selectedGroupIndex = 0;
    /**
     * Categories 7 and 8 take their own paths: loadSelectedGrade after permission, and an extra
     * loadChoosableItems call on confirm.
     */
    private int category;// 作业类别

    @Override
    public ChooseMemberPresenter injectDependencies() {
        // Besides building the presenter, this fills userCode, orgCode and category, so those
        // fields are set only once the base class calls it.
        return buildPresenter();
    }

    /**
     * Launches for a result; the caller reads the EXTRA_* keys from the returned intent.
     */
    public static void start(Activity activity, int category, int requestCode) {
        Intent intent = new Intent(activity, XiaoXueSelClassAct.class);
        intent.putExtra(WORK_CATEGORY, category);
        activity.startActivityForResult(intent, requestCode);
    }

    public ChooseMemberPresenter buildPresenter() {
        this.userCode = AccountCache.getSchoolCode(mAppContext);
        this.orgCode = AccountCache.getUserId(mAppContext);
        // With no extra the category is 0, which leads to the loadGradeList path in
        // onPermissionsGranted.
        this.category = getIntent().getIntExtra(WORK_CATEGORY, 0);
        return new ChooseMemberPresenter(this, mAppContext, null, category);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_xiaoxue_homework_select_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText(getString(R.string.sel_class));
        btnRight.setText(getString(R.string.common_sure_text));
        btnRight.setVisibility(View.VISIBLE);
        cbAllClass.setText(getString(R.string.attendance_all_class));
        // Runs before any data exists, so the empty placeholder shows until the presenter fills
        // the class list.
        refreshClassList();
        // Data loading waits for onPermissionsGranted with request code 9.
        requestStoragePermission();// 请求权限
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
            public void onClick(View v) {// 确定按钮
                // Runs before the getters below, which read what it gathered from the class items.
                getPresenter().collectSelection(getPresenter().getClassItems());
                // Only when member names, class codes, class names and selected members are all
                // empty does the screen stay open with a prompt.
                if (TextUtils.isEmpty(getPresenter().getMemberNames()) && TextUtils.isEmpty(getPresenter().getClassCodes()) && TextUtils.isEmpty(getPresenter().getClassNames()) && getPresenter().getSelectedMembers().size() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, "请选择班级或者学生");
                    return;
                }
                // Reads the grade at the presenter's selected index; a null entry there ends with
                // the failure toast.
                WinChooseGrade winChooseGrade = getPresenter().getGradeList().get(getPresenter().getSelectedGradeIndex());
                if (winChooseGrade == null) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_sel_class_fail));
                    return;
                }

                // Stores the chosen grade keyed by user id and category.
                AppPrefs.saveSelectGrade(mAppContext, AccountCache.getUserId(mAppContext), category, winChooseGrade);
                // For categories 7 and 8 a choosable item load for this grade is started before
                // the result is returned.
                if (category == 7 || category == 8) {
                    getPresenter().loadChoosableItems(orgCode,winChooseGrade.getGradeCode(), "", category);
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_WINCHOOSE_GRADE, winChooseGrade);
                intent.putExtra(EXTRA_CLASS_CODES, getPresenter().getClassCodes());
                intent.putExtra(EXTRA_CLASS_NAMES, getPresenter().getClassNames());
                intent.putExtra(EXTRA_CLASS_MEMBERNAMES, getPresenter().getMemberNames());
                intent.putExtra(EXTRA_MEMBER_CLASS_NAMES, getPresenter().getSelectMemberNames());
                // The member list is cast so putExtra stores it as Serializable; its runtime list
                // class must really be serializable or writing the extras fails.
                intent.putExtra(EXTRA_CLASS_MEMBER_INFOS, (Serializable) getPresenter().getSelectedMembers());
                intent.putExtra(EXTRA_CLASS_MEMBER_NUM, getPresenter().getSelectCount());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        layoutTitleCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no grades loaded, a tap on the title does nothing.
                if (getPresenter().getGradeItems().size() > 0) {
                    showClassPopup();
                }
            }
        });
        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the box, then reads the new state and sends it to every class item so the
                // list and checkbox agree.
                cbAllClass.setChecked(!cbAllClass.isChecked());
                boolean isChecked = cbAllClass.isChecked();
                cbAllClass.setChecked(isChecked);
                getPresenter().setAllChecked(isChecked, getPresenter().getClassItems());
                adapter.notifyDataSetChanged();
            }
        });
        exlvSelectClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Set before the lookup so getCurrentItem points at this group while its members
                // load.
                selectedGroupIndex = groupPosition;
                WinChoosableItem winChoosableItems = getPresenter().getClassItems().get(selectedGroupIndex);
                // A group whose member list is still empty starts a load on each expand; loaded
                // groups are kept as they are.
                if (winChoosableItems.getEmployees().size() == 0)
                    getPresenter().loadClassMembers(winChoosableItems.getCode(), userCode, orgCode);
            }
        });
        exlvSelectClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                selectedGroupIndex = groupPosition;
                // Returning false leaves normal expand and collapse handling to the list.
                return false;
            }
        });
        exlvSelectClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Toggles one member, then refreshAllChecked recomputes the select-all state
                // before the list is redrawn.
                getPresenter().getClassItems().get(groupPosition).getEmployees().get(childPosition).changeChecked();
                getPresenter().refreshAllChecked(getPresenter().getClassItems());
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public void refreshClassList() {
        if (adapter == null) {
            adapter = new ChoosableExpandableAdapter(XiaoXueSelClassAct.this, getPresenter().getClassItems(), true);
            exlvSelectClasses.setAdapter(adapter);
            adapter.setOnCheckChangeListener(new ChoosableExpandableAdapter.ChoosableCheckListener() {
                @Override
                public void onCheckChanged(int checkedCount, HashMap<String, String> cuMapMember) {
                    // Only a callback with a checkedCount of exactly 1 makes the presenter
                    // recompute the select-all state.
                    if (checkedCount == 1) {
                        getPresenter().refreshAllChecked(getPresenter().getClassItems());
                    }

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshList();
    }

    @Override
    public void refreshList() {
        // Presenter callbacks can arrive after finish or after unbind has nulled the views, so
        // both cases return early.
        if (isFinishing())
            return;
        if (mProgressLayout == null || layoutSelectAll == null)
            return;
        // A non-empty list shows content, the select-all row and the confirm button; an empty one
        // shows the placeholder and hides both.
        if (getPresenter().getClassItems().size() > 0) {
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
        // With no group touched yet the index is 0, so the first class is returned; an empty list
        // throws IndexOutOfBoundsException.
        return getPresenter().getClassItems().get(selectedGroupIndex);
    }

    @Override
    public void setSelectAllChecked(boolean selectAllChecked) {
        cbAllClass.setChecked(selectAllChecked);
    }

    @Override
    public void onMembersLoaded() {
        // The select-all row is shown only while the adapter has items.
        if (adapter.getItemCount() > 0) {
            layoutSelectAll.setVisibility(View.VISIBLE);
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        if (isFinishing())
            return;
        if (mProgressLayout == null || layoutSelectAll == null)
            return;
        mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.homework_improve_class_info), null);
        layoutSelectAll.setVisibility(View.GONE);
        // Unlike refreshList, also hides the grade arrow, since no grade can be picked.
        ivHeadArrow.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
    }

    @Override
    public void showGradeName(String gradeName) {
        if (isFinishing())
            return;
        // Redraws the list first, then shows the grade name in the title only when it is
        // non-empty.
        refreshClassList();// 刷新一下列表
        if (!StringUtils.isEmpty(gradeName))
            tvTitle.setText(gradeName);
        ivHeadArrow.setVisibility(View.VISIBLE);
        ivHeadArrow.setImageResource(R.drawable.item_arrow_down);
    }

    /**
     * 显示年级列表弹出框
     */
    private void showClassPopup() {
        // The invisible header is as tall as the title bar, so the grade rows start just below it.
        View headView = new View(this);
        headView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        headView.setAlpha(0);
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.layoutTitleCenter.getHeight()));
        TextView textViewFoot = new TextView(this);
        // The footer fills the rest of the screen with a translucent tint; with a 1920 px screen
        // and a 144 px title it is 1776 px tall.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(mAppContext) - this.layoutTitleCenter.getHeight());
        textViewFoot.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));// 使用半透明色
        textViewFoot.setLayoutParams(layoutParams);
        // Clearing every check and then marking the selected index makes exactly the current grade
        // appear ticked.
        WinChoosableItem.clearAttendanceChooseItemsCheck(getPresenter().getGradeItems());// 在显示前把所有选中的设为false
        getPresenter().getGradeItems().get(getPresenter().getSelectedGradeIndex()).setChecked(true);
        TypeListAdapter adapter = new TypeListAdapter(mAppContext, getPresenter().getGradeItems());

        // 弹窗
        CommonFragmentDialog.newInstance().setIsListHolder(true)
                .setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
                .setHeadView(headView).setFooterView(textViewFoot).setAddToList(false).setAdapter(adapter).setSelectorId(R.color.transparent)
                .setDefulItemClickListener(new WeakItemClickListener(this))
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {// 取消
                        baseFragmentDialog.dismiss();
                    }
                }).setDimAmount(0).setAnimStyle(0).setGravity(Gravity.TOP)
                .show(getSupportFragmentManager());

    }

    /**
     * Holds the activity through a WeakReference so the dialog does not keep it alive, and ignores
     * clicks once it is gone or finishing.
     */
    private static class WeakItemClickListener implements CommonFragmentDialog.DefulItemClickListener {
        private WeakReference<XiaoXueSelClassAct> activityRef;

        public WeakItemClickListener(XiaoXueSelClassAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(int postion, Object data, BaseFragmentDialog dialog) {
            XiaoXueSelClassAct activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The dialog closes before the grade switch so the list redraw happens with the popup
            // gone.
            dialog.dismiss();
            activity.selectClass(postion);
        }

    }

    private void selectClass(int which) {
        // A negative index or a re-pick of the current grade returns early, leaving the class list
        // and its ticks unchanged.
        if (which < 0 || which == getPresenter().getSelectedGradeIndex()) {
            return;
        }
        getPresenter().setSelectedGradeIndex(which);
        // The index is stored on the presenter before selectGrade loads the classes for it.
        getPresenter().selectGrade(which);
        WinChoosableItem winProvince = getPresenter().getGradeItems().get(which);
        showGradeName(winProvince.getName());
        // Select-all is cleared because the new grade starts with nothing ticked.
        cbAllClass.setChecked(false);
    }

    /**
     * 请求权限
     */
    private void requestStoragePermission() {
        // Request code 9 is the one both permission callbacks below check for.
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading starts only if every permission in STORAGE_PERMISSIONS was granted in this
        // result.
        if (requestCode == 9 && perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            if (category == 7 || category == 8) {
                getPresenter().loadSelectedGrade(orgCode, category);
            } else {
                getPresenter().loadGradeList(null);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after each denial until the user grants or permanently denies, after which no
        // data is ever loaded.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            requestStoragePermission();
    }
}
