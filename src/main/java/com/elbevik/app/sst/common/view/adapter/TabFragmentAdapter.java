/*
 * Supplies a FragmentPagerAdapter from two parallel lists given at construction, so page i shows
 * fragment i with title i. A null fragment list yields no pages, and a null title list yields
 * empty titles.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabFragmentAdapter(FragmentManager mgr, List<Fragment> frags, List<String> titles) {
        super(mgr);
        this.fragments = frags;
        this.titles = titles;

    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so the title list needs an entry for
        // each page.
        return titles != null ? titles.get(position) : "";
    }

}
