/*
 * Keeps a tab Indicator and a ViewPager on the same position in both directions. A tapped tab
 * smoothly turns the pager, and a selected page moves the indicator and informs the optional
 * page-change listener. IndicatorViewPagerAdapter gives one source for both sides: a single count
 * drives both inner adapters, and page views removed by the pager go into a queue that
 * instantiateItem offers back as convert views.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Joins an Indicator to a ViewPager: one adapter gives both the tabs and the pages, a swipe moves
 * the indicator and a tapped tab turns the pager.
 */
public class IndicatorViewPager {

    private final Indicator indicatorView;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        // Turning the pager here fires onPageSelected below, which calls setCurrentItem on the
        // indicator again. It returns early because the tab is already selected.
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before the update, so the listener gets the previous position.
                int pre = indicatorView.getCurrentItem();
                indicatorView.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(position, pre);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SCROLL_STATE_IDLE comes once the pager stops moving, after a swipe or an
                // animated turn.
                if (state == ViewPager.SCROLL_STATE_IDLE && onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onPageChangeFinished();
                }
            }
        });
    }

    /**
     * The pager is set first so its current item is known. The indicator's adapter is then set,
     * and the indicator is moved to the pager's item, overriding the position that setAdapter
     * clamped.
     */
    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    /** Told when another page is selected, and when the pager comes to rest. */
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int position, int prePosition);

        void onPageChangeFinished();
    }

    /** What IndicatorViewPager takes: the tabs' adapter and the pages' adapter. */
    public interface IndicatorPagerAdapter {
        Indicator.IndicatorAdapter getIndicatorAdapter();

        PagerAdapter getPagerAdapter();
    }

    /** Pages and tabs given as views; a page view taken out of the pager is handed back for reuse. */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {

        /**
         * Page views handed back by destroyItem wait here until the next instantiateItem takes
         * one.
         */
        private final LinkedList<View> recycled = new LinkedList<View>();

        /**
         * Both inner adapters call the same abstract methods, so tabs and pages always agree on
         * the count.
         */
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // poll() gives null when the queue is empty, so getViewForPage must be able to
                // create a view from nothing.
                View page = getViewForPage(position, recycled.poll(), container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // Removed first, so a reused view has no parent when it is added again.
                recycled.add((View) object);
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
