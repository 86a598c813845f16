/*
 * Lists WinChooseClass names for a chooser window, coloring each row by the item's own isSelected
 * flag rather than by a stored position. isChildAccount is fixed at construction and picks which
 * of two highlight colors is used. Unselected rows share one default color.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.List;

public class WinChooseClassAdapterV3 extends BaseAppAdapter<WinChooseClass> {
    private boolean isChildAccount;
    private int clickTemp = -1;

    public WinChooseClassAdapterV3(Context context, List<WinChooseClass> list, boolean isChildAccount) {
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

        WinChooseClass mData = getItem(position);

        boolean select = mData.isSelected();
        // Selection lives on the model, so toggling isSelected and refreshing the list is enough
        // to move the highlight.
        if (isChildAccount) {
        	mName.setTextColor(Color.parseColor(select ? "#ec5b39" : "#333333"));
		}else {
			mName.setTextColor(Color.parseColor(select ? "#01b7a4" : "#333333"));
		}
        mName.setText(mData.getName());

    }

    public void setSeclection(int position) {
        clickTemp = position;
    }
}
