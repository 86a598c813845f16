/*
 * Lists WinChoosableItem names as text rows, drawing checked items in a highlight colour and the
 * rest in an override or default colour. Text size, row background and text colour can be changed
 * with setters, where 0 means use the default; these values are read at bind time. The bottom
 * divider is hidden on the last row only.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.model.WinChoosableItem;

import java.util.List;

public class TypeListAdapter extends BaseAppListAdapter<WinChoosableItem> {

    private Context context;
    /**
     * 0 falls back to 16, and TextView.setTextSize(float) reads the value in scaled pixels.
     */
    private int textSize;
    private int backgroundColorRes;
    /**
     * A colour resource id used for unchecked items; 0 selects tab_normal_xiaoxue.
     */
    private int textColorResOverride;

    public TypeListAdapter(Context context, List<WinChoosableItem> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_text_type;
    }
    
    @Override
    public void onInitView(View convertView, final int position) {
        TextView text = get(convertView, R.id.tv_type);
        LinearLayout ll_root = get(convertView, R.id.ll_root);

        WinChoosableItem item = dataList.get(position);
        text.setText(item.getName());
        boolean selectFlag = item.isChecked();
        // Context.getColor exists from API 23; older versions go through ContextCompat. Both
        // branches pick the same colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text.setTextColor(selectFlag ? context.getColor(R.color.nav_action_color_xiaoxue) : context.getColor(textColorResOverride != 0 ? textColorResOverride : R.color.tab_normal_xiaoxue));
        } else {
            text.setTextColor(selectFlag ? ContextCompat.getColor(context, R.color.nav_action_color_xiaoxue) : ContextCompat.getColor(context,
                    textColorResOverride != 0 ? textColorResOverride : R.color.tab_normal_xiaoxue));
        }
        text.setTextSize(textSize != 0 ? textSize : 16);
        ll_root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes != 0 ? backgroundColorRes : R.color.white));
        View bottomDivider = get(convertView, R.id.bottom_divider);
        // Only the final item loses its divider; for example, with 5 items, row 4 has none.
        if (position == dataList.size() - 1) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setBackgroundColorRes(int mBackgroundColorRes) {
        this.backgroundColorRes = mBackgroundColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorResOverride = textColorRes;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
