/*
 * Binds each DialogItemInfo to a text row for the list mode of CommonFragmentDialog, setting its
 * label, its color and a divider under every row but the last.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;

import java.util.List;

public class DialogListAdapter extends BaseAppListAdapter<DialogItemInfo> {

    public DialogListAdapter(Context context, List<DialogItemInfo> datas) {
        super (context, datas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_action_bottom;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tvActionItem = (TextView) get (convertView, R.id.tv_action_item);
        DialogItemInfo info = getItem (position);
        tvActionItem.setText (info.getText ());
        // textColor is read as a color resource id. A value of 0 or less uses the layout's
        // color.
        ColorStateList defaultColors = (ColorStateList) tvActionItem.getTag (R.id.tv_action_item);
        if (defaultColors == null) {
            defaultColors = tvActionItem.getTextColors ();
            tvActionItem.setTag (R.id.tv_action_item, defaultColors);
        }
        if (info.getTextColor () > 0) {
            tvActionItem.setTextColor (ColorUtils.getColor (context, info.getTextColor ()));
        } else {
            tvActionItem.setTextColor (defaultColors);
        }

        //底部分割线
        View bottomDivider = get (convertView, R.id.bottom_divider);
        // With three items, positions 0 and 1 show the divider and position 2 hides it; the else
        // branch matters because recycled rows may come in hidden.
        if (position == dataList.size () - 1) {
            bottomDivider.setVisibility (View.GONE);
        } else {
            bottomDivider.setVisibility (View.VISIBLE);
        }
    }
}
