/*
 * Binds leave records to RecyclerView rows. onCreateViewHolder inflates a row, and the ViewHolder
 * looks up its views once. bindDataToItemView then fills those views from one record: the name, an
 * icon chosen by the leave source, trimmed start and end times, the day count with a lunch note,
 * and a receipt line built from the audit state. The record list is passed to the base class and
 * read back as its dataList field.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.module.attendance.model.AttendanceVacateDetail;

import java.util.List;

public class AttendanceVacateDetailAdapter extends BaseRecyclerViewAdapter<AttendanceVacateDetail, AttendanceVacateDetailAdapter.ViewHolder> {

    /**
     * Used only in onCreateViewHolder, to get the LayoutInflater for new rows.
     */
    private Context context;

    public AttendanceVacateDetailAdapter(Context context, List<AttendanceVacateDetail> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final AttendanceVacateDetail item) {
        dataList.indexOf(item);

        viewHolder.tvName.setText(item.getTruename());

        // A QJSource of "0" picks stat_holiday; any other value picks interact_leave.
        viewHolder.ivVacateType.setBackgroundResource(item.getQJSource().equals("0") ? R.drawable.stat_holiday: R.drawable.interact_leave);
        viewHolder.tvStartTime.setText(item.getLvStartDateString().trim());
        viewHolder.tvEndTime.setText(item.getLvEndDateString().trim());
        String lunch;
        // An IfhaveLunch of "0" picks the not-eating-at-school suffix; any other value picks the
        // eating one. For example, a leave day of 2 with "1" shows "2天(在园就餐)".
        if (item.getIfhaveLunch().equals("0")) {
            lunch = "天(不在园就餐)";
        } else {
            lunch = "天(在园就餐)";
        }
        viewHolder.tvLength.setText(item.getLeaveDay() + lunch);

        // Audit states: "1" approved, "2" (compared after trimming) not approved, "0" no receipt
        // yet. Any other value leaves tvReceipt's text as it was.
        if (item.getIsAudit().equals("1")) {
            // 老师 is inserted only when the name does not already end with it, so the title never
            // appears twice.
            if (item.getTeaherName().endsWith("老师")) {
                viewHolder.tvReceipt.setText(item.getTeaherName() + "已批准");
            } else {
                viewHolder.tvReceipt.setText(item.getTeaherName() + "老师已批准");
            }
        } else if (item.getIsAudit().trim().equals("2")) {
            // Same title rule as the approved branch, written as one expression.
            viewHolder.tvReceipt.setText(item.getTeaherName() + (item.getTeaherName().endsWith("老师") ? "" : "老师") + "未批准");
        } else if (item.getIsAudit().equals("0")) {
            viewHolder.tvReceipt.setText("暂无回执");
        }
    }

    @Override
    public AttendanceVacateDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_attendance_vacate_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Views are resolved once here, so binding a row does no tree search.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        LinearLayout layoutContent;
        TextView tvName;//请假人
        ImageView ivVacateType;//请假类型
        TextView tvStartTime;//请假开始时间
        TextView tvEndTime;//请假结束时间
        TextView tvLength;//请假时长
        TextView tvReceipt;//回执

        public ViewHolder(View itemView) {
            super(itemView);

            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivVacateType = (ImageView) itemView.findViewById(R.id.iv_vacate_type);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            tvLength = (TextView) itemView.findViewById(R.id.tv_vacate_length);
            tvReceipt = (TextView) itemView.findViewById(R.id.tv_receipt);
        }
    }
}
