/*
 * Fills each row of an operation menu from an OperatePopItem with a divider, an icon and a label.
 * The base adapter holds the list and does view lookup through get, and it calls getContentView
 * and then onInitView for each position.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.base.BaseAppAdapter;

import java.util.List;

public class OperatePopGridAdapter extends BaseAppAdapter<OperatePopItem> {

    public OperatePopGridAdapter(Context context, List<OperatePopItem> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_operate_list;
    }

    @Override
    public void onInitView(final View convertView, int position) {
        final View textLine = get(convertView, R.id.view_line);
        final ImageView image = get(convertView, R.id.iv_icon);
        final TextView textView = get(convertView, R.id.tv_text);

        // The first row's divider is made INVISIBLE rather than GONE, so it still takes up its
        // space and every row keeps the same layout.
        final OperatePopItem folder = dataList.get(position);
        // 隐藏第一个分隔线
        textLine.setVisibility((position == 0 ? View.INVISIBLE : View.VISIBLE));

        // A zero from a() falls back to the default folder drawable. Both branches set an image,
        // so a recycled row never keeps the icon of an earlier item.
        int iconId = folder.a();
        if (0 != iconId) {
            image.setImageResource(iconId);
        } else {
            image.setImageResource(R.drawable.icon_default_folder);
        }
        textView.setText(folder.b());
    }
}
