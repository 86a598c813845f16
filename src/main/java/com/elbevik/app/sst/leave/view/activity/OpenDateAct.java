/*
 * Shows open-time entries in three tabs, pending, passed and rejected, each an OpenDateFragment
 * paged by a view pager with a tab strip, and opens the add screen from the header button.
 * initView reads the class code and name from the intent, sets whether the add button is visible
 * and builds the tabs. initEvent hands the same class values to OpenDateAddAct. When that screen
 * returns RESULT_OK, the pending tab reloads its data.
 */
package com.elbevik.app.sst.leave.view.activity;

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
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.leave.view.fragment.OpenDateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 开课时间
 */

public class OpenDateAct extends BaseAppActivity {

    @BindView(R.id.layout_head) View layoutHead;
    @BindView(R.id.ib_head_back) ImageButton headBack;
    @BindView(R.id.tv_head_center_title) TextView headTitle;
    @BindView(R.id.btn_head_right) Button headRight;

    @BindView(R.id.layout_title) TabLayout layoutTitle;
    @BindView(R.id.vp_container) HackyViewPager vpContainer;

    /**
     * Built once in setupTabs; index i of fragments pairs with index i of tabTitles in the pager
     * adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Kept as a field so onActivityResult can reload this tab after an entry is added.
     */
    private OpenDateFragment pendingFragment;
    private OpenDateFragment passedFragment;
    private OpenDateFragment rejectedFragment;
    /**
     * Taken from the intent extras and may be null when the caller did not supply them; they are
     * passed on unchanged to the add screen.
     */
    private String classCode;
    private String className;

    /**
     * Both extras are read back in initView and later handed on to OpenDateAddAct.
     */
    public static void start(Activity activity, String selectClassCode, String selectClassName) {
        Intent intent = new Intent(activity, OpenDateAct.class);
        intent.putExtra("selectClassCode", selectClassCode);
        intent.putExtra("selectClassName", selectClassName);
        activity.startActivity(intent);
    }

    /**
     * Neither save override calls super, so this activity writes nothing into outState, and a
     * recreated screen gets no saved state from here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.videoclass_open_time));
        headRight.setText(getString(R.string.add_text));
        // The add button is visible only when either AccountCache2.isLiveAdd or
        // AccountCache.isIdentityOne is true.
        boolean showAdd = AccountCache2.isLiveAdd(mAppContext) || AccountCache.isIdentityOne(mAppContext);
        headRight.setVisibility(showAdd ? View.VISIBLE : View.GONE);
        // Read after the visibility check and before setupTabs. The tabs do not use these values;
        // only the add button's click handler does.
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        setupTabs();
    }

    private void setupTabs() {
        // Guards against adding the tabs and fragments a second time if setupTabs runs again.
        if (fragments.size() == 0) {
            tabTitles.add(getString(R.string.videoclass_pending_audit));
            tabTitles.add(getString(R.string.videoclass_pass));
            tabTitles.add(getString(R.string.leave_manage_no_pass));
            // The arguments 0, 1 and 2 must stay in the same order as the three titles added
            // above.
            pendingFragment = OpenDateFragment.newInstance(0);
            passedFragment = OpenDateFragment.newInstance(1);
            rejectedFragment = OpenDateFragment.newInstance(2);
            fragments.add(pendingFragment);
            fragments.add(passedFragment);
            fragments.add(rejectedFragment);
            // The adapter gets the two lists that were just filled, so each page shows the title
            // at its own index.
            TabFragmentAdapter tabAdapter =
                new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
            vpContainer.setAdapter(tabAdapter);
            // Keeps all three pages attached while switching tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            // getTabAt(0) relies on setupWithViewPager having just created the tabs.
            layoutTitle.getTabAt(0).select();
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OpenDateAddAct.start opens the add screen with request code 101, so its
                // RESULT_OK comes back through the case 101 branch below.
                OpenDateAddAct.start(OpenDateAct.this,classCode,className);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so the base class still receives every result before this activity checks
        // for its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes refresh only the pending tab, and only on RESULT_OK; any other code
        // is ignored.
        switch (requestCode) {
            case 99:
                // pendingFragment is null until setupTabs has run.
                if (resultCode == RESULT_OK && pendingFragment != null) {
                    pendingFragment.refreshData();
                }
                break;
            case 101:
                if (resultCode == RESULT_OK && pendingFragment != null) {
                    pendingFragment.refreshData();
                }
                break;
            default:
                break;
        }
    }
}
