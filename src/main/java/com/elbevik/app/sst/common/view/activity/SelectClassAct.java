/*
 * Lists classes or students for picking in single- or multi-select mode and returns the picks as
 * the activity result. createPresenter reads the launch extras and account ids, and the presenter
 * owns the item list that the adapter displays. The selectType string chooses which presenter load
 * call fills that list, and the view callbacks create or refresh the adapter and switch between
 * content and empty states. In multi-select the confirm button returns every checked item as
 * converted by the presenter. In single-select, tapping an item returns it at once, except in the
 * student mode.
 */
package com.elbevik.app.sst.common.view.activity;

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
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.R2;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.contact.ClassChooseContract;
import com.elbevik.app.sst.common.contact.ChooseClassPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.view.adapter.WinChoosableAdapter;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

/**
 * Implements ClassChooseContract.View2 so ChooseClassPresenter can drive loading, empty and
 * selection-change states on this screen.
 */
public class SelectClassAct extends BaseAppMVPActivity<ChooseClassPresenter> implements ClassChooseContract.View2 {

    @BindView(R2.id.ib_back)
    ImageButton ibBack;
    @BindView(R2.id.cb_all_class)
    CheckBox cbAllClass;
    @BindView(R2.id.layout_select_all)
    View layoutSelectAll;

    @BindView(R2.id.mProgressLayout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.btn_right)
    Button btnRight;

    private WinChoosableAdapter adapter;

    /**
     * Extra keys shared by both launchers and createPresenter; EXTRA_CHOOSE_DATAS is also the key
     * for the returned selection.
     */
    public static final String EXTRA_IS_MULTI_SELECT = "extra.isMultiSelect";
    public static final String EXTRA_IS_ALL_SHOW = "extra.isAllShow";
    public static final String EXTRA_SELECT_TYPE = "extra.selectType";

    public static final String EXTRA_CHOOSE_DATAS = "extra.chooseDatas";
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_SELECT_ID = "extra.selectId";
    /**
     * Both default to true; createPresenter overwrites them from the intent with the same
     * defaults.
     */
    private boolean isMultiSelect = true;
    private boolean isAllShow = true;
    private String title, selectType, userId, schoolId, gradeId;
    /**
     * Holds the select-all box state from before the latest tap, so the handler can apply its
     * opposite.
     */
    private boolean allChecked;
    private int roleType;

