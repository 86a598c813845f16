/*
 * Lets the user choose where a grow-path post is shared and hands that choice back to the calling
 * screen as an activity result. initView reads account values and intent extras: the "from" value,
 * isPersonal, isAppClientTeacher and four 0/1 switches. From these it picks one of three layouts,
 * hiding rows and presetting checkboxes. In one teacher case it also fetches a class list into the
 * adapter. initEvent wires the checkboxes, which exclude each other in two modes, and the confirm
 * button. The button turns checkbox state and row visibility into a share code ("2", "1" or "0")
 * and a display string, then finishes with RESULT_OK.
 */
package com.elbevik.app.sst.ui.activity.trends;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.trends.GrowPathClassList;
import com.elbevik.app.sst.ui.adapter.trends.GrowPathSyncAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in fields set up by initView and read later by the listeners in initEvent, so
 * initView must run first.
 */
public class GrowPathSyncAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.view_head)
    private View headView;
    private ImageButton ibHeadBack;//返回按钮
    private Button btnHeadRight;
    private TextView tvHeadTitle; // 标题

    private String userCode;
    private String schoolCode;
    private int userType;
    private ListView listView;
    GrowPathSyncAdapter adapter;
    /**
     * Backs the adapter and is only appended to, by onLoadSuccess; it stays empty unless
     * syncContacts gets a non-empty array.
     */
    private ArrayList<GrowPathClassList> datas;
    boolean isPersonal;
    String from;
    boolean isSchoolCheck = true;
    boolean isClassCheck = true;
    boolean isPersonalCheck = true;
    /**
     * Returned as "growingShareWhere"; the confirm handler sets it to "2" for the school row, "1"
     * for class and "0" otherwise, and the ClassPhotoSendAct branch presets it from the "share"
     * extra.
     */
    String share = "2";
    /**
     * Grows with += on each confirm and is returned as "syncContent"; when isParentsPersonal is
     * set it is replaced outright.
     */
    String syncContent = "";
    /**
     * Set only in the non-teacher branch when isPersonal is true; it makes the school and class
     * boxes exclude each other and fixes the returned label.
     */
    boolean isParentsPersonal;
    /**
     * Rebuilt only when the class-list branch of the confirm handler runs; otherwise it is
     * returned empty.
     */
    ArrayList<GrowPathClassList> chooseClassDatas = new ArrayList<>();
    private RelativeLayout chooseLayout;
    RelativeLayout schoolLayout;
    CheckBox cbSchool;
    RelativeLayout classLayout;
    CheckBox cbClass;
    RelativeLayout personalLayout;
    CheckBox cbPersonal;
    int identity;
    boolean isAppClientTeacher;
    /**
     * These four switches come from extras and default to 0. A value of 1 hides a row, and 0 shows
     * a label. The first two are read in the ClassPhotoSendAct and teacher branches, the last two
     * in the remaining branch.
     */
    private int SSTJsqxdtfx;//应用开关
    private int SSTJsbjdtfx;//应用开关
    private int SSTJzqxdtfx;//应用开关
    private int SSTJzbjdtfx;//应用开关

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_grow_route_sync);
    }

    @Override
    protected void initView() {
        super.initView();

        datas = new ArrayList<GrowPathClassList>();
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        isAppClientTeacher = getIntent().getBooleanExtra("isAppClientTeacher", false);
        // Both initView and the listeners call equals on this value, so callers must always supply
        // the "from" extra.
        from = getIntent().getStringExtra("from");
        identity = AccountCache.getIdentity(mAppContext);
        SSTJsqxdtfx = getIntent().getIntExtra("SSTJsqxdtfx", 0);
        SSTJsbjdtfx = getIntent().getIntExtra("SSTJsbjdtfx", 0);
        SSTJzqxdtfx = getIntent().getIntExtra("SSTJzqxdtfx", 0);
        SSTJzbjdtfx = getIntent().getIntExtra("SSTJzbjdtfx", 0);

        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("同步");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        listView = (ListView) findViewById(R.id.list_grow_path_sync);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");

        chooseLayout = (RelativeLayout) findViewById(R.id.relative_head_choose);
        schoolLayout = (RelativeLayout) findViewById(R.id.relative_school);
        cbSchool = (CheckBox) findViewById(R.id.cb_school_choose);
        classLayout = (RelativeLayout) findViewById(R.id.relative_class);
        cbClass = (CheckBox) findViewById(R.id.cb_class_choose);
        personalLayout = (RelativeLayout) findViewById(R.id.relative_personal_select);
        cbPersonal = (CheckBox) findViewById(R.id.cb_personal_choose);

        // Photo-send mode puts the select drawable on the right, hides the personal row and class
        // list, and takes share from the extra. "2" checks school and "1" checks class; any other
        // value leaves both boxes as the layout set them.
        if (from.equals("ClassPhotoSendAct")) {
            Drawable drawableSchool=getResources().getDrawable(R.drawable.public_btn_select_bg);
            cbSchool.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSchool, null);
            Drawable drawableClass=getResources().getDrawable(R.drawable.public_btn_select_bg);
            cbClass.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableClass, null);
            share = getIntent().getStringExtra("share");
            personalLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            if (SSTJsqxdtfx == 0) {
                cbSchool.setText("校园空间和班级空间");
                cbSchool.setVisibility(View.VISIBLE);
            }
            if(SSTJsbjdtfx == 0) {
                cbClass.setText("班级空间");
                cbClass.setVisibility(View.VISIBLE);
            }
            if (share.equals("2")) {
                cbSchool.setChecked(true);
                cbClass.setChecked(false);
            }
            else if (share.equals("1")) {
                cbSchool.setChecked(false);
                cbClass.setChecked(true);
            }
        }
        else if (isAppClientTeacher) {
            Drawable drawableSchool=getResources().getDrawable(R.drawable.icon_check_all);
            cbSchool.setCompoundDrawablesWithIntrinsicBounds( drawableSchool,null, null, null);
            Drawable drawableClass=getResources().getDrawable(R.drawable.icon_check_all);
            cbClass.setCompoundDrawablesWithIntrinsicBounds(drawableClass, null, null, null);
            Drawable drawablePersonal=getResources().getDrawable(R.drawable.icon_check_all);
            cbPersonal.setCompoundDrawablesWithIntrinsicBounds(drawablePersonal, null, null, null);
            if (!isPersonal) {
                classLayout.setVisibility(View.GONE);
                if (SSTJsqxdtfx == 1) {
                    schoolLayout.setVisibility(View.GONE);
                }
            }
            else {
                personalLayout.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                if (identity == 6) {
                    if (SSTJsqxdtfx == 1) {
                        schoolLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    if (SSTJsqxdtfx == 1) {
                        schoolLayout.setVisibility(View.GONE);
                    }
                    if(SSTJsbjdtfx == 0) {
                        syncContacts();
                    }
                }
            }
        }
        else {
            Drawable drawableSchool=getResources().getDrawable(R.drawable.public_btn_select_bg);
            cbSchool.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSchool, null);
            Drawable drawableClass=getResources().getDrawable(R.drawable.public_btn_select_bg);
            cbClass.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableClass, null);
            // Personal mode here starts with the school box checked and the class box clear, and
            // the listeners keep the two mutually exclusive.
            if (isPersonal) {
                isParentsPersonal = true;
                cbSchool.setText("校园空间和班级空间");
                cbSchool.setChecked(true);
                cbClass.setChecked(false);
            }
            if (SSTJzqxdtfx == 1) {
                schoolLayout.setVisibility(View.GONE);
            }
            if (SSTJzbjdtfx == 1) {
                classLayout.setVisibility(View.GONE);
            }
            personalLayout.setVisibility(View.GONE);
        }
        // The adapter wraps the same datas list that onLoadSuccess appends to, so loaded classes
        // show after notifyDataSetChanged.
        adapter = new GrowPathSyncAdapter(mAppContext, datas);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initEvent() {

        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned while FastClickUtils.isFastClick() is true, so the screen stays open.
                if (!FastClickUtils.isFastClick()) {
                    // The text is built from the flags read from the checkboxes just below. Only
                    // one of class, personal or the class list is appended, because of the
                    // else-if chain.
                    isSchoolCheck = cbSchool.isChecked();
                    isClassCheck = cbClass.isChecked();
                    isPersonalCheck = cbPersonal.isChecked();
                    // Two spaces separate the school label from whatever is appended next.
                    if (isSchoolCheck && schoolLayout.getVisibility() == View.VISIBLE) {
                        syncContent += cbSchool.getText().toString() + "  ";
                    }
                    if (isClassCheck && classLayout.getVisibility() == View.VISIBLE) {
                        syncContent += cbClass.getText().toString();
                    } else if (isPersonalCheck && personalLayout.getVisibility() == View.VISIBLE) {
                        syncContent += cbPersonal.getText().toString();
                    } else if (adapter.getCount() > 0) {
                        String str;
                        chooseClassDatas = new ArrayList<>();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (adapter.getClassDatas().get(i).isChecked()) {
                                chooseClassDatas.add(adapter.getClassDatas().get(i));
                            }
                        }
                        if (chooseClassDatas.size() == 1) {
                            str = chooseClassDatas.get(0).getName();
                        } else {
                            str = "  ";
                            for (int i = 0; i < chooseClassDatas.size(); i++) {
                                if (i == chooseClassDatas.size() - 1) {
                                    str += chooseClassDatas.get(i).getName();
                                } else {
                                    str += chooseClassDatas.get(i).getName() + ",";
                                }
                            }
                        }
                        syncContent += str;
                    }
                    // The share code follows checkbox state and row visibility, not the texts
                    // above. For example, a personal teacher whose identity is not 6, with the
                    // school box clear and adapter.isChecked() true, gets "1"; a non-teacher with
                    // the class row visible and checked also gets "1".
                    if (isSchoolCheck && schoolLayout.getVisibility() == View.VISIBLE) {
                        share = "2";
                    }
                    else if (isAppClientTeacher) {
                        if (!isPersonal) {
                            share = "1";
                        } else {
                            if (identity == 6) {
                                share = "0";
                            }
                            else {
                                if (adapter.isChecked()) {
                                    share = "1";
                                } else {
                                    share = "0";
                                }
                            }
                        }
                    } else {
                        if (isClassCheck && classLayout.getVisibility() == View.VISIBLE) {
                            share = "1";
                        } else {
                            share = "0";
                        }
                    }

                    Intent intent = new Intent();
                    // In parent personal mode the built text is discarded and a fixed label is
                    // chosen from share; any code other than "2" or "1" gives an empty label and
                    // "0".
                    if (isParentsPersonal) {
                        if (share.equals("2")) {
                            syncContent = "校园空间和班级空间";
                        }
                        else {
                            if (share.equals("1")) {
                                syncContent = "班级空间";
                            }
                            else {
                                syncContent = "";
                                share = "0";
                            }
                        }
                    }

                    // The three flags come from the checkboxes even when their rows are hidden, so
                    // callers should rely on growingShareWhere for the outcome.
                    intent.putExtra("isSchoolCheck", isSchoolCheck);
                    intent.putExtra("isClassCheck", isClassCheck);
                    intent.putExtra("isPersonalCheck", isPersonalCheck);
                    intent.putExtra("growingShareWhere", share);
                    intent.putExtra("syncContent", syncContent);
                    intent.putExtra("chooseClassDatas", chooseClassDatas);
                    // RESULT_OK is set only on this path; the back button finishes with no result
                    // intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        cbSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When one box is checked, this unchecks the other. That fires the other listener
                // with isChecked false, which changes nothing, so the pair never loops.
                if (isParentsPersonal || from.equals("ClassPhotoSendAct")) {
                    if(isChecked) {
                        cbClass.setChecked(false);
                    }
                }
                isSchoolCheck = isChecked;
            }
        });
        // This mirrors the school listener: in parent personal mode and photo-send mode, checking
        // class clears school.
        cbClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isParentsPersonal || from.equals("ClassPhotoSendAct")) {
                    if(isChecked) {
                        cbSchool.setChecked(false);
                    }
                }
                isClassCheck = isChecked;
            }
        });
        // The personal box has no exclusion rule; its state is only recorded here.
        cbPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPersonalCheck = isChecked;
            }
        });
    }
    @Override
    protected void processLogic() {
    }

    /**
     * Requests "SchoolClassList" for the current user, school and user type. Start and error
     * callbacks do nothing, so a failed request leaves the list empty with no message.
     */
    private void syncContacts(){
        JSONObject p = new JSONObject();
        p.put("usercode", userCode);
        p.put("School", schoolCode);
        p.put("usertype", userType);
        request("SchoolClassList", p, new OnSyncListener() {
            @Override
            public void onSyncStart(int method) {

            }

            @Override
            public void onSyncSuccess(int method, String response) {
                onLoadSuccess(response);
            }

            @Override
            public void onSyncError(int method) {

            }
        });
    }

    /**
     * The response is parsed as a JSON array, then re-serialised and mapped to GrowPathClassList.
     * A null response, an unparsable result or an empty array leaves the list untouched. Each
     * success appends rather than replaces.
     */
    final void onLoadSuccess(String object) {
        if (object != null) {
            JSONArray backObject = JSONArray.parseArray(object);
            if (backObject != null && backObject.size() > 0) {
                List<GrowPathClassList> list = JSON.parseArray(backObject.toString(), GrowPathClassList.class);
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        try {
            switch (skinType) {
                case SKIEN_TYPE_CHILD:
                    setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                    if (!from.equals("ClassPhotoSendAct")) {
                        if (isAppClientTeacher) {
                            Drawable drawableSchool = skin.getDrawable("public_checkbox_bg");
                            cbSchool.setCompoundDrawablesWithIntrinsicBounds(drawableSchool, null, null, null);
                            Drawable drawableClass = skin.getDrawable("public_checkbox_bg");
                            cbClass.setCompoundDrawablesWithIntrinsicBounds(drawableClass, null, null, null);
                            Drawable drawablePersonal = skin.getDrawable("public_checkbox_bg");
                            cbPersonal.setCompoundDrawablesWithIntrinsicBounds(drawablePersonal, null, null, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }
}
