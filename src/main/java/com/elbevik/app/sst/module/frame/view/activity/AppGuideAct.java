/*
 * Shows a guide of swipeable full-screen image pages with an indicator, and closes once the user
 * finishes it. The adapter gives each entry of guideImages one inflated indicator tab and one
 * page, and IndicatorViewPager links them to the pager and indicator bound from the layout.
 * finishGuide runs when the helper calls onLastPageReached or when the last page is tapped, and it
 * records the guide as shown, returns RESULT_OK and closes the activity.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.Indicator;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.account.helper.AccountHelper;

/**
 * 应用引导页面
 */
public class AppGuideAct extends BaseAppActivity {

    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.guide_indicator)
    Indicator indicator;

    private LayoutInflater inflater;
    private IndicatorViewPager indicatorHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_guide;
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(getApplicationContext());

        indicatorHelper = new IndicatorViewPager(indicator, mViewPager);

        // pagerAdapter is a field initializer, so it exists here, but its tab views use inflater,
        // which must already be set above.
        indicatorHelper.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        indicatorHelper.setOnPageEventListener(new IndicatorViewPager.OnPageEventListener() {
            @Override
            public void onPageChanged(int position, int positionOffset) {
            }

            @Override
            public void onLastPageReached() {
                finishGuide();
            }
        });
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////
    private void finishGuide() {
        AccountHelper.setGuideShown(mAppContext);
        setResult(RESULT_OK);
        finish();
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////
    private IndicatorViewPager.IndicatorAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        private int[] guideImages = new int[]{//
                R.drawable.start, R.drawable.start, R.drawable.start, R.drawable.start, R.drawable.start
        };

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view is inflated only when none is given for reuse; nothing per position is
            // set on it.
            return (convertView == null) ? inflater.inflate(R.layout.pager_item_guide,
                    container, false) : convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A plain View sized to fill its parent is the page, and its image is set as its
                // background.
                convertView = new View(getApplicationContext());
                convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            // The background is set on every call because a reused view may still show another
            // position's image.
            convertView.setBackgroundResource(guideImages[position]);
            // The listener is replaced on each bind, so the captured position always matches the
            // page being shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last page reacts to a tap; with five images that is position 4.
                    if (position == (getCount() - 1)) {
                        finishGuide();
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getCount() {
            // The page count follows the array, so adding a drawable adds a page and moves the
            // last-page tap.
            return guideImages.length;
        }
    };
}
