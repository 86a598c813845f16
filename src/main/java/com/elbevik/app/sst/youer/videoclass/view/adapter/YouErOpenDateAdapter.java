/*
 * Binds OpenClassroom entries to list rows that show an audit-state icon beside the name and the
 * start-to-end date range. Tapping a row starts OpenDateDetailsAct with the item as the openDate
 * extra and request code 99, so the result comes back to the hosting activity.
 */
package com.elbevik.app.sst.youer.videoclass.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.view.activity.OpenDateDetailsAct;

import java.util.List;

public class YouErOpenDateAdapter extends BaseRecyclerViewAdapter<OpenClassroom, YouErOpenDateAdapter.ViewHolder> {

    private Context context;

    public YouErOpenDateAdapter(Context context, List<OpenClassroom> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_open_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, final OpenClassroom item) {
        int drawableInt = 0;
        // IfAudit 0, 1 and 2 select icon_pending, icon_pending_auditthrough and
        // icon_pending_auditthrough_no. For any other value drawableInt keeps its initial 0.
        switch (item.getIfAudit()) {
            case 0:
                drawableInt = R.drawable.icon_pending;
                break;
            case 1:
                drawableInt = R.drawable.icon_pending_auditthrough;
                break;
            case 2:
                drawableInt = R.drawable.icon_pending_auditthrough_no;
                break;
        }
        Drawable drawable = context.getResources().getDrawable(drawableInt);
        // The icon is drawn at its intrinsic size to the right of the name text, and the other
        // three sides are cleared.
        viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Both date strings are parsed and reformatted as yyyy-MM-dd HH:mm, then joined by 至 with
        // two spaces on each side.
        viewHolder.date.setText(DateUtils.format(DateUtils.parse(item.getStartDate()), "yyyy-MM-dd HH:mm")
                + "  至  " + DateUtils.format(DateUtils.parse(item.getEndDate()), "yyyy-MM-dd HH:mm"));
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OpenDateDetailsAct.class);
                // Putting the item in the Intent requires OpenClassroom to be Serializable or
                // Parcelable. Because context is cast to Activity, the adapter must be built with
                // an Activity.
                intent.putExtra("openDate", item);
                ((Activity) context).startActivityForResult(intent, 99);
            }
        });
    }

    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        LinearLayout layout;
        TextView name;
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.opendate_layout);
            name = (TextView) itemView.findViewById(R.id.tv_visit_name);
            date = (TextView) itemView.findViewById(R.id.tv_visit_date);
        }
    }

}
