/*
 * Binds leave-request records into RecyclerView rows, choosing which fields appear by whether the
 * viewer is a teacher, by each record's FromType, and by a class-name flag fixed at construction.
 * The base adapter's convert casts each holder and item and passes them to bindItem, while
 * onCreateViewHolder inflates the row through createItemViewHolder. A tap on a row is forwarded to
 * a listener that is set after construction, along with the item and its index in the data list.
 * Date strings are cut up by the positions of spaces and colons, and any exception while binding
 * blanks the period, contact and length fields.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LeaveManage;

import java.util.List;

public class LeaveManageAdapter extends BaseRecyclerAdapter {

    private Context context;
    private boolean isTeacher;//身份是否是老师
    /**
     * When false, the class-name text is set but hidden on every row.
     */
    private boolean showClassName;
    /**
     * May stay null, in which case row taps are ignored.
     */
    private OnLeaveItemClickListener itemClickListener;

    /**
     * The list goes to the base adapter, and bindItem reads it back as dataList to find each
     * item's position.
     */
    public LeaveManageAdapter(Context context, List<LeaveManage> list, boolean isTeacher, boolean showClassName) {
        super(list);
        this.context = context;
        this.isTeacher = isTeacher;
        this.showClassName = showClassName;
    }

    protected void bindItem(LeaveManageViewHolder holder, final LeaveManage item) {
        // 列表item数据实体绑定
        try {
            // indexOf returns the first element equal to item, so duplicates report the first
            // copy's index, and the value is fixed at bind time.
            final int position = dataList.indexOf(item);
            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, position);
                    }
                }
            });
            // A null createDate throws on lastIndexOf below and drops into the catch block.
            String timeTemp = item.getCreateDate();
            // Drops everything from the last colon on, so a value ending in hh:mm:ss shows as
            // hh:mm. With no colon, the value is shown whole.
            int colonIndex = timeTemp.lastIndexOf(":");
            holder.tvTime.setText(colonIndex >= 0 ? timeTemp.substring(0, colonIndex) : timeTemp);
            holder.tvName.setText(item.getTruename());
            holder.tvClassName.setText(item.getClassName());
            holder.tvClassName.setVisibility(showClassName ? View.VISIBLE : View.GONE);

            String timeEndTemp = item.getLvEndDate();
            String timeStartTemp = item.getLvStartDate();

            // Keeps the text up to and including the first space, so "D T" becomes "D "; with no
            // space, indexOf gives -1 and substring(0, 0) returns an empty string.
            String startTime = item.getLvStartDate().substring(0, item.getLvStartDate().indexOf(" ") + 1);
            String endTime = item.getLvEndDate().substring(0, item.getLvEndDate().indexOf(" ") + 1);

            holder.tvStartTime.setText(CommonHelper.formatDateSpan(DateUtils.formatDateText(startTime, false), 15, 11, false, false));
            holder.tvEndTime.setText(CommonHelper.formatDateSpan(DateUtils.formatDateText(endTime, false), 15, 11, false, false));

            // Receipt text follows the audit status; for any value other than these four, setText
            // is not called here.
            if (item.getIsAudit()==ApplyType.SubMit.getValue()) {
                holder.tvReceipt.setText(context.getString(R.string.leave_manage_no_receipt));
            }else if (item.getIsAudit()==ApplyType.Pass.getValue()) {
                // Approved and rejected states prefix getTeaherName() to fixed text instead of
                // using a string resource.
                holder.tvReceipt.setText(item.getTeaherName() + "已批准");
            }else if (item.getIsAudit()==ApplyType.NoPass.getValue()) {
                holder.tvReceipt.setText(item.getTeaherName() + "未批准");
            }else if (item.getIsAudit()==-100) {
                holder.tvReceipt.setText(context.getString(R.string.leave_in_audit));
            }

            // Teachers always see the period, parent-notified and length fields but never the
            // leave-type row; ivLeaveType shows only when QJSource is "0".
            if (isTeacher) {
                if ("0".equals(item.getQJSource())) {
                    holder.ivLeaveType.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLeaveType.setVisibility(View.GONE);
                }

                holder.ivUserType.setImageResource(R.drawable.porfile_user1);
                holder.layoutContact.setVisibility(View.GONE);
                holder.layoutLeaveType.setVisibility(View.GONE);
                // Parses the two characters after the last space, so "D 03" gives 3. With no
                // space, lastIndexOf is -1 and the first two characters are read. Fewer than two
                // characters or non-digits throw and are caught below.
                int startPeriod = Integer.parseInt(timeStartTemp.substring(timeStartTemp.lastIndexOf(" ") + 1, timeStartTemp.lastIndexOf(" ") + 3));
                int endPeriod = Integer.parseInt(timeEndTemp.substring(timeEndTemp.lastIndexOf(" ") + 1, timeEndTemp.lastIndexOf(" ") + 3));
                holder.tvStartPeriod.setText(DateUtils.getPeriod(startPeriod));
                holder.tvEndPeriod.setText(DateUtils.getPeriod(endPeriod));

                // Only "1" shows 是; any other value, null included, shows 否.
                holder.tvContact.setText("1".equals(item.getIsParentKnow()) ? "是" : "否");

                // The lesson count is dropped when QjJieke is "0" or StringUtils.isEmpty reports
                // it empty; for example, QjDays "2" and QjJieke "3" show 2天3节课.
                String leaveCount = (!"0".equals(item.getQjJieke()) && !StringUtils.isEmpty(item.getQjJieke())) ? (item.getQjJieke() + "节课") : "";
                holder.tvLeaveLength.setText(item.getQjDays() + "天" + leaveCount);
            } else {
                // For non-teachers, FromType "3" gets the teacher-style period layout plus the
                // contact row. Every other FromType shows the leave-type row, with the length
                // counted in hours.
                if ("3".equals(item.getFromType())) {
                    if ("0".equals(item.getQJSource())) {
                        holder.ivLeaveType.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivLeaveType.setVisibility(View.GONE);
                    }
                    holder.ivUserType.setImageResource(R.drawable.porfile_user1);
                    holder.layoutLeaveType.setVisibility(View.GONE);
                    holder.layoutContact.setVisibility(View.VISIBLE);
                    int startPeriod = Integer.parseInt(timeStartTemp.substring(timeStartTemp.lastIndexOf(" ") + 1, timeStartTemp.lastIndexOf(" ") + 3));
                    int endPeriod = Integer.parseInt(timeEndTemp.substring(timeEndTemp.lastIndexOf(" ") + 1, timeEndTemp.lastIndexOf(" ") + 3));
                    holder.tvStartPeriod.setText(DateUtils.getPeriod(startPeriod));
                    holder.tvEndPeriod.setText(DateUtils.getPeriod(endPeriod));

                    // Only "0" drops the lesson count here, while the teacher branch also drops
                    // empty values.
                    String leaveCount = ("0".equals(item.getQjJieke())) ? "" : (item.getQjJieke() + "节课");
                    holder.tvLeaveLength.setText(item.getQjDays() + "天" + leaveCount);
                    holder.tvContact.setText("1".equals(item.getIsParentKnow()) ? "是" : "否");
                } else {
                    holder.ivLeaveType.setVisibility(View.GONE);
                    holder.ivUserType.setImageResource(R.drawable.porfile_user2);
                    holder.layoutLeaveType.setVisibility(View.VISIBLE);
                    holder.layoutContact.setVisibility(View.GONE);

                    // A QjType matching none of the three types leaves tvLeaveType unchanged.
                    if (item.getQjType() == ApplyType.GongChai.getValue()) {
                        holder.tvLeaveType.setText(context.getString(R.string.leave_tolerance));
                    } else if (item.getQjType() == ApplyType.ShiJia.getValue()) {
                        holder.tvLeaveType.setText(context.getString(R.string.leave_matter));
                    } else if (item.getQjType() == ApplyType.BingJia.getValue()) {
                        holder.tvLeaveType.setText(context.getString(R.string.leave_sick));
                    }

                    // In this branch the extra count is labelled in hours (小时) rather than
                    // lessons.
                    String leaveCount = "0".equals(item.getQjJieke()) ? "" : (item.getQjJieke() + "小时");
                    holder.tvLeaveLength.setText(item.getQjDays() + "天" + leaveCount);
                }
            }

        } catch (Exception e) {
            // malformed leave dates leave the period, contact and length fields empty
            holder.tvStartPeriod.setText("");
            holder.tvEndPeriod.setText("");
            holder.tvContact.setText("");
            holder.tvLeaveLength.setText("");
        }
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView attaches the row itself, using the
     * constructor's context.
     */
    public LeaveManageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.leave_list_item_leave_manage, parent, false);
        LeaveManageViewHolder holder = new LeaveManageViewHolder(view);
        return holder;
    }

    @Override
    protected void convert(ViewHolder vh, Object item) {
        // The casts assume holders come from onCreateViewHolder and items from the constructor's
        // list; any other type throws ClassCastException.
        bindItem((LeaveManageViewHolder) vh, (LeaveManage) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Can be replaced at any time, because bound rows read this field only when clicked and so
     * pick up the new listener.
     */
    public void setItemClickListener(OnLeaveItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnLeaveItemClickListener {
        void onItemClick(LeaveManage item,int position);
    }

    /**
     * Looks up each child view once per inflated row so that rebinding a recycled row skips the
     * lookups.
     */
    public static class LeaveManageViewHolder extends ViewHolder {
        // 列表项声明
        LinearLayout layoutContent;
        TextView tvTime;
        TextView tvName;
        TextView tvClassName;
        ImageView ivUserType;
        ImageView ivLeaveType;
        TextView tvStartTime;
        TextView tvStartPeriod;
        TextView tvEndTime;
        TextView tvEndPeriod;
        RelativeLayout layoutLeaveType;
        TextView tvLeaveType;
        RelativeLayout layoutContact;
        TextView tvContact;
        TextView tvLeaveLength;
        TextView tvReceipt;

        public LeaveManageViewHolder(View view) {
            super(view);
            layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
            ivUserType = (ImageView) view.findViewById(R.id.iv_user_type);
            ivLeaveType = (ImageView) view.findViewById(R.id.iv_leave_type);
            tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            tvStartPeriod = (TextView) view.findViewById(R.id.tv_start_period);
            tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            tvEndPeriod = (TextView) view.findViewById(R.id.tv_end_period);

            layoutLeaveType = (RelativeLayout) view.findViewById(R.id.layout_leave_type);
            tvLeaveType = (TextView) view.findViewById(R.id.tv_leave_type);
            layoutContact = (RelativeLayout) view.findViewById(R.id.layout_contact);
            tvContact = (TextView) view.findViewById(R.id.tv_contact);

            tvLeaveLength = (TextView) view.findViewById(R.id.tv_leave_length);
            tvReceipt = (TextView) view.findViewById(R.id.tv_receipt);
        }
    }

}
