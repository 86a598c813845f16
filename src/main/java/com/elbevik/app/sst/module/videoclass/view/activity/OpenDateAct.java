/*
 * Shows three OpenDateFragment pages, created with 0, 1 and 2, as tabs of a view pager, with a
 * header button that opens OpenDateAddAct for a class. start packs the class code and name into
 * the Intent, and initView reads them back, fills the header and calls setupTabs to build the tabs
 * once. When a result comes back with RESULT_OK for either handled request code, only the first
 * page's fragment is reloaded.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.frame.view.adapter.TabPagerAdapter;
import com.elbevik.app.sst.leave.view.fragment.OpenDateFragment;

import java.util.ArrayList;
import java.util.List;

public class OpenDateAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;
    private String classCode;
    private String className;
    /**
     * After setup, only auditFragment is used again, as the one refreshed in onActivityResult.
     */
    private OpenDateFragment auditFragment, passFragment, rejectFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    /**
     * Both save overrides write nothing and skip super, so no pager or fragment state is saved
     * through them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.videoclass_open_time));
        headRight.setText(getString(R.string.add_text));
        // The add button is shown only to managers or teachers and is hidden without taking layout
        // space for everyone else.
        boolean isShowAdd = AccountManager.isManager(mAppContext) || AccountManager.isTeacher(mAppContext);
        headRight.setVisibility(isShowAdd ? View.VISIBLE : View.GONE);

        // These keys must match the ones start writes; a screen opened some other way gets null
        // code and name.
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        setupTabs();
    }

    private void setupTabs() {
        // The empty check stops a repeat call from adding a second set of titles and fragments.
        if (fragments.size() == 0) {
            tabTitles.add(getString(R.string.videoclass_pending_audit));
            tabTitles.add(getString(R.string.videoclass_pass));
            tabTitles.add(getString(R.string.leave_manage_no_pass));
            auditFragment = OpenDateFragment.newInstance(0);
            passFragment = OpenDateFragment.newInstance(1);
            rejectFragment = OpenDateFragment.newInstance(2);
            fragments.add(auditFragment);
            fragments.add(passFragment);
            fragments.add(rejectFragment);
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            vpContainer.setAdapter(adapter);
            // The limit equals the page count (3), so all three fragments stay alive and none is
            // rebuilt when paging between tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            layoutTitle.getTabAt(0).select();
        }
    }


    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the code and name read in initView, which may be null.
                OpenDateAddAct.launch(OpenDateAct.this, classCode, className);
            }
        });
    }

    /**
     * Key names here must match those read in initView.
     */
    public static void start(Activity activity, String classCode, String className) {
        Intent intent = new Intent(activity, OpenDateAct.class);
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 99 and 101 are handled alike: RESULT_OK reloads the first tab's fragment, and any
        // other code or result is ignored.
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    if (auditFragment != null) {
                        auditFragment.refreshData();
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    if (auditFragment != null) {
                        auditFragment.refreshData();
                    }
                }
                break;
        }
    }
}
