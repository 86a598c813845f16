/*
 * Pages a list of fragments in a view pager and builds tab header views whose titles come from an
 * array indexed by the same position.
 */
package com.elbevik.app.sst.module.frame.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.sst.R;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Count and items come straight from this list, which is kept by reference.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View createTabView(Context context, String[] tabTitles, int position) {
        // Inflated without a parent; position must be a valid index into tabTitles.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_frame_trends, null);
        CheckBox title = (CheckBox) view.findViewById(R.id.cb_tab_title);
        title.setText(tabTitles[position]);
        return view;
    }
}
