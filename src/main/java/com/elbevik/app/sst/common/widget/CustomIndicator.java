/*
 * Shows a row of checkbox dots that tracks the selected page of a ViewPager. setViewPager reads
 * the page count from the adapter, subscribes to page selection and rebuilds one checkbox per
 * page, with the first one checked. select then checks only the dot at the given index.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.R;

public class CustomIndicator extends LinearLayout {

	private int count;
	/**
	 * Left margin in pixels for every dot, the first one included.
	 */
	private int margin = 20;
	private int drawableResId = R.drawable.indicator_check_bg;

	public CustomIndicator(Context context) {
		super(context);
	}

	public CustomIndicator(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomIndicator(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Takes effect only when the dots are next rebuilt by setViewPager.
	 */
	public void setPointDrawable(int drawableResId) {
		this.drawableResId = drawableResId;
	}

	public void setViewPager(ViewPager viewPager) {
		if (viewPager != null) {
			count = viewPager.getAdapter().getCount();
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					select(index);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
		// Runs even when viewPager is null, and then uses the previous count, which is 0 at first.
		init(getContext());
	}

	private void init(Context ctx) {
		// Old dots are removed first, so repeated setViewPager calls don't stack rows. Each dot is
		// at least 12 dp wide.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			CheckBox v = new CheckBox(ctx);
			v.setMinimumWidth(AppUtils.dp2px(ctx, 12));
			v.setLayoutParams(params);
			v.setButtonDrawable(drawableResId);
			v.setChecked(i == 0);

			LayoutParams llP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			llP.setMargins(margin, 0, 0, 0);

			addView(v, llP);
		}
	}

	public void select(int i) {
		// Walks the first count children. An index outside 0..count−1 leaves every dot unchecked.
		for (int j = 0; j < count; j++) {
			CheckBox v = (CheckBox) getChildAt(j);
			if (j == i) {
				v.setChecked(true);
			} else {
				v.setChecked(false);
			}
		}
	}

}
