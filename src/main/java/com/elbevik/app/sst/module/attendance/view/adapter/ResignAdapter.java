/*
 * Shows one row per AttendanceResign entry with the person's name and either a re-sign button or
 * the time it was already re-signed. Tapping the button opens a confirmation dialog. Only on
 * confirm is the row's position passed back through OnAdapterSyncListener, and the owning screen
 * carries out the action.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 补签列表页面Adapter
 */

public class ResignAdapter extends BaseAppAdapter<AttendanceResign> {
    private Context mAppcontext;
    /**
     * Receives confirmed re-sign requests as action code 1, with the row index under the key
     * selectedPosition.
     */
    private OnAdapterSyncListener adapterListener;

    public ResignAdapter(Context context, Context mAppcontext,
                         List<AttendanceResign> dataList,
                         OnAdapterSyncListener adapterListener) {
        super(context, dataList);
        this.mAppcontext = mAppcontext;
        this.adapterListener = adapterListener;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_resign;
    }

    @Override
    public void onInitView(View view, final int position) {

        TextView tvName = get(view, R.id.tv_name);
        TextView tvSignAgain = get(view, R.id.tv_sign_again);
        TextView tvAlreadySigned = get(view, R.id.tv_already_signed);

        final AttendanceResign currentData = dataList.get(position);

        // An empty KTime means the entry has not been re-signed yet, so the button shows;
        // otherwise the label shows the time followed by the re-sign suffix.
        if (StringUtils.isEmpty(currentData.getKTime())) {
            tvSignAgain.setVisibility(View.VISIBLE);
            tvAlreadySigned.setVisibility(View.GONE);
        } else {
            tvSignAgain.setVisibility(View.GONE);
            tvAlreadySigned.setVisibility(View.VISIBLE);
            tvAlreadySigned.setText(currentData.getKTime() + " 补签");
        }

        tvName.setText(currentData.getTrueName());

        AppUtil.setTextViewSkin("background", tvSignAgain, R.drawable.btn_attendance_resign_bg);

        tvSignAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DialogUtil.doubleButtonDialog(context, "提示", "确认补签吗？",new OnDialogListener(){
                    @Override
                    public void onSure() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // The position captured at bind time is sent as a string, so row 4 becomes
                        // "4"; onCancel does nothing, so dismissing the dialog leaves the row
                        // unchanged.
                        params.put("selectedPosition", position + "");
                        adapterListener.onSyncOptions(1, params);
                    }

                    @Override
                    public void onCancel() {

                    }
                });


            }
        });

    }
}
