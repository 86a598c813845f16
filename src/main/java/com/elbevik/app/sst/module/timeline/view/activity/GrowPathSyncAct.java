/*
 * Lets the user choose where a grow-path record is synced: the school or garden space, the class
 * space, the personal space, or specific classes picked from a list. initView reads account
 * settings and intent extras, then initCheckBoxes sets labels, visibility and initial checks from
 * them. In one personal-mode case it asks GrowPathSyncPresenter for the class list, which returns
 * through onClassListLoaded, refreshAdapter and getClassList. The confirm button builds a display
 * string and a share code ("2", "1" or "0"), then returns them with the checkbox states and the
 * selected classes as the activity result. Checkbox listeners keep the checked flags in step and
 * allow only one choice in merge mode or when the screen is opened from class photo publishing.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.mvp.BasePresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathSyncContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathSyncPresenter;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathClassAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GrowPathSyncAct extends BaseAppMVPActivity
        implements GrowPathSyncContract.SyncView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.layout_school)
    RelativeLayout layoutSchool;
    @BindView(R.id.cbSchool)
    CheckBox cbSchool;
    @BindView(R.id.layout_class)
    RelativeLayout layoutClass;
    @BindView(R.id.cbClass)
    CheckBox cbClass;
    @BindView(R.id.layout_personal)
    RelativeLayout layoutPersonal;
    @BindView(R.id.cbPersonal)
    CheckBox cbPersonal;

    /**
     * Taken from the "isPersonal" extra, default false; it picks the visibility rules and the
     * share code in personal mode.
     */
    private boolean personalMode;
    /**
     * Set only when the feature is off and personalMode is true; it makes the school and class
     * checkboxes exclude each other.
     */
    private boolean mergeMode;//是否是合并空间模式：名称更为校园与班级空间
    /**
     * Mirror the three checkboxes. They start from the intent extras, the listeners update them,
     * and they are read back from the boxes just before the result is built.
     */
    private boolean schoolChecked, classChecked, personalChecked;
    /**
     * True unless the caller passes "isFirstSync" false; when true, every loaded class starts
     * checked.
     */
    private boolean firstSync;
    /**
     * Value of the "from" extra. contains is called on it with no null check, so callers must
     * supply it.
     */
    private String fromPage;
    /**
     * Replaced in initView by the "syncCode" extra; onClassListLoaded uses only its size.
     */
    private ArrayList<String> syncCodes = new ArrayList<>();

    private int gradeType;
    /**
     * Account settings. In the class-photo branch a value of 0 relabels and shows a checkbox; in
     * the normal branch, with the feature on, a schoolSetting of 1 hides the school row.
     */
    private int schoolSetting, classSetting;
    /**
     * Used only when the feature is off: a value of 1 hides the school or class row.
     */
    private int hideSchool, hideClass;

    /**
     * Share code in the result: "2" for school, "1" for class, "0" for personal, as the confirm
     * branches set it. It defaults to "2", and the class-photo branch overwrites it from the
     * "share" extra.
     */
    private String shareWhere = "2";
    /**
     * Display text built on confirm from the labels of the chosen boxes or the names of the chosen
     * classes.
     */
    private StringBuilder syncContent = new StringBuilder();
    /**
     * Filled on confirm with the checked adapter items and returned as the "selectClassList"
     * extra.
     */
    private ArrayList<GrowPathClassList> selectedClasses = new ArrayList<>();

    private String userSchoolId;
    private String userGardenId;
    private int userRole;

    private GrowPathClassAdapter adapter;
    private GrowPathClassList classList;
    private GrowPathClassList sharedClassList;
    private GrowPathClassList checkedClassList;

    /**
     * Read once in initView; when true, the other visibility and share-code rules below apply.
     */
    private boolean featureEnabled;

    @Override
    public BasePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_sync;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        userSchoolId = AccountCache.getUserSchoolId(mAppContext);
        userGardenId = AccountCache.getUserGardenId(mAppContext);
        userRole = AccountCache.getUserType(mAppContext);

        schoolSetting = AccountCache.getSchoolSetting(mAppContext);
        classSetting = AccountCache.getClassSetting(mAppContext);
        hideSchool = AccountCache.getHideSchool(mAppContext);
        hideClass = AccountCache.getHideClass(mAppContext);

        // Must be read before initCheckBoxes runs, because both the layout branches and the
        // confirm logic depend on it.
        featureEnabled = AppConfig.isFeatureEnabled(GrowPathSyncAct.this);

        personalMode = getIntent().getBooleanExtra("isPersonal", false);
        firstSync = getIntent().getBooleanExtra("isFirstSync", true);
        fromPage = getIntent().getStringExtra("from");

        gradeType = AccountCache.getGradeType(mAppContext);

        // Overwrites the empty list set at the field. If the extra is missing, this is null.
        syncCodes = (ArrayList<String>) getIntent().getSerializableExtra("syncCode");
        schoolChecked = getIntent().getBooleanExtra("isSchoolCheck", true);
        classChecked = getIntent().getBooleanExtra("isClassCheck", true);
        personalChecked = getIntent().getBooleanExtra("isPersonalCheck", true);

        // Uses the garden-specific title only for kindergarten accounts when the screen is not
        // opened from class photo publishing.
        if (!fromPage.contains("ClassPhotoPublish") && AccountCache.isKindergarten(mAppContext)) {
            tvHeadTitle.setText(getString(R.string.time_line_skyk));
        } else {
            tvHeadTitle.setText(getString(R.string.time_line_sync));
        }

        btnHeadRight.setText(getString(R.string.common_sure_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        // Runs last because it needs every extra and setting read above.
        initCheckBoxes();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        cbSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In single-choice mode, checking school unchecks class and personal. Those
                // setChecked calls fire the other listeners, which set their flags to false.
                // Unchecking school does not change the other boxes.
                if (mergeMode || fromPage.contains("ClassPhotoPublish")) {//合并模式或班级相册发布时只能单选
                    if (isChecked) {
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(false);
                    }
                }
                schoolChecked = isChecked;
            }
        });

        cbClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same single-choice rule as the school box, with class as the chosen box.
                if (mergeMode || fromPage.contains("ClassPhotoPublish")) {
                    if (isChecked) {
                        cbSchool.setChecked(false);
                        cbPersonal.setChecked(false);
                    }
                }
                classChecked = isChecked;
            }
        });

        cbPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The personal box has no single-choice rule, so checking it does not clear school or
            // class.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                personalChecked = isChecked;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the class inside the adapter's own list and redraws. Rows exist only
                // after refreshAdapter has made the adapter.
                GrowPathClassList classInfo = getClassList().get(position);
                classInfo.setChecked(!classInfo.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Ignores taps that come too soon after the last one, so a double tap cannot confirm
        // twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back://返回
                finish();
                break;
            case R.id.btn_head_right://确定同步
                // Class-photo publishing allows one target, with school first, then class, then
                // personal. For example, if both school and class are checked, the code is "2" and
                // only the school box stays checked. The setChecked calls make the boxes match the
                // chosen code, so the flags read back after this branch agree with shareWhere.
                if (fromPage.contains("ClassPhotoPublish")) {//发布班级相册
                    if (schoolChecked) {
                        syncContent.append(cbSchool.getText().toString() + " ");
                        shareWhere = "2";
                        cbSchool.setChecked(true);
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(false);
                    } else if (classChecked) {
                        syncContent.append(cbClass.getText().toString() + " ");
                        shareWhere = "1";
                        cbSchool.setChecked(false);
                        cbClass.setChecked(true);
                        cbPersonal.setChecked(false);
                    } else {
                        // With neither school nor class checked, the display text is a single
                        // space and the code is "0".
                        syncContent.append(" ");
                        shareWhere = "0";
                        cbSchool.setChecked(false);
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(true);
                    }
                } else {//普通成长记录

                    // Only checked boxes whose rows are visible count; hidden rows are ignored
                    // even if their checkbox is checked.
                    if (schoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {
                        syncContent.append(cbSchool.getText().toString() + " ");
                    }

                    if (classChecked && layoutClass.getVisibility() == View.VISIBLE) {
                        // The class label is appended with no separator after it.
                        syncContent.append(cbClass.getText().toString());
                    }

                    // When personal is checked and visible, its label is used. Otherwise the names
                    // of the checked classes in the list are used.
                    if (personalChecked && layoutPersonal.getVisibility() == View.VISIBLE) {
                        syncContent.append(cbPersonal.getText().toString());
                    } else {
                        if (adapter != null && adapter.getCount() > 0) {
                            StringBuilder className = new StringBuilder();
                            // Walks the adapter's items by position and collects those marked
                            // checked.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (getClassList().get(i).isChecked()) {
                                    selectedClasses.add(getClassList().get(i));
                                }
                            }
                            // One class gives its name alone; several are joined with commas, so
                            // A, B and C give "A,B,C". No checked classes add an empty string.
                            if (!StringUtils.isEmpty((Collection<?>) selectedClasses) && selectedClasses.size() == 1) {
                                className.append(selectedClasses.get(0).getName());
                            } else {
                                for (GrowPathClassList classInfo : selectedClasses) {
                                    className.append(classInfo.getName());
                                    if (selectedClasses.indexOf(classInfo) != selectedClasses.size() - 1) {
                                        className.append(",");
                                    }
                                }
                            }
                            syncContent.append(className.toString());
                        }
                    }

                    // A checked, visible school row always gives "2"; the branches below run only
                    // when that is not the case.
                    if (schoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {
                        shareWhere = "2";
                    } else if (featureEnabled) {

                        // With the feature on and not in personal mode, the code is always "1". In
                        // personal mode, gradeType 6 gives "0"; otherwise "1" is chosen if any
                        // listed class is checked, and the class box is checked to match so the
                        // returned isClassCheck agrees.
                        if (!personalMode) {
                            shareWhere = "1";
                        } else {
                            if (gradeType == 6) {
                                shareWhere = "0";
                            } else {
                                if (adapter.getCheckedCount() > 0) {
                                    shareWhere = "1";
                                    cbClass.setChecked(true);
                                } else {
                                    cbClass.setChecked(false);
                                    shareWhere = "0";
                                }
                            }
                        }
                    } else {
                        // With the feature off, the code follows the class row: checked and
                        // visible gives "1", anything else "0".
                        if (classChecked && layoutClass.getVisibility() == View.VISIBLE) {
                            shareWhere = "1";
                        } else {
                            shareWhere = "0";
                        }
                    }
                }

                // Reads the boxes again because the branches above may have changed them in code.
                schoolChecked = cbSchool.isChecked();
                classChecked = cbClass.isChecked();
                personalChecked = cbPersonal.isChecked();

                Intent intent = new Intent();
                intent.putExtra("isSchoolCheck", schoolChecked);
                intent.putExtra("isClassCheck", classChecked);
                intent.putExtra("isPersonalCheck", personalChecked);
                intent.putExtra("growingShareWhere", shareWhere);
                intent.putExtra("syncContent", syncContent.toString());
                intent.putExtra("selectClassList", selectedClasses);
                // Tells the caller that later openings are no longer the first sync, so saved
                // states are used.
                intent.putExtra("isFirstSync", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initCheckBoxes() {
        // Kindergarten accounts get the garden label; others get the school label.
        cbSchool.setText(AccountCache.isKindergarten(mAppContext) ? getString(R.string.common_garden_space) : getString(R.string.common_shcool_space));
        cbSchool.setChecked(schoolChecked);
        cbClass.setChecked(classChecked);
        cbPersonal.setChecked(personalChecked);

        if (fromPage.contains("ClassPhotoPublish")) {//发布班级成长相册同步
            // The "share" extra replaces the default code. A switch on a null String throws, so
            // class-photo callers must pass it.
            shareWhere = getIntent().getStringExtra("share");
            layoutPersonal.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            // With the setting at 0, the school box is relabelled as the combined school-and-class
            // space and shown.
            if (schoolSetting == 0) {
                cbSchool.setText(AccountCache.isKindergarten(mAppContext) ? getString(R.string.common_garden_and_class_space) : getString(R.string.common_school_and_class_space));
                cbSchool.setVisibility(View.VISIBLE);
            }
            if (classSetting == 0) {
                cbClass.setText(getString(R.string.common_class_space));
                cbClass.setVisibility(View.VISIBLE);
            }

            // Checks exactly the box matching the code; any other value keeps the checks from the
            // extras.
            switch (shareWhere) {
                case "2":
                    cbSchool.setChecked(true);
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(false);
                    break;
                case "1":
                    cbSchool.setChecked(false);
                    cbClass.setChecked(true);
                    cbPersonal.setChecked(false);
                    break;
                case "0":
                    cbSchool.setChecked(false);
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(true);
                    break;
            }
        } else {//普通成长纪录同步
            if (featureEnabled) {
                // Outside personal mode, only the school row can show, and it hides when
                // schoolSetting is 1.
                if (!personalMode) {
                    layoutClass.setVisibility(View.GONE);
                    if (schoolSetting == 1) {
                        layoutSchool.setVisibility(View.GONE);
                    }
                } else {
                    // In personal mode, the personal and class rows are hidden and classes are
                    // picked from the list. The list is loaded only when gradeType is not 6 and
                    // classSetting is 0.
                    layoutPersonal.setVisibility(View.GONE);
                    layoutClass.setVisibility(View.GONE);
                    if (gradeType == 6) {
                        if (schoolSetting == 1) {
                            layoutSchool.setVisibility(View.GONE);
                        }
                    } else {
                        if (schoolSetting == 1) {
                            layoutSchool.setVisibility(View.GONE);
                        }
                        if (classSetting == 0) {
                            ((GrowPathSyncPresenter) getPresenter()).loadClassList(userGardenId, userSchoolId, userRole);
                        }
                    }
                }
            } else {
                // With the feature off, personal mode turns on merge mode and relabels the school
                // box as the combined space. The personal row is always hidden in this branch.
                if (personalMode) {
                    mergeMode = true;
                    cbSchool.setText(AccountCache.isKindergarten(mAppContext) ? getString(R.string.common_garden_and_class_space) : getString(R.string.common_school_and_class_space));
                }
                if (hideSchool == 1) {
                    layoutSchool.setVisibility(View.GONE);
                }
                if (hideClass == 1) {
                    layoutClass.setVisibility(View.GONE);
                }
                layoutPersonal.setVisibility(View.GONE);
            }

        }
    }


    public GrowPathSyncPresenter createPresenter() {
        return new GrowPathSyncPresenter(this);
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter around getClassList(), which at that moment returns a
        // new empty list because the adapter is still null. Later calls only redraw.
        if (adapter == null) {
            adapter = new GrowPathClassAdapter(GrowPathSyncAct.this, getClassList());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingState() {
        // Shows the loading indicator only while no class has been loaded, so reloads over
        // existing rows do not block the screen.
        if (getClassList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmptyTip() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void onClassListLoaded(List<GrowPathClassList> classInfos) {
        // Sets check states before adding: on the first sync all classes are checked. On later
        // syncs, no saved codes unchecks all, and a code count equal to the class count checks
        // all; for example, 3 codes and 3 classes checks all. Any other count leaves the states as
        // they arrived.
        if (!StringUtils.isEmpty((Collection<?>) classInfos) && classInfos.size() > 0) {
            if (!firstSync) {
                if (syncCodes.size() == 0) {
                    for (GrowPathClassList info : classInfos) {
                        info.setChecked(false);
                    }
                } else {
                    if (syncCodes.size() == classInfos.size()) {
                        for (GrowPathClassList info : classInfos) {
                            info.setChecked(true);
                        }
                    }
                }
            } else {//选中所有班级
                for (GrowPathClassList info : classInfos) {
                    info.setChecked(true);
                }
            }
            adapter.addAll(classInfos);
        }
    }

    @Override
    public List<GrowPathClassList> getClassList() {
        // With no adapter yet, a new empty list comes back on each call, so changes made to it are
        // not kept.
        return adapter != null ? adapter.dataList : new ArrayList<GrowPathClassList>();
    }
}
