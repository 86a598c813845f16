/*
 * Binds each OpenClassroom to a list row that shows its video name, an icon for its audit state
 * and its start and end dates. BaseQuickAdapter inflates the row layout and calls
 * createBaseViewHolder, which builds the nested ViewHolder so the row views are looked up only
 * once. convert then casts the helper back to that ViewHolder and hands it to bindItem, which
 * fills the views. The context given to the constructor is used only to resolve the icon drawable.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.List;

public class OpenDateAdapter extends BaseQuickAdapter<OpenClassroom, BaseViewHolder> {
    private Context context;

    public OpenDateAdapter(Context context, List<OpenClassroom> data) {
        super(R.layout.leave_recycler_item_open_data, data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returning the nested ViewHolder here is what makes the cast in convert valid. A plain
        // BaseViewHolder would make that cast throw ClassCastException.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenClassroom item) {
        bindItem((ViewHolder) helper, item);
    }

    /**
     * Runs on every bind, including recycled rows, so it sets the name, icon and date text each
     * time and nothing from an earlier item is left behind.
     */
    protected void bindItem(ViewHolder holder, OpenClassroom item) {
        holder.nameView.setText(item.getVideoName());
        // Stays 0 for any audit value other than 0, 1 or 2.
        int drawableRes = 0;
        switch (item.getIfAudit()) {
            case 0:
                drawableRes = R.drawable.leave_icon_pending;
                break;
            case 1:
                drawableRes = R.drawable.leave_icon_pending_auditthrough;
                break;
            case 2:
                drawableRes = R.drawable.leave_icon_pending_auditthrough_no;
                break;
            default:
                break;
        }

        Drawable drawable = ColorUtils.getDrawable(context, drawableRes);
        // The icon goes to the right of the name at its intrinsic size. A null drawable clears a
        // previous row's icon.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Both ends use the pattern yyyy-MM-dd HH:mm and are joined by " 至 ", giving one line in
        // the form "start 至 end".
        holder.dateView.setText(DateUtils.format(DateUtils.parse(item.getStartDate()), "yyyy-MM-dd HH:mm")
                + "  至  " + DateUtils.format(DateUtils.parse(item.getEndDate()), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Keeps references to the row's views, found once when the holder is created, so binding does
     * not search the view tree again.
     */
    public static class ViewHolder extends BaseViewHolder {
        LinearLayout layout;
        TextView nameView;
        TextView dateView;

        public ViewHolder(View rootView) {
            super(rootView);
            layout = rootView.findViewById(R.id.opendate_layout);
            nameView = rootView.findViewById(R.id.tv_visit_name);
            dateView = rootView.findViewById(R.id.tv_visit_date);
        }
    }
}
