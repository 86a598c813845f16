/*
 * Shows notices as one or more NoticeListFragment pages in a ViewPager, with a header and a filter
 * dialog that acts on the first page. initView sets the header texts, sets showTabs from
 * AppConfig.isTabletDevice and calls setupTabs. On a tablet, setupTabs shows the TabLayout with
 * two entries, received and sent; otherwise it shows the include layout with one student entry. It
 * then makes one fragment per entry and attaches them through TabFragmentAdapter. Reselecting the
 * first tab or clicking the include layout opens the filter dialog, and a choice there stores its
 * index, renames tvStuTitle and passes the item name to the first fragment.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ModuleType;
import com.elbevik.app.sst.common.constants.BlockType;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AppModuleInfo;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.common.view.adapter.TypeListAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.notice.view.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
public class NoticeListAct extends BaseAppActivity {
    /**
     * NoticeListAct_ViewBinding assigns these fields by looking up view ids; they are null before
     * binding and again after unbind.
     */
    @BindView(com.elbevik.app.sst.R.layout.homework_layout_include_mission_pubdetail_lasttime)
    ImageButton headBack;
    @BindView(com.elbevik.app.sst.R.layout.act_xiaoxue_message)
    TextView tvStuTitle;
    @BindView(R.id.head_center_title)
    TextView headTitle;
    @BindView(R.layout.act_image_selector_view)
    Button headRight;
    @BindView(com.elbevik.app.sst.R.layout.leave_act_opendate_details)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.layout.layout_view_xiaoxue_inputbox)
    View layoutInclude;

    /**
     * tabItems, tabTitles and fragments line up by index, and index 0 is the page the filter
     * dialog drives; setupTabs only appends to them, so each call adds more pages.
     */
    private List<WinChoosableItem> tabItems = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TabFragmentAdapter adapter;
    /**
     * True on a tablet, which selects the two-tab layout in setupTabs and the tab-strip height in
     * showFilterDialog.
     */
    private boolean showTabs;
    /**
     * Position within the dialog's three filter items (0 all, 1 need sign, 2 important); it starts
     * at all.
     */
    private int selectedFilterIndex = 0;


    /**
     * Passes no extras, so which pages appear depends only on the device check in initView.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, NoticeListAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notice_act_notice_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.notice_list_title));
        headRight.setText(getString(R.string.common_btn_text_publish));
        tvStuTitle.setText(getString(R.string.notice_all));
        tvStuTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        // Must be set before setupTabs below, because that method branches on it.
        showTabs = AppConfig.isTabletDevice(mAppContext);
        headRight.setVisibility(View.GONE);
        setupTabs();
    }

    /**
     * Asks AppModuleCache for the user's NOTE modules and adds one entry per recognised module id
     * (in box, out box, student box) in the order they are returned; a null or empty list shows a
     * toast and finishes the activity. It then calls setupTabs, which appends its own fixed
     * entries after these.
     */
    private void loadNoteBoxes() {
        AppModuleCache.getInstance().loadModules(AccountCache.getUserId(mAppContext), ModuleType.NOTE, BlockType.BLOCK_DEFAULT, false,
            new ValueCallback<List<AppModuleInfo>>() {
                @Override
                public void accept(List<AppModuleInfo> appModuleInfos) {
                    if (appModuleInfos != null && appModuleInfos.size() > 0) {
                        for (AppModuleInfo app : appModuleInfos) {
                            // Ids are compared with the ContentType values, so a module matching
                            // none of the three adds nothing.
                            if (app.getId() == ContentType.NOTE_IN_BOX.getValue()) {
                                tabItems.add(new WinChoosableItem(getString(R.string.notice_already_receive), true));
                                tabTitles.add(getString(R.string.notice_already_receive));
                            }

                            if (app.getId() == ContentType.NOTE_OUT_BOX.getValue()) {
                                tabItems.add(new WinChoosableItem(getString(R.string.notice_already_send), false));
                                tabTitles.add(getString(R.string.notice_already_send));
                            }

                            if (app.getId() == ContentType.NOTE_STUDENT_BOX.getValue()) {
                                tabItems.add(new WinChoosableItem(getString(R.string.notice_student_enter), true));
                                tabTitles.add(getString(R.string.notice_student_enter));
                            }
                        }
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "该账号没有通知的功能，请联系管理员开通");
                        finish();
                    }
                    setupTabs();
                }
            });
    }

    private void setupTabs() {
        // Tablet: the tab strip is visible and the include layout hidden, with received and sent
        // pages; otherwise one student page and the include layout serves as the filter header.
        if (showTabs) {
            layoutTitle.setVisibility(View.VISIBLE);
            layoutInclude.setVisibility(View.GONE);
            tabItems.add(new WinChoosableItem(getString(R.string.notice_already_receive), true));
            tabItems.add(new WinChoosableItem(getString(R.string.notice_already_send), false));
            tabTitles.add(getString(R.string.notice_already_receive));
            tabTitles.add(getString(R.string.notice_already_send));
        } else {
            layoutTitle.setVisibility(View.GONE);
            layoutInclude.setVisibility(View.VISIBLE);
            tabItems.add(new WinChoosableItem(getString(R.string.notice_student_enter), true));
            tabTitles.add(getString(R.string.notice_student_enter));
        }
        // Makes one fragment per entry in tabItems, giving it the entry's name.
        for (WinChoosableItem item : tabItems) {
            NoticeListFragment fragment = NoticeListFragment.newInstance(item.getName());
            fragments.add(fragment);
        }

        adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpContainer.setAdapter(adapter);
        // A limit equal to the page count keeps every page's fragment alive while swiping, so the
        // first fragment can still take filter changes while another page is shown.
        vpContainer.setOffscreenPageLimit(fragments.size());
        // The tabs are built from the pager's adapter here, so the first tab exists only after
        // this call.
        layoutTitle.setupWithViewPager(vpContainer);

        // getTabAt(0) returns null when there are no tabs, and setCustomView would then throw; the
        // catch logs this so the tab listener below is still registered.
        try {
            TabLayout.Tab firstTab = layoutTitle.getTabAt(0);
            View customTabItem = View.inflate(this, R.layout.notice_tab_item_notice_list, null);
            customTabItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));
            firstTab.setCustomView(customTabItem);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        // Only reselection does anything: tapping the first tab while it is already selected opens
        // the filter dialog, and switching tabs has no extra effect.
        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    showFilterDialog();
                }
            }
        });
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the publish screen; initView hides this button, so it can only be clicked once
        // something makes it visible.
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticePublishAct.launch(NoticeListAct.this);
            }
        });
        // In phone mode the include layout is the filter trigger; setupTabs makes it visible only
        // when showTabs is false.
        layoutInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    private void showFilterDialog() {
        // The items are rebuilt on each call, and the current filter is shown by which one is
        // checked.
        List<WinChoosableItem> items = new ArrayList<>();
        WinChoosableItem itemAll = new WinChoosableItem(getString(R.string.notice_all), false);
        WinChoosableItem itemNeedSign = new WinChoosableItem(getString(R.string.notice_need_sign), false);
        WinChoosableItem itemImportant = new WinChoosableItem(getString(R.string.notice_important_text), false);
        items.add(itemAll);
        items.add(itemNeedSign);
        items.add(itemImportant);
        // selectedFilterIndex comes from the dialog's click position, so it marks the last choice;
        // a negative value falls back to all.
        if (selectedFilterIndex >= 0) {
            items.get(selectedFilterIndex).setChecked(true);
        } else {
            items.get(0).setChecked(true);
        }

        TypeListAdapter adapter = new TypeListAdapter(mAppContext, items);

        // The invisible header is as tall as the title bar plus the tab strip or the include
        // layout, so the list opens just below them, e.g. 120 + 96 = 216 px.
        View emptyView = new View(this);
        emptyView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        emptyView.setAlpha(0f);
        int height = showTabs ? headTitle.getHeight() + layoutTitle.getHeight() :
            headTitle.getHeight() + layoutInclude.getHeight();

        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView gapView = new TextView(this);
        // The footer fills the rest of the screen, e.g. with screen height 1920, title 120 and tab
        // strip 96: (120 + 96) * 5 / 2 = 540, so 1920 - 540 = 1380 px; the integer division
        // happens after the multiply.
        AbsListView.LayoutParams gapLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtils.getScreenHeight(mAppContext) -
                (headTitle.getHeight() + layoutTitle.getHeight()) * 5 / 2);

        gapView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
        gapView.setLayoutParams(gapLayoutParams);

        // The dialog is pinned to the top with no dimming and no animation, so it looks like a
        // dropdown under the header.
        CommonFragmentDialog.newInstance().setIsListHolder(true).setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
            .setHeadView(emptyView).setFooterView(gapView).setAddToList(false).setAdapter(adapter).setSelectorId(R.color.transparent)
            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                @Override
                public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                    // The adapter holds WinChoosableItem objects, so data is cast back to that
                    // type; a null item changes nothing, but the dialog is still dismissed.
                    WinChoosableItem selectedItem = (WinChoosableItem) data;
                    if (selectedItem != null) {
                        selectedFilterIndex = position;
                        if (tvStuTitle != null) {
                            tvStuTitle.setText(selectedItem.getName());
                        }
                        // The filter applies only to the first page; the isAdded check skips the
                        // call when that fragment is not attached yet.
                        NoticeListFragment fragment = (NoticeListFragment) fragments.get(0);
                        if (fragment.isAdded()) {
                            fragment.setNoticeType(selectedItem.getName());
                        }
                    }
                    dialog.dismiss();
                }
            }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                dialog.dismiss();
            }
        }).setGravity(Gravity.TOP).setDimAmount(0f).setAnimStyle(0).show(getSupportFragmentManager());
    }
}
