/*
 * Renders class names in a grid of choices, colouring each one by its own isSelected flag. The
 * constructor's isChildAccount picks which highlight colour a selected class gets.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.List;

public class WinChooseClassAdapterV3 extends BaseAppAdapter<WinChooseClass> {

    /**
     * Starts at -1. It is written only by setSeclection.
     */
    private int clickTemp = -1;

    private boolean isChildAccount;

    public WinChooseClassAdapterV3(Context context, List<WinChooseClass> classs, boolean isChildAccount) {
        super(context, classs);
        this.isChildAccount = isChildAccount;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_win_class;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView name = get(view, R.id.tvName);
        WinChooseClass xxtClass = getItem(position);
        boolean isSelected = xxtClass.isSelected();

        // A selected name is #ec5b39 for child accounts and #01b7a4 otherwise. An unselected name
        // is #333333 either way.
        name.setTextColor(isChildAccount ? (Color.parseColor(isSelected ? "#ec5b39" : "#333333")) : (Color.parseColor(isSelected ? "#01b7a4" : "#333333")));

        name.setText(xxtClass.getName());
    }

    public void setSeclection(int position) {
        this.clickTemp = position;
    }
}
