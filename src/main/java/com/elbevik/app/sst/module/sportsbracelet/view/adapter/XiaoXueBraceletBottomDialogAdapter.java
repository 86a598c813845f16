/*
 * Fills a bottom action-sheet list. Every row inflates the same layout whatever its position and
 * shows the title of the BraceletActionSheetButton at that position.
 */
package com.elbevik.app.sst.module.sportsbracelet.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActionSheetButton;

import java.util.List;

public class XiaoXueBraceletBottomDialogAdapter extends BaseAppListAdapter<BraceletActionSheetButton> {

    public XiaoXueBraceletBottomDialogAdapter(Context context, List<BraceletActionSheetButton> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.bracelet_bottom_action_button;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvBtnTitle = get(view, R.id.btn_action_item);
        // dataList.get(position) needs a position inside the list's bounds. Otherwise it throws
        // IndexOutOfBoundsException.
        tvBtnTitle.setText(dataList.get(position).getTitle());
    }
}
