/*
 * Grid adapter for one grade's badges: each cell loads the badge image and shows how many
 * applications are still unreviewed, with the count in red.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions2;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.List;

/**
 * 学校传阅之章年级网格适配器
 */
public class CyzzGridAdapter extends BaseAppListAdapter<Cyzz> {

    public CyzzGridAdapter(Context context, List<Cyzz> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_cyzz;
    }

    @Override
    public void onInitView(View convertView, int position) {
        // Exceptions are swallowed, so a missing WeiShen leaves the text of a recycled cell
        // unchanged.
        try {
            ImageView icon = get(convertView, R.id.iv_icon);
            TextView content = get(convertView, R.id.tv_content);

            Cyzz data = getItem(position);
            ImageLoader.displayImage(context, data.getImgUrl(), icon, GlideOptions2.defaultImageOptions());
            // For WeiShen "5", the text becomes "5 人的申请 未审核" and the first character is coloured
            // red.
            String fullContent = data.getWeiShen() + " 人的申请 未审核";
            CommonHelper.setColorSpan(fullContent, 0, data.getWeiShen().length(), Color.parseColor("#FF0000"), content);

        } catch (Exception e) {
        }
    }


}
