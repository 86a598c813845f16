/*
 * Binds each WinChoosableItem to a list_item_single_select row. The checked flag drives the name's
 * selected state, and it also drives the check icon, together with the showCheck flag fixed at
 * construction.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.WinChoosableItem;

import java.util.List;

/**
 * The choices of a single-selection sheet: each item's name, with a check mark on the checked one
 * when showCheck is set.
 */
public class SingleSelectAdapter extends BaseAppAdapter<WinChoosableItem> {

    /**
     * Set once in the constructor. When false, no row ever shows the check icon, whatever the
     * items' flags are.
     */
    private final boolean showCheck;

    public SingleSelectAdapter(Context context, List<WinChoosableItem> dataList, boolean showCheck) {
        super(context, dataList);
        this.showCheck = showCheck;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_single_select;
    }

    @Override
    public void onInitView(View view, int position) {
        WinChoosableItem item = getItem(position);
        TextView tvName = (TextView) get(view, R.id.tv_name);
        ImageView ivCheck = (ImageView) get(view, R.id.iv_check);
        tvName.setText(item.getName());
        // This is applied even when showCheck is false, so the name can still reflect the checked
        // item.
        tvName.setSelected(item.isChecked());
        // Both conditions must hold. Otherwise GONE is set explicitly, so a recycled row that was
        // checked loses its icon.
        ivCheck.setVisibility(showCheck && item.isChecked() ? View.VISIBLE : View.GONE);
    }
}
