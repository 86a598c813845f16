/*
 * Renders grade names in a grid using the same row layout and colour rule as the class chooser.
 * The highlight colour depends on isChildAccount and on each grade's own isSelected flag.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.List;

public class WinChooseGradeAdapterV3 extends BaseAppAdapter<WinChooseGrade> {

    private boolean isChildAccount;

    public WinChooseGradeAdapterV3(Context context, List<WinChooseGrade> grades, boolean isChildAccount) {
        super(context, grades);
        this.isChildAccount = isChildAccount;
    }

    @Override
    public int getContentView(int position) {
        // Shares the class chooser's row layout, so it relies on the same tvName view.
        return R.layout.grid_item_win_class;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView name = get(view, R.id.tvName);
        WinChooseGrade gread = getItem(position);
        boolean isSelected = gread.isSelected();

        // Selected grades are #ec5b39 for child accounts and #01b7a4 otherwise. Unselected grades
        // are #333333.
        name.setTextColor(isChildAccount ? (Color.parseColor(isSelected ? "#ec5b39" : "#333333")) : (Color.parseColor(isSelected ? "#01b7a4" : "#333333")));

        // Surrounding whitespace in the grade name is trimmed before display.
        name.setText(gread.getGradeName().trim());
    }

}
