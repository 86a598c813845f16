/*
 * Lets the user choose where a post is synced, among school space, class space, personal space and
 * individual classes, and returns that choice to the caller. initView reads account values from
 * AccountCache and AccountCache2 and the caller's extras. setupCheckBoxes then uses them to set
 * labels, hide rows and, in one case, ask the presenter for classes. The presenter answers through
 * initClassList, showClassesLoading, showClasses and clearSelection, which fill the list adapter.
 * When the user confirms, onClick builds a display string and a share code of "2", "1" or "0" from
 * the boxes, the visible rows and the selected classes, puts them in a result intent and finishes.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.app.Activity;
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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.trends.presenter.ClassSelectContract;
import com.elbevik.app.sst.trends.presenter.ClassSelectPresenter;
import com.elbevik.app.sst.trends.view.adapter.ClassSyncAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 同步范围选择activity（学校、班级、个人空间及班级列表）
 */
public class TrendsSyncAct extends BaseAppMVPActivity<ClassSelectPresenter> implements ClassSelectContract.ClassSelectView {
    /**
     * Filled from AccountCache.getUserType and passed as the third argument of queryClasses.
     */
    private int schoolId;
    private String userId;
    /**
     * Filled from AccountCache.getSchoolCode and passed as the first argument of queryClasses.
     */
    private String token;
    /**
     * Filled from getJsbjCount. A value of 0 shows the class box for ClassPhotoPublish callers and
     * allows the class query in the tablet personal path.
     */
    private int classState;
    private String from;
    /**
     * Filled from getIdentity; the value 6 skips the class query and forces code "0" in the tablet
     * personal path.
     */
    private int accountType;
    /**
     * The three flags below mirror the checkboxes. The listeners update them, and they are re-read
     * from the boxes before the result is sent.
     */
    private boolean schoolChecked;
    private boolean classChecked;
    private boolean personalChecked;
    private ClassSyncAdapter adapter;
    /**
     * Replaced in initView by the caller's "syncCode" extra; showClasses only compares its size.
     */
    private ArrayList<String> syncCodes = new ArrayList<>();
    /**
     * Share code returned to the caller. The branches set "2" when school is chosen, "1" for class
     * and "0" otherwise.
     */
    private String growingShareWhere = "2";
    /**
     * Only appended to on confirm, which finishes the activity right away, so the text is built
     * once per screen.
     */
    private StringBuilder syncContent = new StringBuilder();
    /**
     * Filled on confirm with the adapter items whose selected flag is set, then returned as
     * "selectClassList".
     */
    private ArrayList<WinChooseClass> selectedClasses = new ArrayList<>();
    private boolean isFirstSync;
    /**
     * Set from AppConfig.isTabletDevice and used to choose the visibility and share-code branches.
     */
    private boolean isSpecialUser;
    private boolean isPersonal;

    /**
     * 为true时学校与班级选项互斥
     */
    private boolean personalSyncMode;
    /**
     * Hide flags read from AccountCache2; a value of 1 hides the school or class row on the
     * non-tablet path.
     */
    private int schoolHideFlag;
    private int classHideFlag;
    private int schoolState;

    @BindView(R.layout.act_main_frame)
    Button btnHeadRight;
    @BindView(R.layout.act_visitors_search)
    CheckBox cbClass;
    @BindView(R.layout.homework_list_item_pubulished_mission_detail_sound)
    ImageButton ibHeadBack;
    @BindView(R.layout.leave_recycler_item_face)
    RelativeLayout layoutPersonal;
    @BindView(R.layout.leave_realplay_layout_control)
    RelativeLayout layoutClass;
    @BindView(R.layout.list_item_classroom)
    RelativeLayout layoutSchool;
    @BindView(2131493600)
    TextView tvHeadTitle;
    @BindView(com.elbevik.app.sst.trends.R.layout.act_xiaoxue_growpath_publish)
    CheckBox cbSchool;
    @BindView(com.elbevik.app.sst.trends.R.layout.act_webview)
    CheckBox cbPersonal;
    @BindView(com.elbevik.app.sst.trends.R.layout.list_item_xiaoxue_space_userinfo)
    ListView listView;

