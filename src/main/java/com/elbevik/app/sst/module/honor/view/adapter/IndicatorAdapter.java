/*
 * Supplies tabs and pages for a view pager driven by an indicator, built from a list of menus.
 * Each tab is a TextView that shows the menu's title with its icon drawn above it. Each page is a
 * new ContentFragment built from the user code and the page index. Both constructors copy the
 * menus into a new list, and no method here changes that list afterwards, so the count stays what
 * it was at construction.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.trends.view.fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

public class IndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

	private Context context;
	
	private List<TypeMenu> menus;
	
	private String userCode;
	
	/**
	 * When StringUtils.isEmpty reports the menus empty, nothing is copied and the count is zero;
	 * userCode stays null with this constructor and is passed as null to every page.
	 */
	public IndicatorAdapter(Context context, FragmentManager fm, List<TypeMenu> menus) {
		super(fm);
		this.menus = new ArrayList<TypeMenu>();
		this.context = context;
		if (!StringUtils.isEmpty(menus)) {
			this.menus.addAll(menus);
		}
	}
	public IndicatorAdapter(Context context, FragmentManager fm, List<TypeMenu> menus, String userCode) {
		super(fm);
		this.menus = new ArrayList<TypeMenu>();
		this.context = context;
		if (!StringUtils.isEmpty(menus)) {
			this.menus.addAll(menus);
		}
		this.userCode = userCode;
	}

	@Override
	public int getCount() {
		return menus.size();
	}
	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.menu_item_honor_index, null);
		}
		
		TypeMenu currentMenu = menus.get(position);
		// The cast requires the root of menu_item_honor_index to be a TextView; the icon goes in
		// the top drawable slot.
		TextView tvMenu = (TextView) convertView;
		tvMenu.setText(currentMenu.getTitle());
		tvMenu.setCompoundDrawablesWithIntrinsicBounds(0, currentMenu.getIcon(), 0, 0);
        return convertView;
	}
	@Override
	public Fragment getFragmentForPage(int position) {
		// A new fragment is made on each call, and it receives only the user code and the index;
		// the menu at that position is not passed.
		ContentFragment ccffragment =ContentFragment.newInstance(userCode,position);
		return ccffragment;
	}
}