    @Override
    public ChooseClassPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * chooseItems is cast to Serializable, so the runtime list must implement it or the cast
     * throws.
     */
    public static void start(Activity activity, boolean isMultiSelect, boolean isAllShow, String title, String selectType, String selectId, List<WinChooseClass> chooseItems, int requestCode) {
        Intent intent = new Intent(activity, SelectClassAct.class);
        intent.putExtra(EXTRA_IS_MULTI_SELECT, isMultiSelect);
        intent.putExtra(EXTRA_IS_ALL_SHOW, isAllShow);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        intent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) chooseItems);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launching from the fragment sends the result to that fragment rather than to its host
     * activity.
     */
    public static void startFromFragment(Fragment fragment, boolean isMultiSelect, boolean isAllShow, String title, String selectType, String selectId, List<WinChooseClass> chooseItems, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectClassAct.class);
        intent.putExtra(EXTRA_IS_MULTI_SELECT, isMultiSelect);
        intent.putExtra(EXTRA_IS_ALL_SHOW, isAllShow);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        intent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) chooseItems);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The confirm button appears only in multi-select, because single-select returns on the
        // item tap.
        btnRight.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        btnRight.setText(getString(R.string.common_sure_text));
        tvTitle.setText(title);
        // adapter must already exist at this point; it is only created in onLoadStart.
        adapter.setCheckMode(isMultiSelect);
        layoutSelectAll.setVisibility(isAllShow ? View.VISIBLE : View.GONE);

        cbAllClass.setText(getString(R.string.attendance_all_class));

        if (AppUtils.isNetworkConnected(mAppContext)) {
            loadData();
        } else {
            // When offline, select-all is hidden and an error with a retry action is shown; retry
            // reloads only if the network is back.
            layoutSelectAll.setVisibility(View.GONE);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppUtils.isNetworkConnected(mAppContext)) {
                                loadData();
                            }
                        }
                    });
        }
    }

    private void loadData() {
        // Literal.equals keeps a null selectType from throwing; a null or unknown type falls
        // through to the empty state. The student mode also relabels the select-all box before
        // loading.
        if ("教师考勤".equals(selectType)) {
            getPresenter().loadClassList(schoolId);
        } else if ("学生考勤".equals(selectType)) {
            getPresenter().loadMemberPage(userId, schoolId, roleType);
        } else if ("全部班级".equals(selectType)) {
            getPresenter().loadClassMembers(schoolId, userId);
        } else if ("全部学生".equals(selectType)) {
            cbAllClass.setText(getString(R.string.attendance_all_student));
            getPresenter().selectItem(gradeId, schoolId);

        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text),
                    null);
        }
    }

    @Override
    protected void initEvent() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectClassAct.this.finish();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Student mode warns with its own message when nothing is chosen and converts
                // picks to personal entries; every other mode converts them to classes.
                if ("全部学生".equals(selectType)) {
                    if (StringUtils.isEmpty(adapter.getSelectedItems())) {
                        showToast("请选择代请假学生");
                        return;
                    }
                    intent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) getPresenter().convertToPersonals(adapter.getSelectedItems()));
                } else {
                    if (StringUtils.isEmpty(adapter.getSelectedItems())) {
                        showToast(R.drawable.bg_prompt_tip, "请选择班级");
                        return;
                    }
                    intent.putExtra(EXTRA_CHOOSE_DATAS, (Serializable) getPresenter().convertToClasses(adapter.getSelectedItems()));
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old box state is read before it is flipped: an unchecked box gives
                // allChecked false, so the box and every item become checked.
                allChecked = cbAllClass.isChecked();
                cbAllClass.setChecked(!allChecked);
                adapter.selectAll(!allChecked);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemCheckListener(new WinChoosableAdapter.ItemCheckListener() {
            @Override
            public void onItemToggled(int position) {
                // The item comes from the presenter's list, the same list the adapter was built
                // on, so the position lines up.
                WinChoosableItem item = getPresenter().getItems().get(position);
                if (isMultiSelect) {
                    if (!item.isChecked()) {
                        adapter.selectItem(position);
                    } else {
                        adapter.deselectItem(position);
                    }

                    // The flag flips only after the branch above has read its old value.
                    item.setChecked(!item.isChecked());

                    // Select-all is ticked only when every item is selected, for example 4 of 4; 3
                    // of 4 clears it.
                    if (getPresenter().getItems().size() == adapter.getSelectedItems().size()) {
                        cbAllClass.setChecked(true);
                    } else {
                        cbAllClass.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // In single-select the tapped item is returned at once, except in student
                    // mode, where the tap returns nothing.
                    if (!"全部学生".equals(selectType)) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_CHOOSE_DATAS, getPresenter().convertToClass(item));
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

    @Override
    public void onLoadStart() {
        // The first call builds the adapter, layout manager and divider around the presenter's
        // list; later calls only refresh it.
        if (adapter == null) {
            adapter = new WinChoosableAdapter(this, getPresenter().getItems(), isMultiSelect);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showEmpty() {
        cbAllClass.setChecked(true);
    }

    @Override
    public void showChoosableItems(List<WinChoosableItem> chooseItems) {
        // Passes the presenter's preselected items to the adapter so they show as checked.
        adapter.setSelectedItems(chooseItems);
    }

    public ChooseClassPresenter createPresenter() {
        // The account ids are read before the extras; loadData passes them to the presenter calls.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        gradeId = AccountCache.getClassCode(mAppContext);
        roleType = AccountCache.getUserType(mAppContext);
        String selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        selectType = getIntent().getStringExtra(EXTRA_SELECT_TYPE);
        isMultiSelect = getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT, true);
        isAllShow = getIntent().getBooleanExtra(EXTRA_IS_ALL_SHOW, true);
        // Unchecked cast of the preselected classes; it is null when the extra is absent, and it
        // is passed to the presenter together with selectId.
        List<WinChooseClass> chooseClasses = (List<WinChooseClass>) getIntent().getSerializableExtra(EXTRA_CHOOSE_DATAS);
        return new ChooseClassPresenter(this, mAppContext, chooseClasses, selectId);
    }

    @Override
    public void refreshList() {
        // An empty list also hides select-all before showing the empty state.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            layoutSelectAll.setVisibility(View.GONE);
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onSelectChanged() {
        if (adapter.getItemCount() > 0) {
            // Select-all is shown only when there are items and the caller asked for it through
            // isAllShow.
            if (isAllShow) {
                layoutSelectAll.setVisibility(View.VISIBLE);
            } else {
                layoutSelectAll.setVisibility(View.GONE);
            }
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubmitSuccess() {
        requestStoragePermission();
    }

    public void requestStoragePermission() {
        // Uses request code 9, the code the grant callback below checks.
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only on request code 9 with the full storage permission set granted.
        if (requestCode == 9) {
            if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {

            }
        }
    }

}
