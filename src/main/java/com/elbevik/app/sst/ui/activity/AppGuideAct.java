/*
 * Shows a swipeable guide of five full-screen images, with an indicator bound to the pager, and
 * needs no login. processLogic wires the pager, the indicator and the image adapter together.
 * Leaving happens in doCallback, reached by tapping the last page or through the listener's
 * onLastPositionScrolled callback. doCallback calls AccountLogic.appMarkUsed with mPreferences,
 * returns RESULT_OK and finishes.
 */
package com.elbevik.app.sst.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.e;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.j;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.p;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.q;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.t;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 应用引导界面
 */
@ContentView(R.layout.act_appguide)
public class AppGuideAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.indicator)
    private e indicator;
    private j mIndicatorViewPager;
    /**
     * Assigned in processLogic and read by the adapter's getViewForTab, so tabs must not be built
     * before processLogic runs.
     */
    LayoutInflater mInflate;

    @Override
    protected void processLogic() {
        mInflate = LayoutInflater.from(getApplicationContext());
        mIndicatorViewPager = new j(indicator, mViewPager);
        // The adapter is attached before the position is set to 0, so the pager has pages to
        // select.
        mIndicatorViewPager.a(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Page changes are ignored; only onLastPositionScrolled acts.
        mIndicatorViewPager.a(new t() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
            }

            @Override
            public void onLastPositionScrolled() {
                doCallback();
            }
        });
    }

    /**
     * Created when the activity is constructed, before processLogic, but it reads mInflate only
     * when views are requested.
     */
    private p mPagerAdapter = new q() {
        // The page count comes from this array, so with five images the positions run from 0 to 4.
        private int[] images = {R.drawable.guide01, R.drawable.guide02, R.drawable.guide03,
                R.drawable.guide04, R.drawable.guide05};

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Every tab uses the same tab_guide layout, with no per-position content.
                convertView = mInflate.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new View(getApplicationContext());
                // -1 is MATCH_PARENT for both width and height, so each image fills the page.
                convertView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            }
            // Set on every call because a recycled view may still show another page's image.
            convertView.setBackgroundResource(images[position]);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With five images only position 4 (5 - 1) finishes; taps on earlier pages do
                    // nothing.
                    if (position == getCount() - 1) {
                        doCallback();
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return images.length;
        }
    };

    final void doCallback() {
        // Called before setResult and finish, so the mark is written before control returns to the
        // caller.
        AccountLogic.appMarkUsed(mPreferences);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean needLogin() {
        // Lets the guide open before any account is signed in.
        return false;
    }

}
