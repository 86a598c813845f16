/*
 * Lists people for make-up attendance sign-in. A row with an empty `KTime` shows a sign-again
 * button, and a row with a `KTime` shows that time followed by " 补签". Tapping the button opens a
 * confirm dialog. Confirming sends action code 1 to the `OnAdapterSyncListener`, with the row
 * position as a string under "selectedPosition". The listener carries out the sign-in, and the
 * adapter reads the caller's list as given.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;

import java.util.HashMap;
import java.util.List;

public class YouErResignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AttendanceResign> dataList;
    private OnAdapterSyncListener adapterListener;
    public YouErResignAdapter(Context mContext, List<AttendanceResign> mDataList, OnAdapterSyncListener adapterListener) {
        this.context = mContext;
        this.adapterListener = adapterListener;
        this.dataList = mDataList;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only recycled for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final AttendanceResign currentData = dataList.get(position);
        RecyclerViewHolder rh = ((RecyclerViewHolder) viewHolder);
        // An empty `KTime` marks a row that has not yet been signed again, so only the button is
        // visible.
        if (StringUtils.isEmpty(currentData.getKTime())){
            rh.tvSignAgain.setVisibility(View.VISIBLE);
            rh.tvAlreadySigned.setVisibility(View.GONE);
        } else {
            rh.tvSignAgain.setVisibility(View.GONE);
            rh.tvAlreadySigned.setVisibility(View.VISIBLE);
            rh.tvAlreadySigned.setText(currentData.getKTime() + " 补签");
        }
        rh.tvName.setText(currentData.getTrueName());

        // The skinned background is applied on every bind, so recycled rows pick up the current
        // skin.
        AppUtil.setTextViewSkin("background", rh.tvSignAgain, R.drawable.btn_attendance_resign_bg);
        rh.tvSignAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 确认按钮
             DialogUtil.doubleButtonDialog(context, "提示", "确认补签吗？", new OnDialogListener() {
                 @Override
                 public void onSure() {
                     HashMap<String, String> params = new HashMap<>();
                     // The position captured at bind time is sent as text, for example row 3
                     // becomes "3"; the listener must parse it back.
                     params.put("selectedPosition", "" + position);
                     // With no listener, confirming does nothing.
                     if (adapterListener != null) {
                         adapterListener.onSyncOptions(1, params);
                     }
                 }

                 @Override
                 public void onCancel() {

                 }
             });
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_youer_resign, null);
        RecyclerViewHolder vh = new RecyclerViewHolder(rootView);
        return vh;
    }

    /**
     * Looks up the three text views once per holder so that binds do not need to search the view
     * tree again.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvSignAgain, tvAlreadySigned;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSignAgain = (TextView) itemView.findViewById(R.id.tv_sign_again);
            tvAlreadySigned = (TextView) itemView.findViewById(R.id.tv_already_signed);
        }
    }
}
