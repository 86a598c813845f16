/*
 * Shows visitor records in tabbed VisitorsRecordFragment pages, with the tabs decided by which
 * visitor-record modules the signed-in user has. initView asks AppModuleCache for the user's
 * modules and turns the all-records and my-records flags into tab titles. setupViewPager then
 * builds one fragment per title. The header button opens XiaoXueVisitorsSearchAct, and
 * onActivityResult reloads the first page of a fragment when request 99 returns RESULT_OK.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constants.BlockType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ModuleType;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.AppModuleInfo;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.module.visitor.view.fragment.VisitorsRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客记录Act
 */
public class VisitorsRecordAct extends BaseAppActivity {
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

    /**
     * Kept as fields so onActivityResult can reload a specific page. Either one stays null when
     * its tab is not built.
     */
    private VisitorsRecordFragment allRecordFragment;
    private VisitorsRecordFragment myRecordFragment;

    /**
     * Pager pages and tab titles, kept in the same order; setupViewPager walks the titles to fill
     * the fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    /**
     * Starts the screen with startActivity, not for a result.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, VisitorsRecordAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.visitor_record));
        headRight.setText(getString(R.string.common_search_text));
        headRight.setVisibility(View.VISIBLE);

        // The titles are known only once this callback runs, so the pager is built inside it
        // rather than straight after the request.
        AppModuleCache.getInstance().loadModules(AccountCache.getUserId(mAppContext), ModuleType.VISITORRECORD, BlockType.BLOCK_DEFAULT, false, new ValueCallback<List<AppModuleInfo>>() {
            @Override
            public void accept(List<AppModuleInfo> appModuleInfos) {
                boolean hasAllRecord = AppModuleCache.getInstance().containsModule(ModuleType.VISITORRECORD, BlockType.BLOCK_DEFAULT, ContentType.VISITOR_ALL_RECORD, appModuleInfos);
                boolean hasMyRecord = AppModuleCache.getInstance().containsModule(ModuleType.VISITORRECORD, BlockType.BLOCK_DEFAULT, ContentType.VISITOR_MY, appModuleInfos);

                // With only my-records, the tab strip is hidden and one title is added. With both,
                // the strip is shown and two titles are added, all-records first. Any other
                // combination adds no title, so setupViewPager receives an empty list.
                if (!hasAllRecord && hasMyRecord) {
                    //隐藏 全部访客
                    layoutTitle.setVisibility(View.GONE);
                    titles.add(getString(R.string.visitor_my));
                } else if (hasAllRecord && hasMyRecord) {
                    //显示 全部访客 +我的
                    layoutTitle.setVisibility(View.VISIBLE);
                    titles.add(getString(R.string.visitor_all_record));
                    titles.add(getString(R.string.visitor_my));
                }

                setupViewPager();
            }
        });
    }

    private void setupViewPager() {
        // Because of the size check, the fragments and adapter are built only on a call that finds
        // the list empty.
        if (fragments.size() == 0) {
            for (String title : titles) {
                // All-records is tested first, so a title containing both strings gets the
                // all-records page, created with argument 0. The my-records page is created with
                // 1.
                if (title.contains(getString(R.string.visitor_all_record))) {
                    allRecordFragment = VisitorsRecordFragment.newInstance(0);
                    fragments.add(allRecordFragment);
                } else if (title.contains(getString(R.string.visitor_my))) {
                    myRecordFragment = VisitorsRecordFragment.newInstance(1);
                    fragments.add(myRecordFragment);
                }
            }
            TabFragmentAdapter mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(mTabFragmentAdapter);
            // Setting the limit to the page count keeps every page alive while swiping between
            // them.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            // getTabAt returns null when there are no tabs, for example when the titles list
            // stayed empty.
            TabLayout.Tab firstTab = layoutTitle.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
        }
    }

    @OnClick(R.id.ib_head_back)
    void backOut(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isFastClick returns true the tap is dropped, so rapid taps open the search
                // screen only once.
                if (!FastClickUtils.isFastClick()) {
                    XiaoXueVisitorsSearchAct.launch(VisitorsRecordAct.this);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 99 with RESULT_OK triggers a reload; every other code or result does
        // nothing beyond the superclass call.
        switch (requestCode) {
            case 99: {
                if (resultCode == Activity.RESULT_OK) {
                    // For identity-one accounts, pager index 0 is taken as the all-records page
                    // and any other index as my-records. Other accounts always reload my-records.
                    // The null checks cover pages that were never built.
                    if (AccountCache.isIdentityOne(mAppContext)) {
                        if (vpContainer.getCurrentItem() == 0) {
                            if (allRecordFragment != null) {
                                allRecordFragment.loadFirstPage();
                            }
                        } else {
                            if (myRecordFragment != null) {
                                myRecordFragment.loadFirstPage();
                            }
                        }
                    } else {
                        if (myRecordFragment != null) {
                            myRecordFragment.loadFirstPage();
                        }
                    }
                }
                break;
            }
        }
    }
}
