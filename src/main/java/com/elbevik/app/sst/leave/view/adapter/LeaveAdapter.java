/*
 * Lists leave requests in a RecyclerView and reports row taps with the item and its position. Each
 * row shows a title chosen by source, the creation weekday and time, the creation date, the name,
 * the leave period and the approval state. The base adapter calls convert, which casts and
 * forwards to bindView. bindView splits the creation timestamp string into date and time parts,
 * and the audit code picks the status text and colour.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.Leave;

import java.util.List;

public class LeaveAdapter extends BaseRecyclerAdapter {
    private Context context;
    private OnLeaveClickListener listener;

    public LeaveAdapter(Context context, List<Leave> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerAdapter.ViewHolder holder, Object item) {
        bindView((ViewHolder) holder, (Leave) item);
    }

    protected void bindView(ViewHolder holder, final Leave item) {
        // The position is the item's index in the data list at bind time, or the first match if
        // equal items repeat.
        final int position = dataList.indexOf(item);
        String timeView = "";
        String dateView = "";
        String week = "";
        // Without a creation string the time, date and weekday stay empty, so the time view shows
        // only the two separating spaces.
        if (!StringUtils.isEmpty(item.getCreateDateString())) {
            String createDateStr = item.getCreateDateString();
            // The string must contain a space. The time runs from the last space up to three
            // characters before the end, so a value shaped "date HH:mm:ss" yields " HH:mm". The
            // seconds are dropped, and the leading space is trimmed when the text is set.
            timeView = createDateStr.substring(item.getCreateDateString().lastIndexOf(" "), createDateStr.length() - 3);
            // The date is everything before the first space.
            dateView = createDateStr.substring(0, item.getCreateDateString().indexOf(" "));
            week = DateUtils.getWeekDay(createDateStr);
        }

        // Source "0" selects the teacher-replacement title string, and any other value selects the
        // general leave-apply title.
        holder.titleView.setText("0".equals(item.getQJSource()) ? context.getString(R.string.leave_teacher_replace_leave) : context.getString(R.string.common_leave_apply));
        holder.timeView.setText(week + "  " + timeView.trim());
        holder.dateView.setText(dateView.trim());
        holder.nameView.setText(item.getTruename());
        // "至" means "to" and joins the start time to the end time in the next view.
        holder.startTimeView.setText(item.getLvStartDateString().trim() + "  至");
        holder.endTimeView.setText(item.getLvEndDateString().trim());
        // Audit code "1" reads approved and "2" not approved, both in the same colour. "老师"
        // (teacher) is appended to the name only when the name does not already end with it. Code
        // "0" shows the no-receipt string in grey.
        if ("1".equals(item.getIsAudit())) {
            holder.vacateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_576b95));
            if (item.getTeaherName().endsWith("老师")) {
                holder.vacateView.setText(item.getTeaherName() + "已批准");
            } else {
                holder.vacateView.setText(item.getTeaherName() + "老师已批准");
            }
        } else if ("2".equals(item.getIsAudit().trim())) {
            holder.vacateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_576b95));
            holder.vacateView.setText(item.getTeaherName() + (item.getTeaherName().endsWith("老师") ? "" : "老师") + "未批准");
        } else if ("0".equals(item.getIsAudit())) {
            holder.vacateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_999999));
            holder.vacateView.setText(context.getString(R.string.leave_manage_no_receipt));
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener != null) {
                    listener.onLeaveClick(item, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_recycler_item_leave, parent, false);
        return new ViewHolder(view);
    }

    public void setOnLeaveClickListener(OnLeaveClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView timeView;
        TextView titleView;
        TextView dateView;
        TextView nameView;
        TextView startTimeView;
        TextView endTimeView;
        TextView vacateView;
        View rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) getView(R.id.tvTime);
            titleView = (TextView) getView(R.id.tvTitle);
            dateView = (TextView) getView(R.id.tvDate);
            nameView = (TextView) getView(R.id.tvNameInfo);
            startTimeView = (TextView) getView(R.id.tvStartTime);
            endTimeView = (TextView) getView(R.id.tvEndTime);
            vacateView = (TextView) getView(R.id.tvVacateInfo);
            rootLayout = getView(R.id.layout_root);
        }
    }

    public interface OnLeaveClickListener {
        void onLeaveClick(Leave item, int position);
    }
}
