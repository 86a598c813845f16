/*
 * Fills each row of a leave receipt list with one reviewer's state: an icon, a state label in its
 * own colour, and an auditor line. getIsAudit is compared with the ApplyType values for submitted,
 * passed and not passed. A submitted row shows getXms as its auditor line. The other two show
 * "审核人:" (reviewer) followed by getXm and the audit time.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LeaveManageDetailReceipt;

public class ReceiptAdapter extends BaseAppListAdapter<LeaveManageDetailReceipt> {
    public ReceiptAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.leave_list_item_leave_manage_detail_receipt;
    }

    @Override
    public void onInitView(View view, int position) {
        // Any exception while binding is caught and ignored, so the row keeps whatever its views
        // held up to that point.
        try {
            LeaveManageDetailReceipt item = getItem(position);
            ImageView stateIcon = get(view, R.id.iv_state);
            TextView stateText = get(view, R.id.tv_state);
            TextView auditorText = get(view, R.id.tv_auditor);

            // A code matching none of the three branches leaves the row's views unchanged.
            if (item.getIsAudit() == ApplyType.SubMit.getValue()) {
                stateIcon.setImageResource(R.drawable.leave_state_wait_audit);
                auditorText.setText(item.getXms());
                stateText.setText(context.getString(R.string.leave_wait_approve));
                stateText.setTextColor(ContextCompat.getColor(context, R.color.common_color_333333));
            } else if (item.getIsAudit() == ApplyType.Pass.getValue()) {
                stateIcon.setImageResource(R.drawable.leave_state_agree);
                auditorText.setText("审核人:" + item.getXm() + " "
                        + item.getAuidttime().substring(0, item.getAuidttime().lastIndexOf(":")));
                stateText.setText(context.getString(R.string.leave_approved));
                stateText.setTextColor(ContextCompat.getColor(context, R.color.common_color_31a84f));
            } else if (item.getIsAudit() == ApplyType.NoPass.getValue()) {
                stateIcon.setImageResource(R.drawable.leave_state_refuse);
                auditorText.setText("审核人:" + item.getXm() + " "
                        + item.getAuidttime().substring(0, item.getAuidttime().lastIndexOf(":")));
                stateText.setText(context.getString(R.string.leave_not_approve));
                stateText.setTextColor(ContextCompat.getColor(context, R.color.common_color_ed1f1f));
            }
        } catch (Exception e) {

        }
    }
}
