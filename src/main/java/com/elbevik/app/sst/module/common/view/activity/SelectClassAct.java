/*
 * Lets the user pick classes or students from a list and hands the choice back to the launching
 * activity or fragment. createPresenter gathers account details and intent options, initView sets
 * up the header and asks the presenter to load one of four list kinds chosen by selectType, and
 * the presenter answers through showClasses, showContentOrEmpty and updateSelectAllVisibility. In
 * multi-select mode taps toggle items and a select-all row, and the header confirm button returns
 * the presenter-built selection under EXTRA_CHOOSE_DATAS; in single-select mode a tap returns
 * immediately, except for the all-students type.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.common.presenter.ClassSelectContract;
import com.elbevik.app.sst.module.common.presenter.ClassSelectPresenter;
import com.elbevik.app.sst.module.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.ClassListAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.Serializable;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

//! 选择班级或学生
public class SelectClassAct extends BaseAppMVPActivity<ClassSelectPresenter> implements ClassSelectContract.ClassSelectView {
    /**
     * Launch option keys; EXTRA_CHOOSE_DATAS carries the preselected list in and the chosen items
     * back out.
     */
    public static final String EXTRA_IS_MULTI_SELECT = "extra.isMultiSelect";
    public static final String EXTRA_IS_ALL_SHOW = "extra.isAllShow";
    public static final String EXTRA_SELECT_TYPE = "extra.selectType";
    public static final String EXTRA_CHOOSE_DATAS = "extra.chooseDatas";
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_SELECT_ID = "extra.selectId";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.ib_head_back)
    ImageButton ibBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;
    @BindView(R.id.btn_head_right)
    Button btnRight;
    @BindView(R.id.layout_select_class_all)
    View layoutSelectAll;
    @BindView(R.id.checkBox)
    CheckBox cbAllClass;
    private ClassListAdapter adapter;
    private String userId, schoolId, gradeId;
    private int attendanceType;
    private String selectType;
    private String title;
    /**
     * Holds the checkbox state read just before a select-all click flips it.
     */
    private boolean allChecked;
    private boolean multiSelect = true; // 单选|多选
    private boolean allShow = true; // 是否显示全选框

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The confirm button exists only in multi-select mode, since single-select returns on tap.
        btnRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        btnRight.setText(getString(R.string.common_sure_text));
        tvTitle.setText(title);
        adapter.setMultiSelect(multiSelect);
        layoutSelectAll.setVisibility(allShow ? View.VISIBLE : View.GONE);
        cbAllClass.setText(getString(R.string.attendance_all_class));

        // Offline, the select-all row is hidden and a retry view is shown; retry reloads only if
        // the network is back, otherwise the tap does nothing.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            loadClasses();
        } else {
            layoutSelectAll.setVisibility(View.GONE);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isNetworkConnected(mAppContext)) {
                                loadClasses();
                            }
                        }
                    });
        }
    }

    private void loadClasses() {
        // Each known type starts a different presenter load, and its results arrive through
        // showClasses.
        if ("教师考勤".equals(selectType)) {// 教师考勤
            getPresenter().loadTeacherAttendanceClasses(schoolId);
        } else if ("学生考勤".equals(selectType)) {// 学生考勤
            getPresenter().loadStudentAttendanceClasses(userId, schoolId, attendanceType);
        } else if ("全部班级".equals(selectType)) {// 全部班级
            getPresenter().loadAllClasses(schoolId, userId);
        } else if ("全部学生".equals(selectType)) {// 全部学生
            // In student mode the select-all label is switched to its student wording before
            // loading.
            cbAllClass.setText(getString(R.string.attendance_all_student));
            getPresenter().loadAllStudents(gradeId, schoolId);
        } else {
            // An unknown or missing select type loads nothing and shows the empty state directly.
            mProgressLayout.showEmpty(AccountCache.isNewStyle(mAppContext) ? R.drawable.img_empty : R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text),
                    null);
        }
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
            public void onClick(View v) {
                Intent intent = new Intent();
                // Student mode requires at least one student and builds the result with
                // buildSelectedStudents; other modes require a class and use buildSelectedClasses.
                // An empty selection shows a toast and keeps the screen open.
                if ("全部学生".equals(selectType)) {
                    if (StringUtils.isEmpty(adapter.getSelectedItems())) {
                        showToast("请选择代请假学生");
                        return;
                    } else {
                        intent.putExtra(SelectClassAct.EXTRA_CHOOSE_DATAS, (Serializable) getPresenter().buildSelectedStudents(adapter.getSelectedItems()));
                    }
                } else {
                    if (StringUtils.isEmpty(adapter.getSelectedItems())) {
                        showToast(R.drawable.bg_prompt_tip, "请选择班级");
                        return;
                    } else {
                        intent.putExtra(SelectClassAct.EXTRA_CHOOSE_DATAS, (Serializable) getPresenter().buildSelectedClasses(adapter.getSelectedItems()));
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox before flipping it, then applies the flipped value to the
                // adapter. Example: an unchecked box becomes checked and the adapter is told to
                // check all.
                allChecked = cbAllClass.isChecked();
                cbAllClass.setChecked(!allChecked);
                adapter.setAllChecked(!allChecked);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new ClassListAdapter.ClassItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                WinChoosableItem item = getPresenter().getItems().get(adapterPosition);
                if (multiSelect) {
                    // Adapter selection follows the item's state before the flip, then the item's
                    // own flag is toggled, keeping the two in step.
                    if (!item.isChecked()) {
                        adapter.selectItem(adapterPosition);
                    } else {
                        adapter.unselectItem(adapterPosition);
                    }
                    item.setChecked(!item.isChecked());

                    // Select-all is ticked only when every item is selected, e.g. choosing the
                    // third of three items ticks it and deselecting any one clears it.
                    if (getPresenter().getItems().size() == adapter.getSelectedItems().size()) {
                        cbAllClass.setChecked(true);
                    } else {
                        cbAllClass.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // In single-select the student type returns nothing on tap; other types return
                    // the presenter-built single selection and close.
                    if (!"全部学生".equals(selectType)) {
                        Intent intent = new Intent();
                        intent.putExtra(SelectClassAct.EXTRA_CHOOSE_DATAS, getPresenter().buildSingleSelection(item));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    /**
     * The result arrives in the calling activity's onActivityResult under requestCode.
     */
    public static void start(Activity activity, boolean isMultiSelect, boolean isAllSelectEnabled,
                             String title, String selectType, String selectId,
                             List<GrowPathSelectClass> data, int requestCode) {
        Intent intent = new Intent(activity, SelectClassAct.class);
        intent.putExtra(EXTRA_IS_MULTI_SELECT, isMultiSelect);
        intent.putExtra(EXTRA_IS_ALL_SHOW, isAllSelectEnabled);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        intent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) data);
        activity.startActivityForResult(intent, requestCode);
    }

    //! 从fragment跳转
    public static void startFromFragment(Fragment fragment, boolean isMultiSelect, boolean isAllSelectEnabled,
                                         String title, String selectType, String selectId,
                                         List<GrowPathSelectClass> data, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectClassAct.class);
        intent.putExtra(EXTRA_IS_MULTI_SELECT, isMultiSelect);
        intent.putExtra(EXTRA_IS_ALL_SHOW, isAllSelectEnabled);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        intent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) data);
        // Using the fragment's own startActivityForResult routes the result to that fragment
        // rather than its host activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showClasses() {
        // The first load creates the adapter over the presenter's item list and wires up the
        // RecyclerView; later loads only refresh it.
        if (adapter == null) {
            adapter = new ClassListAdapter(this, getPresenter().getItems(), multiSelect);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void checkAllClasses() {
        cbAllClass.setChecked(true);
    }

    @Override
    public void updateItems(List<WinChoosableItem> items) {
        adapter.updateData(items);
    }

    public ClassSelectPresenter createPresenter() {
        // Account values are read here along with the launch extras, and loadClasses passes them
        // to the presenter.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        attendanceType = AccountCache.getAttendanceType(mAppContext);
        String selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        selectType = getIntent().getStringExtra(SelectClassAct.EXTRA_SELECT_TYPE);
        // Both flags default to true when the caller omits them.
        multiSelect = getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT, true);
        allShow = getIntent().getBooleanExtra(EXTRA_IS_ALL_SHOW, true);
        // Preselected items from the caller are passed to the presenter together with selectId.
        List<GrowPathSelectClass> chooseDatas = (List<GrowPathSelectClass>) getIntent().getSerializableExtra(EXTRA_CHOOSE_DATAS);
        return new ClassSelectPresenter(this, mAppContext, chooseDatas, selectId);
    }

    @Override
    public void showContentOrEmpty() {
        // With no items the select-all row is hidden along with the list, so an empty screen never
        // offers select-all.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            layoutSelectAll.setVisibility(View.GONE);
            mProgressLayout.showEmpty(AccountCache.isNewStyle(mAppContext) ? R.drawable.img_empty : R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text),
                    null);
        }
    }

    @Override
    public void updateSelectAllVisibility() {
        // Select-all shows only when there are items and the caller allowed it.
        if (adapter.getItemCount() > 0) {
            if (allShow) {
                layoutSelectAll.setVisibility(View.VISIBLE);
            } else {
                layoutSelectAll.setVisibility(View.GONE);
            }
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStoragePermissionRequired() {
        // Lets the presenter trigger the storage permission request.
        requestStoragePermission();
    }

    public void requestStoragePermission() {
        // Request code 9 is the value both permission callbacks check.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Re-requests after a plain denial, but stops once any permission is permanently denied.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
