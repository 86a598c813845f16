/*
 * Supplies tabs and pages to the superclass m, one tab per TypeMenu, and each page is a new
 * ContentFragment that is given only its position. The menus are copied into the adapter's own
 * list, so getCount, the tab views and the pages all index the same snapshot.
 */
package com.elbevik.app.sst.ui.adapter.honor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.m;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.model.honor.TypeMenu;
import com.elbevik.app.sst.ui.activity.honor.ContentFragment;

import java.util.ArrayList;
import java.util.List;

public class IndicatorAdapter extends m {
    private List<TypeMenu> menus = new ArrayList<TypeMenu>();
    private Context context;

    public IndicatorAdapter(Context context, FragmentManager mFragmentManager,
            List<TypeMenu> menus) {
        super(mFragmentManager);
        this.context = context;
        // If StringUtils.isEmpty reports the list empty, nothing is copied and getCount returns 0.
        if (!StringUtils.isEmpty(menus)) {
            this.menus.addAll(menus);
        }
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tabop_honor, null);
        }

        TypeMenu menu = menus.get(position);

        // The cast requires the root of item_tabop_honor to be a TextView. The menu's icon
        // resource is drawn above the title.
        TextView tabop = (TextView) convertView;
        tabop.setText(menu.getTitle());
        tabop.setCompoundDrawablesWithIntrinsicBounds(0, menu.getIcon(), 0, 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Each call builds a new fragment whose only argument is the page position, stored under
        // the key "position".
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
