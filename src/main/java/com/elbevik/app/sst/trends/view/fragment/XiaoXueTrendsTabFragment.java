/*
 * Hosts the trends screen: a collapsible header with a class/school switcher above a tab strip and
 * a swipeable pager of up to three pages. The presenter holds the selected class and account; the
 * view reads them to build the pages and to set the title. Switching a class runs through
 * clickSwitchClass, or through showClassSelectDialog on tablets, and each path that changes the
 * selection repeats it on RxBus with code 48. Header scroll offset decides whether the second,
 * collapsed-state switcher label is visible.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.listener.AppBarStateListener;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.presenter.ClassSelectContract2;
import com.elbevik.app.sst.trends.presenter.ClassSelectPresenter2;

import java.util.ArrayList;

public class XiaoXueTrendsTabFragment extends BaseFragment<ClassSelectPresenter2> implements ClassSelectContract2.View2 {
    private TextView tvSwitchClass;
    private TextView tvSwitchClassClose;
    private TabLayout mTabLayout;
    private HackyViewPager vpContainer;
    private AppBarLayout appBarLayout;
    private FragmentListAdapter mPagerAdapter;
    /**
     * Pages handed to the pager adapter, in tab order; filled once by initTabLayoutViewPager.
     */
    private ArrayList<Fragment> mFragments;
    @Autowired
    ClassalbumService mClassalbumService;

    public XiaoXueTrendsTabFragment() {
        mFragments = new ArrayList<>();
    }

    public static XiaoXueTrendsTabFragment newInstance() {
        Bundle args = new Bundle();
        XiaoXueTrendsTabFragment fragment = new XiaoXueTrendsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frame_fgmt_trends;
    }

    @Override
    protected void initView(View contentView) {
        // Fills the @Autowired album service before initTabLayoutViewPager checks it for null.
        RouterInjector.inject(this);
        super.initView(contentView);
        tvSwitchClass = contentView.findViewById(R.id.tv_trends_switch_class);
        tvSwitchClassClose = contentView.findViewById(R.id.tv_trends_switch_class_close);
        mTabLayout = contentView.findViewById(R.id.tl_trends_tab);
        vpContainer = contentView.findViewById(R.id.vp_trends_container);
        appBarLayout = contentView.findViewById(R.id.app_bar);

        // Must run before initTabLayoutViewPager, which reads the presenter's selected class and
        // account to build the pages.
        getPresenter().onClassSelected(null);
        initTabLayoutViewPager();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) { // 完全展开状态
                    tvSwitchClassClose.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) { // 完全折叠状态
                    tvSwitchClassClose.setVisibility(View.VISIBLE);
                } else { // 中间状态
                    tvSwitchClassClose.setVisibility(View.GONE);
                }
            }
        });
        // Added after the state listener, so on each offset change this one also sets the
        // collapsed label. It shows once the header has scrolled at least half its range: with a
        // range of 200, an offset of -100 gives 100 >= 100, so the label is visible, while -99
        // hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() / 2) {
                    tvSwitchClassClose.setVisibility(View.VISIBLE);
                } else {
                    tvSwitchClassClose.setVisibility(View.GONE);
                }
            }
        });
        // Both labels share one handler; clicks that FastClickUtils reports as fast are dropped.
        tvSwitchClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    clickSwitchClass();
                }
            }
        });
        tvSwitchClassClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    clickSwitchClass();
                }
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * On tablets only accounts that are not identity 6 can switch, by asking the presenter to load
     * classes. On phones a click toggles between school and class: if school is selected,
     * onClassSelected(null) is called; otherwise the current selection is marked as school and the
     * title is redrawn. In both phone cases the resulting selection is posted with code 48.
     */
    private void clickSwitchClass() {
        if (AppConfig.isTabletDevice(mAppContext)) {
            if (!AccountCache.isIdentity6(mAppContext)) {
                getPresenter().loadClasses();
            }
        } else {
            if (getPresenter().getSelectedClass().isSelectSchool()) {
                getPresenter().onClassSelected(null);
            } else {
                getPresenter().getSelectedClass().setSelectSchool();
                updateTitleClassUI(getPresenter().getSelectedClass());
            }
            RxBus.getInstance().postWithCode(48, getPresenter().getSelectedClass());
        }
    }

    @Override
    public ClassSelectPresenter2 injectDependencies() {
        return new ClassSelectPresenter2(this, mAppContext);
    }

    @Override
    public void showClassSelectDialog(final ClassSelectorBean selectorBean) {
        // getActivity returns null once the fragment is detached, so the picker is only shown
        // while the fragment is added.
        if (!isAdded()) {
            return;
        }
        DialogHelper.showLinkedPicker(getActivity(), "", true, false, false,
                selectorBean.getLevel1Index(), selectorBean.getLevel2Index(), selectorBean.getLevel1Options(), selectorBean.getLevel2Options(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        WinChooseClass wcc = null;
                        try {
                            // options1 picks the grade and option2 the class within it; any
                            // exception, not only a bad index, leaves wcc null and skips the
                            // update.
                            wcc = selectorBean.getGradeList().get(options1).getClassList().get(option2);
                        } catch (Exception e) {
                            // an out-of-range selection leaves the class unchanged
                        }
                        if (wcc != null) {
                            getPresenter().setSelectedClass(wcc);
                            updateTitleClassUI(wcc);
                            RxBus.getInstance().postWithCode(48, wcc);
                        }
                    }
                });
    }

    @Override
    public void updateTitleClassUI(WinChooseClass wcc) {
        String showClassName = wcc.getName();
        // School mode snaps the pager to page 0 without animation, hides the tabs and locks
        // swiping, so only the first page can be seen; the title is a fixed text that depends on
        // the device type.
        if (wcc.isSelectSchool()) {
            vpContainer.setCurrentItem(0, false);
            mTabLayout.setVisibility(View.GONE);
            if (AppConfig.isTabletDevice(mAppContext)) {
                showClassName = "校园动态";
            } else {
                showClassName = "校园空间";
            }
            vpContainer.setLocked(true);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            vpContainer.setLocked(false);
        }
        // The arrow is shown, and the labels made clickable, on phones and on tablets for accounts
        // that are not identity 6. For example, a tablet identity 6 account gets no arrow and
        // labels that cannot be clicked.
        Drawable arrowDrawable = null;
        if (AppConfig.isTabletDevice(mAppContext)) {
            if (!AccountCache.isIdentity6(mAppContext)) {
                arrowDrawable = ColorUtils.getDrawable(mActivity, R.drawable.common_icon_arrow_bottom_black);
            }
        } else {
            arrowDrawable = ColorUtils.getDrawable(mActivity, R.drawable.common_icon_arrow_bottom_black);
        }
        tvSwitchClass.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        tvSwitchClass.setClickable(arrowDrawable != null);
        tvSwitchClass.setText(showClassName);
        tvSwitchClassClose.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        tvSwitchClassClose.setClickable(arrowDrawable != null);
        tvSwitchClassClose.setText(showClassName);
    }

    private void initTabLayoutViewPager() {
        String classId = getPresenter().getSelectedClass().getCode();
        String gradeId = getPresenter().getSelectedClass().getOldCode();
        String memberId = getPresenter().getAccount().getUserId();

        // The first page is always class trends, created with the current school flag. Accounts
        // that are not identity 6 also get excellent works, and the album page when the service
        // was injected, giving one to three pages.
        mFragments.add(XiaoXueClassTrendsFragment.newInstance(getPresenter().getSelectedClass().isSelectSchool()));
        if (!AccountCache.isIdentity6(mAppContext)) {
            mFragments.add(XiaoXueExcellentWorksFragment.newInstance());
            if (mClassalbumService != null) {
                mFragments.add(mClassalbumService.createAlbumFragment(memberId, classId, gradeId));
            }
        }
        mPagerAdapter = new FragmentListAdapter(getChildFragmentManager(), mFragments);
        // The limit equals the page count, so the pager keeps every page alive instead of
        // recreating it when it leaves the screen.
        vpContainer.setOffscreenPageLimit(mPagerAdapter.getCount());
        vpContainer.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(vpContainer);
        // Titles are matched to tabs by index, so the array needs at least as many entries as
        // there are tabs.
        String[] tabArray = getResources().getStringArray(R.array.frame_trends_tab);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View customView = LayoutInflater.from(mAppContext).inflate(R.layout.tab_frame_trends, null);
                CheckBox cbTabTitle = customView.findViewById(R.id.cb_tab_title);
                cbTabTitle.setText(tabArray[i]);
                tab.setCustomView(customView);
                if (tab.getCustomView() != null) {
                    // The tab's container view is tagged with its index.
                    View titleView = (View) tab.getCustomView().getParent();
                    titleView.setTag(i);
                }
            }
            // The selected styling that the listener would apply is set here by hand for the first
            // tab.
            if (i == 0) {
                CheckBox cbTabTitle = tab.getCustomView().findViewById(R.id.cb_tab_title);
                cbTabTitle.setSelected(true);
                cbTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Needs the custom view set in initTabLayoutViewPager; selected tabs become selected and bold,
     * others unselected and normal.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isCheck) {
        CheckBox cbTabTitle = tab.getCustomView().findViewById(R.id.cb_tab_title);
        cbTabTitle.setSelected(isCheck);
        cbTabTitle.setTypeface(Typeface.defaultFromStyle(isCheck ? Typeface.BOLD : Typeface.NORMAL));
    }
}