    @Override
    public ClassSelectPresenter injectDependencies() {
        // Each call builds a new presenter bound to this view.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.trends.R.layout.act_growpath_sync;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        // Every account value and extra is read before setupCheckBoxes at the end of this method,
        // because its branches depend on all of them.
        userId = AccountCache.getUserId(mAppContext);
        token = AccountCache.getSchoolCode(mAppContext);
        schoolId = AccountCache.getUserType(mAppContext);
        schoolState = AccountCache2.getJsqxCount(mAppContext);
        classState = AccountCache2.getJsbjCount(mAppContext);
        schoolHideFlag = AccountCache2.getJzqxCount(mAppContext);
        classHideFlag = AccountCache2.getJzbjCount(mAppContext);
        isSpecialUser = AppConfig.isTabletDevice(this);

        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        // Defaults of true mean that a caller passing no extras gets every box checked and every
        // fetched class preselected.
        isFirstSync = getIntent().getBooleanExtra("isFirstSync", true);
        from = getIntent().getStringExtra("from");
        accountType = AccountCache.getIdentity(mAppContext);
        syncCodes = (ArrayList<String>) getIntent().getSerializableExtra("syncCode");
        schoolChecked = getIntent().getBooleanExtra("isSchoolCheck", true);
        classChecked = getIntent().getBooleanExtra("isClassCheck", true);
        personalChecked = getIntent().getBooleanExtra("isPersonalCheck", true);

        // A "from" value containing ClassPhotoPublish switches this screen into single-choice mode
        // here, in the listeners and on confirm.
        if (from.contains("ClassPhotoPublish")) {
            tvHeadTitle.setText(getString(com.elbevik.app.sst.trends.R.string.time_line_sync));
        } else {
            tvHeadTitle.setText(getString(com.elbevik.app.sst.trends.R.string.time_line_skyk));
        }
        btnHeadRight.setText(getString(com.elbevik.app.sst.trends.R.string.common_sure_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        setupCheckBoxes();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        cbSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                // In personal sync mode or for ClassPhotoPublish, checking school unchecks class
                // and personal. Their listeners fire in turn, so for example classChecked becomes
                // false before schoolChecked becomes true. Unchecking affects no other box.
                if ((personalSyncMode || from.contains("ClassPhotoPublish")) && b) {
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(false);
                }
                schoolChecked = b;
            }
        });

        cbClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                // The same exclusivity applies from the class side; the personal box's listener
                // below enforces none.
                if ((personalSyncMode || from.contains("ClassPhotoPublish")) && b) {
                    cbSchool.setChecked(false);
                    cbPersonal.setChecked(false);
                }
                classChecked = b;
            }
        });

        cbPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                personalChecked = b;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                // The position indexes the adapter's data list directly, and the selected flag is
                // toggled in place before the list is redrawn.
                WinChooseClass item = getSelectedClasses().get(position);
                item.setSelected(!item.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({2131493107, 2131492939})
    public void onClick(View view) {
        // When FastClickUtils.isFastClick returns true, the click is ignored.
        if (!FastClickUtils.isFastClick()) {
            int id = view.getId();
            if (id == com.elbevik.app.sst.trends.R.id.ib_head_back) {
                finish();
            } else if (id == com.elbevik.app.sst.trends.R.id.btn_head_right) {
                // Single-choice mode picks exactly one destination with priority school, then
                // class, then personal. It forces the boxes to match, so the flags read back below
                // agree. For example, school unchecked and class checked give "1" and the class
                // label plus a space.
                if (from.contains("ClassPhotoPublish")) {
                    if (schoolChecked) {
                        syncContent.append(cbSchool.getText().toString() + " ");
                        growingShareWhere = "2";
                        cbSchool.setChecked(true);
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(false);
                    } else if (classChecked) {
                        syncContent.append(cbClass.getText().toString() + " ");
                        growingShareWhere = "1";
                        cbSchool.setChecked(false);
                        cbClass.setChecked(true);
                        cbPersonal.setChecked(false);
                    } else {
                        syncContent.append(" ");
                        growingShareWhere = "0";
                        cbSchool.setChecked(false);
                        cbClass.setChecked(false);
                        cbPersonal.setChecked(true);
                    }
                } else {
                    // Otherwise each row adds its label only when it is both checked and visible.
                    // School adds a trailing space, while class and personal add none.
                    if (schoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {
                        syncContent.append(cbSchool.getText().toString() + " ");
                    }
                    if (classChecked && layoutClass.getVisibility() == View.VISIBLE) {
                        syncContent.append(cbClass.getText().toString());
                    }
                    // If personal is chosen and visible, its label ends the text. If not, the
                    // names of the selected classes are joined with commas instead.
                    if (personalChecked && layoutPersonal.getVisibility() == View.VISIBLE) {
                        syncContent.append(cbPersonal.getText().toString());
                    } else {
                        if (adapter.getCount() > 0) {
                            StringBuilder builder = new StringBuilder();
                            // Indexes up to adapter.getCount into getSelectedClasses, which is the
                            // same data list that backs the adapter.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (getSelectedClasses().get(i).isSelected()) {
                                    selectedClasses.add(getSelectedClasses().get(i));
                                }
                            }
                            // One selected class gives just its name. The loop omits the comma
                            // after the last item, so A, B, C give "A,B,C" and no selection adds
                            // "".
                            if (!StringUtils.isEmpty(selectedClasses) && selectedClasses.size() == 1) {
                                builder.append(selectedClasses.get(0).getName());
                            } else {
                                for (WinChooseClass winChooseClass : selectedClasses) {
                                    builder.append(winChooseClass.getName());
                                    if (selectedClasses.indexOf(winChooseClass) != (selectedClasses.size() - 1)) {
                                        builder.append(",");
                                    }
                                }
                            }
                            syncContent.append(builder.toString());
                        }
                    }

                    // The share code is chosen separately from the text. A visible, checked school
                    // gives "2". On tablets, the non-personal path gives "1", account type 6 gives
                    // "0", and otherwise the result depends on whether the adapter has selected
                    // classes. On phones, a visible, checked class gives "1" and anything else
                    // gives "0".
                    if (schoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {
                        growingShareWhere = "2";
                    } else {
                        if (isSpecialUser) {
                            if (!isPersonal) {
                                growingShareWhere = "1";
                            } else {
                                if (accountType == 6) {
                                    growingShareWhere = "0";
                                } else {
                                    if (adapter.getSelectedCount() > 0) {
                                        growingShareWhere = "1";
                                        classChecked = true;
                                    } else {
                                        classChecked = false;
                                        growingShareWhere = "0";
                                    }
                                }
                            }
                        } else {
                            if (classChecked && layoutClass.getVisibility() == View.VISIBLE) {
                                growingShareWhere = "1";
                            } else {
                                growingShareWhere = "0";
                            }
                        }
                    }
                }
                // The flags are re-read from the boxes, so the returned states include any checks
                // forced in the single-choice branch.
                schoolChecked = cbSchool.isChecked();
                classChecked = cbClass.isChecked();
                personalChecked = cbPersonal.isChecked();
                Intent intent = new Intent();
                intent.putExtra("isSchoolCheck", schoolChecked);
                intent.putExtra("isClassCheck", classChecked);
                intent.putExtra("isPersonalCheck", personalChecked);
                intent.putExtra("growingShareWhere", growingShareWhere);
                intent.putExtra("syncContent", syncContent.toString());
                intent.putExtra("selectClassList", selectedClasses);
                // Returned as false. When showClasses sees false, it uses syncCodes instead of
                // preselecting every class.
                intent.putExtra("isFirstSync", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void setupCheckBoxes() {
        cbSchool.setText(getString(com.elbevik.app.sst.trends.R.string.common_shcool_space));
        // The initial states come from the caller's extras. The single-choice branch below may
        // override them from the "share" extra.
        cbSchool.setChecked(schoolChecked);
        cbClass.setChecked(classChecked);
        cbPersonal.setChecked(personalChecked);

        if (from.contains("ClassPhotoPublish")) {
            // In single-choice mode, the code comes from the "share" extra. A value other than
            // "2", "1" or "0" leaves the boxes as set above.
            growingShareWhere = getIntent().getStringExtra("share");
            layoutPersonal.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // A count of 0 makes the box visible with its label; school then reads as
            // school-and-class space.
            if (schoolState == 0) {
                cbSchool.setText(getString(com.elbevik.app.sst.trends.R.string.common_school_and_class_space));
                cbSchool.setVisibility(View.VISIBLE);
            }
            if (classState == 0) {
                cbClass.setText(getString(com.elbevik.app.sst.trends.R.string.common_class_space));
                cbClass.setVisibility(View.VISIBLE);
            }
            switch (growingShareWhere) {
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
        } else {
            // On tablets, the non-personal path hides the class row. The personal path hides the
            // personal and class rows. Both hide the school row when schoolState is 1.
            if (isSpecialUser) {
                if (!isPersonal) {
                    layoutClass.setVisibility(View.GONE);
                    if (schoolState == 1) {
                        layoutSchool.setVisibility(View.GONE);
                    }
                } else {
                    layoutPersonal.setVisibility(View.GONE);
                    layoutClass.setVisibility(View.GONE);
                    if (accountType == 6) {
                        if (schoolState == 1) {
                            layoutSchool.setVisibility(View.GONE);
                        }
                    } else {
                        if (schoolState == 1) {
                            layoutSchool.setVisibility(View.GONE);
                        }
                        // Only non-6 accounts with classState 0 fetch classes; the presenter then
                        // fills the list through the view callbacks.
                        if (classState == 0) {
                            getPresenter().queryClasses(token, userId, schoolId);
                        }
                    }
                }
            } else {
                if (isPersonal) {
                    // Turns on the school and class exclusivity in the listeners, and relabels
                    // school as school-and-class space.
                    personalSyncMode = true;
                    cbSchool.setText(getString(com.elbevik.app.sst.trends.R.string.common_school_and_class_space));
                }
                if (schoolHideFlag == 1) {
                    layoutSchool.setVisibility(View.GONE);
                }
                if (classHideFlag == 1) {
                    layoutClass.setVisibility(View.GONE);
                }
                // On the non-tablet path, the personal row is hidden whatever the flags say.
                layoutPersonal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initClassList() {
        // The adapter is created on the first call and later calls only refresh it. Before it
        // exists, getSelectedClasses hands it a new empty list.
        if (adapter == null) {
            adapter = new ClassSyncAdapter(this, getSelectedClasses());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showClassesLoading() {
        // The loading dialog appears only while no classes are held, so a reload over existing
        // data shows none.
        if (getSelectedClasses().size() <= 0) {
            showLoading(getString(com.elbevik.app.sst.trends.R.string.load_data_start));
        }
    }

    @Override
    public void clearSelection() {
        // Shows only a prompt toast with the load_data_none text; no selection state changes.
        showToast(com.elbevik.app.sst.trends.R.drawable.bg_prompt_tip, getString(com.elbevik.app.sst.trends.R.string.load_data_none));
    }

    @Override
    public void showClasses(final List<WinChooseClass> winChooseClasses) {
        // A null or empty list is ignored. Non-empty lists go into the adapter, which must already
        // have been created by initClassList.
        if (!StringUtils.isEmpty(winChooseClasses) && winChooseClasses.size() > 0) {
            if (!isFirstSync) {
                // On later opens, an empty syncCodes clears every selection, and a size equal to
                // the list's size selects all. For example, three classes with two codes keep the
                // presenter's flags unchanged.
                if (syncCodes.size() == 0) {
                    for (WinChooseClass class_ : winChooseClasses) {
                        class_.setSelected(false);
                    }
                } else if (syncCodes.size() == winChooseClasses.size()) {
                    for (WinChooseClass class_ : winChooseClasses) {
                        class_.setSelected(true);
                    }
                }
            } else {
                for (WinChooseClass class_ : winChooseClasses) {
                    class_.setSelected(true);
                }
            }
            adapter.addAll(winChooseClasses);
        }
    }

    @Override
    public List<WinChooseClass> getSelectedClasses() {
        // Returns every class the adapter holds, not only the selected ones. Without an adapter it
        // returns a new empty list, and changes to that list are not kept.
        return adapter != null ? adapter.dataList : new ArrayList<WinChooseClass>();
    }

    public ClassSelectPresenter createPresenter() {
        return new ClassSelectPresenter(this);
    }
}
