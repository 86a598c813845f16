/*
 * Binds Vacate leave records to RecyclerView rows. onCreateViewHolder inflates the row and the
 * ViewHolder caches its views. bindDataToItemView then fills in the creation time, name, type
 * icon, date range, length and approval receipt. A click on the row content goes to the optional
 * OnItemClickListener with the item and its list index.
 */
package com.elbevik.app.sst.youer.vacate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.List;

public class YouErVacateAdapter extends BaseRecyclerViewAdapter<Vacate, YouErVacateAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public YouErVacateAdapter(Context context, List<Vacate> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, final Vacate item) {
        // Any exception thrown while binding, such as from a null field on the item, is caught and
        // dropped. The row then keeps whatever was set before the failing step.
        try {
            // The index is looked up in dataList when the row is bound and captured by the click
            // listener below, so a click reports the index the item had at its last bind.
            final int position = dataList.indexOf(item);
            viewHolder.tvTime.setText(item.getCreateDateString());

            viewHolder.tvName.setText(item.getTruename());
            // A QJSource of "0" selects stat_holiday; any other value selects interact_leave.
            viewHolder.ivVacateType.setBackgroundResource(item.getQJSource().equals("0") ? R.drawable.stat_holiday : R.drawable.interact_leave);
            viewHolder.tvStartTime.setText(item.getLvStartDateString().trim());
            viewHolder.tvEndTime.setText(item.getLvEndDateString().trim());
            String lunch;
            // Only "0" picks the first suffix, which follows the day count directly. A LeaveDay of
            // 2 with IfhaveLunch "1" shows 2天(在园就餐).
            if (item.getIfhaveLunch().equals("0")) {
                lunch = "天(不在园就餐)";
            } else {
                lunch = "天(在园就餐)";
            }
            viewHolder.tvLength.setText(item.getLeaveDay() + lunch);
            // "1" is approved, "2" not approved, "0" no receipt yet. Every check trims, and an
            // unmatched value clears tvReceipt.
            if (item.getIsAudit().trim().equals("1")) {
                // 老师 is appended only when the name doesn't already end with it, so the title is
                // never doubled. Status "2" applies the same rule inline.
                if (item.getTeaherName().endsWith("老师")) {
                    viewHolder.tvReceipt.setText(item.getTeaherName() + "已批准");
                } else {
                    viewHolder.tvReceipt.setText(item.getTeaherName() + "老师已批准");
                }
            } else if (item.getIsAudit().trim().equals("2")) {
                viewHolder.tvReceipt.setText(item.getTeaherName() + (item.getTeaherName().endsWith("老师") ? "" : "老师") + "未批准");
            } else if (item.getIsAudit().trim().equals("0")) {
                viewHolder.tvReceipt.setText("暂无回执");
            } else {
                viewHolder.tvReceipt.setText("");
            }
            // Each bind sets a new listener, replacing the one left from the recycled row's
            // previous item. onItemClickListener is read at click time, so a listener set after
            // binding still takes effect.
            viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public YouErVacateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_vacate, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        LinearLayout layoutContent;
        TextView tvTime;
        TextView tvName;
        ImageView ivVacateType;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvLength;
        TextView tvReceipt;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivVacateType = (ImageView) itemView.findViewById(R.id.iv_vacate_type);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            tvLength = (TextView) itemView.findViewById(R.id.tv_vacate_length);
            tvReceipt = (TextView) itemView.findViewById(R.id.tv_receipt);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(Vacate item, int position);
    }

}
