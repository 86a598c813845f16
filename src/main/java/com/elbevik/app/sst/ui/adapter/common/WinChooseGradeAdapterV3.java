/*
 * Lists WinChooseGrade names on the library's BaseListAdapter, coloring each row by its own
 * isSelected flag. isChildAccount chooses between two highlight colors. The base class supplies
 * getItem and view lookup through get, and it calls getContentView and onInitView for each row.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.List;

public class WinChooseGradeAdapterV3 extends BaseListAdapter<WinChooseGrade> {
    private boolean isChildAccount;
    private int clickTemp = -1;

    public WinChooseGradeAdapterV3(Context context, List<WinChooseGrade> list, boolean isChildAccount) {
        super(context, list);
        this.isChildAccount = isChildAccount;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.win_choose_class_item;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView mName = get(convertView, R.id.tv_list_item_content);

        WinChooseGrade grade = getItem(position);
        boolean select = grade.isSelected();

        if (isChildAccount) {
            mName.setTextColor(Color.parseColor(select ? "#ec5b39" : "#333333"));
        } else {
            mName.setTextColor(Color.parseColor(select ? "#01b7a4" : "#333333"));
        }
        // trim drops leading and trailing whitespace from the displayed name; a null grade name
        // would throw here.
        mName.setText(grade.getGradeName().trim());
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }
}
