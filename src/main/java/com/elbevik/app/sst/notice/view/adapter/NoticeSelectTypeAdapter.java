/*
 * Binds each SelectSendType to a row with its name and a checkbox that mirrors its isSelect flag.
 * The checkbox is set from the model on every bind, so changing a selection means updating the
 * model and rebinding the row.
 */
package com.elbevik.app.sst.notice.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.sst.common.model.SelectSendType;
import com.elbevik.app.sst.notice.R;

import java.util.List;

/**
 * One row per send type: its name and whether it is chosen.
 */
public class NoticeSelectTypeAdapter extends BaseQuickAdapter<SelectSendType, BaseViewHolder> {

    public NoticeSelectTypeAdapter(Context context, List<SelectSendType> types) {
        super(R.layout.notice_list_item_select_type, types);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectSendType type) {
        holder.setText(R.id.tv_name, type.getName());
        holder.setChecked(R.id.cb_select, type.isSelect());
    }
}
