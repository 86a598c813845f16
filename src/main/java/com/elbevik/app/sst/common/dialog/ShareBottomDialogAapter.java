/*
 * Binds share targets to grid cells, all using one layout. Each cell shows the item's name and
 * icon. When isSchool is true, a text label made from the name's first characters may also appear.
 */
package com.elbevik.app.sst.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.ShareItemBean;

import java.util.List;

class ShareBottomDialogAapter extends BaseAppAdapter<ShareItemBean> {

    /**
     * Set once in the constructor. It decides whether any cell can show the short text label.
     */
    private Boolean isSchool;

    public ShareBottomDialogAapter(Context context, List<ShareItemBean> bottonList, Boolean isSchool) {
        super(context, bottonList);
        this.isSchool = isSchool;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_umshare;
    }

    @Override
    public void onInitView(View view, int position) {

        TextView text = (TextView) get(view, R.id.tv_name);

        TextView icon_name = (TextView) get(view, R.id.tv_icon);

        ImageView icon = (ImageView) get(view, R.id.iv_icon);

        ShareItemBean item = getItem(position);
        // isSchool is a boxed Boolean; a null value throws when unboxed here.
        if (isSchool) {
            // These two named entries and any non-teacher client get no short label.
            if (dataList.get(position).getName().equals("园所空间") || dataList.get(position).getName().equals("复制链接") || !AppConfig.isTeacherClient(context)) {
                icon_name.setVisibility(View.GONE);
            } else {
                icon_name.setVisibility(View.VISIBLE);
                // Math.min keeps substring in range for short names. "Weibo" gives "We", "Q" gives
                // "Q", and an empty name gives an empty label.
                icon_name.setText(item.getName().substring(0, Math.min(2, item.getName().length())));
            }
        } else {
            // Outside school mode every cell hides the label, whatever its name.
            icon_name.setVisibility(View.GONE);
        }
        text.setText(item.getName());
        // The item's value is used as a drawable resource id.
        icon.setImageResource(item.getValue());
    }
}
